/*
 * Receives the outcome of submitting feedback, with a message for both success and failure.
 */
package com.sydelia.teltevel.me.view;

import com.sydelia.teltevel.ui.IView;

public interface FeedBackView extends IView {
    void feedBackSuccess(String msg);

    void feedBackFail(String msg);
}

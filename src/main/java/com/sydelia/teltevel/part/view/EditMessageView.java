/*
 * Reports a loaded message text, or an error text on failure.
 */
package com.sydelia.teltevel.part.view;

import com.sydelia.teltevel.ui.IView;

/**
 * Editing a message text.
 */
public interface EditMessageView extends IView {

    void getCommentSuccess(String message);

    void getCommentFail(String fail);
}

/*
 * Receives the trade number of a submitted top-up, or a failure message.
 */
package com.sydelia.teltevel.me.view;

import com.sydelia.teltevel.ui.IView;

public interface UpMoneyView extends IView {

    void submitUpMoneySuccess(String tradeNo);

    void submitUpMoneyFail(String msg);
}

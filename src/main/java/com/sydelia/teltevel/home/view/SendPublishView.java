package com.sydelia.teltevel.home.view;

import com.sydelia.teltevel.ui.IView;

/**
 * Publishing a dynamic: the server's message on success, or the failure text.
 */
public interface SendPublishView extends IView {

    void sendPublisSuccess(String msg);

    void sendPublishFail(String fail);
}

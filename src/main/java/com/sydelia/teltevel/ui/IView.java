package com.sydelia.teltevel.ui;

/**
 * What every presenter may ask of its screen: show or hide the loading indicator, report an error
 * text (which may be null, e.g. a Throwable's message) and send the user to login when the server
 * answers 998 (token no longer valid).
 */
public interface IView {

    void onShow();

    void onHide();

    void onError(String error);

    void openLogin();
}

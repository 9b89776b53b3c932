package com.sydelia.teltevel.home.view;

import com.sydelia.teltevel.ui.IView;

/**
 * Saving the main (home page) photo.
 */
public interface SettingHomePictureView extends IView {

    void setHomePictureSuccess();

    void setHomePictureFail(String fail);
}

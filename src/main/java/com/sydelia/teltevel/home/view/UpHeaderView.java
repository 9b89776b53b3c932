package com.sydelia.teltevel.home.view;

import com.sydelia.teltevel.ui.IView;

/**
 * Submitting the real-person photo and video.
 */
public interface UpHeaderView extends IView {

    void upVideoSuccess();

    void upVideoFail(String fail);
}

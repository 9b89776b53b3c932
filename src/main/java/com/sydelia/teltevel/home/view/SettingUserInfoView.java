/*
 * A profile save is reported through two callbacks: success carries no data, and failure carries
 * text.
 */
package com.sydelia.teltevel.home.view;

import com.sydelia.teltevel.ui.IView;

/**
 * Saving the user's profile.
 */
public interface SettingUserInfoView extends IView {

    void updateUserInfoSuccess();

    void updateUserInfoFail(String fail);
}

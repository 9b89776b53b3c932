package com.sydelia.teltevel.home.view;

import android.location.Location;
import android.support.annotation.Nullable;

import com.sydelia.core.module.login.response.CheckAppVersionInfo;
import com.sydelia.teltevel.ui.IView;

/**
 * Main screen: location fixes and the city found for them, the app-version check and whether the
 * user has set a main photo.
 */
public interface MainView extends IView {

    /**
     * Declared nullable (Kotlin sees Boolean?) so that the screen's own
     * getHasMainImageSuccess(Boolean) is a separate overload, not an override.
     */
    void getHasMainImageSuccess(@Nullable Boolean hasMainImage);

    void getHasMainImageFail(String fail);

    void onReceiveLocation(String city);

    void onLocation(Location location);

    void onLocationFail();

    void getUpdataInfoSuccess(CheckAppVersionInfo info);
}

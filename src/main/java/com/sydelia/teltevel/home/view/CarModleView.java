package com.sydelia.teltevel.home.view;

import com.sydelia.core.module.home.response.HomeAndNearInfo;
import com.sydelia.teltevel.ui.IPagerView;

import java.util.List;

/**
 * Paged grid of users; isAuth says whether the current user may contact them.
 */
public interface CarModleView extends IPagerView {

    void getCarSeeSuccess(List<HomeAndNearInfo.Page.Item> items, boolean isAuth);

    void getCarSeeLoadMoreSuccess(List<HomeAndNearInfo.Page.Item> items, boolean isAuth);

    void getCarSeeFail(String fail);
}

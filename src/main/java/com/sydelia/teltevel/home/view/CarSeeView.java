package com.sydelia.teltevel.home.view;

import com.sydelia.core.module.home.response.HomeAndNearInfo;
import com.sydelia.teltevel.ui.IPagerView;

import java.util.List;

/**
 * Full-screen user pager: the pages, plus the result of following the user at a position.
 */
public interface CarSeeView extends IPagerView {

    void getCarSeeSuccess(List<HomeAndNearInfo.Page.Item> items, boolean isAuth);

    void getCarSeeLoadMoreSuccess(List<HomeAndNearInfo.Page.Item> items, boolean isAuth);

    void getCarSeeFail(String fail);

    void followSuccess(int position);

    void followFail(String fail);
}

package com.sydelia.teltevel.home.view;

import com.sydelia.core.module.home.response.HomeAndNearInfo;
import com.sydelia.teltevel.ui.IPagerView;

import java.util.List;

/**
 * Paged list of nearby users: first page, further pages, failure text.
 */
public interface CarLoadView extends IPagerView {

    void carLoadSuccess(List<HomeAndNearInfo.Page.Item> items);

    void carLoadMoreSuccess(List<HomeAndNearInfo.Page.Item> items);

    void carLoadFail(String fail);
}

/*
 * Search results arrive as one SearchUserInfo object, and failures as text; paging comes from
 * IPagerView.
 */
package com.sydelia.teltevel.home.view;

import com.sydelia.core.module.home.response.SearchUserInfo;
import com.sydelia.teltevel.ui.IPagerView;

/**
 * User search by nickname.
 */
public interface ISearchView extends IPagerView {

    void searchSuccess(SearchUserInfo info);

    void searchFail(String fail);
}

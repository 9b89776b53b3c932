package com.sydelia.teltevel.me.view;

import com.sydelia.core.module.me.response.BlackListInfo;
import com.sydelia.teltevel.ui.IPagerView;

import java.util.List;

/**
 * Callbacks for the blacklist, split into first page and further pages.
 */
public interface BlackListView extends IPagerView {
    void getBlackListSuccess(List<BlackListInfo.Page.Item> items);

    void getBlackListMoreSuccess(List<BlackListInfo.Page.Item> items);

    void getBlackListFail(String msg);

    /**
     * postn is the list position of the user who was taken off the blacklist.
     */
    void removeBlackSuccess(int postn);

    void removeBlackFail(String msg);
}

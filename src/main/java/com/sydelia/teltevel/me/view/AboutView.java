/*
 * Callbacks for the results of loading followed users, for both the first and further pages, and
 * of unfollowing one, each with a failure message variant.
 */
package com.sydelia.teltevel.me.view;

import com.sydelia.core.module.me.response.FocusListInfo;
import com.sydelia.teltevel.ui.IPagerView;

import java.util.List;

public interface AboutView extends IPagerView {
    void getFollowListSuccess(List<FocusListInfo.Page.Item> items);

    void getFollowListMoreSuccess(List<FocusListInfo.Page.Item> items);

    void getFollowListFail(String msg);

    void removeFocuseSuccess(int postn);

    void removeFocuseFail(String msg);
}

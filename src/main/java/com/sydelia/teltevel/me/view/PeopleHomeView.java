/*
 * Extends PartView with callbacks for loading another user's home info, following or unfollowing,
 * and deleting a dynamic. Success callbacks for the list actions report a position, and failures
 * report a message.
 */
package com.sydelia.teltevel.me.view;

import com.sydelia.core.module.home.response.OtherPeopleInfo;
import com.sydelia.teltevel.part.view.PartView;

public interface PeopleHomeView extends PartView {
    void getPeopleHomeSuccess(OtherPeopleInfo.UserInfo userInfo);

    void getPeopleHomeFail(String msg);

    void followSuccess(int postn);

    void followFail(String msg);

    void removeFocuseSuccess(int postn);

    void removeFocuseFail(String msg);

    void deletDynamicSuccess(int postn);
    void deletDynamicFailj(String msg);
}

/*
 * Callbacks for blacklisting a user, saving a note, and dropping a relation, each with a failure
 * message.
 */
package com.sydelia.teltevel.me.view;

import com.sydelia.teltevel.ui.IView;

public interface HomePageMoreView extends IView {
    void upBlackSuccess();

    void upBlackFail(String msg);

    void noteSuccess(String note,String msg);

    void noteFail(String msg);

    void dropRelaSuccess();

    void dropRelaFail(String msg);
}

/*
 * Presenter for the other-people view; it adds nothing to BasePresenter.
 */
package com.sydelia.teltevel.home.presenter

import com.sydelia.teltevel.home.view.OtherPeopleView
import com.sydelia.teltevel.ui.BasePresenter

class OtherPeoplePresenter : BasePresenter<OtherPeopleView>()

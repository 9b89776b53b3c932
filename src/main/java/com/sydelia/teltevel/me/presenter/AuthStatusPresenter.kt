/*
 * Presenter bound to AuthStatusView that adds nothing beyond BasePresenter.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.teltevel.me.view.AuthStatusView
import com.sydelia.teltevel.ui.BasePresenter

class AuthStatusPresenter : BasePresenter<AuthStatusView>() {

}

/*
 * Presenter typed to WalletView that adds no members beyond BasePresenter.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.teltevel.me.view.WalletView
import com.sydelia.teltevel.ui.BasePresenter

class WalletPresenter : BasePresenter<WalletView>() {
}

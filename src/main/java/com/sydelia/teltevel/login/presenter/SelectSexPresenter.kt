/*
 * Ties SelectSexView to BasePresenter and adds no requests of its own.
 */
package com.sydelia.teltevel.login.presenter

import com.sydelia.teltevel.login.view.SelectSexView
import com.sydelia.teltevel.ui.BasePresenter

class SelectSexPresenter  : BasePresenter<SelectSexView>()

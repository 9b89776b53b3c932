/*
 * Presenter for a generic IView with no members beyond BasePresenter.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.IView

class CameraPresenter : BasePresenter<IView>() {
}

/*
 * Binds an EditMessageView to BasePresenter and adds no behavior of its own.
 */
package com.sydelia.teltevel.part.presenter

import com.sydelia.teltevel.part.view.EditMessageView
import com.sydelia.teltevel.ui.BasePresenter

class EditMessagePresenter : BasePresenter<EditMessageView>()

/*
 * Presenter typed to TabMeView that extends BasePresenter with one method, reqMe.
 */
package com.sydelia.teltevel.me.presenter

import com.sydelia.teltevel.me.view.TabMeView
import com.sydelia.teltevel.ui.BasePresenter

class TabMePresenter : BasePresenter<TabMeView>() {

    fun reqMe(){

    }

}

/*
 * Opens the layout of another user's home page and answers the presenter's view callbacks: onShow
 * and onHide show and dismiss the CarUtils loading indicator, and onError shows the message as a
 * short toast.
 */
package com.sydelia.teltevel.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.presenter.OtherPeoplePresenter
import com.sydelia.teltevel.home.view.OtherPeopleView
import com.sydelia.teltevel.ui.BaseActivity
import com.lanravia.utils.ToastUtil

import lanravia.dialog.CarUtils

class OtherPeopleHomeActivity : BaseActivity<OtherPeoplePresenter>(), OtherPeopleView {


    companion object {
        /**
         * Starts the screen with no extras, so the intent carries nothing about the user.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, OtherPeopleHomeActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_people_home)
    }

    override fun onShow() {
        CarUtils.showLoading(this)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }


}

/*
 * Static contact page: it only inflates its layout, binds ButterKnife views and sets the toolbar
 * title with a back arrow. It uses the plain base presenter type because it loads nothing. Open it
 * through the companion startActivity.
 */
package com.sydelia.teltevel.me.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import butterknife.ButterKnife

import com.sydelia.teltevel.R
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.IView

import kotlinx.android.synthetic.main.activity_contact_us.*

/**
 * 联系我们
 */
class ContactUsActivity : BaseActivity<BasePresenter<IView>>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        ButterKnife.bind(this)
        setToolBar(toolbar)
        setTitle("联系我们",true)
    }


    companion object {
        fun startActivity(context:Context) {
            context.startActivity(Intent(context, ContactUsActivity::class.java))
        }
    }
}

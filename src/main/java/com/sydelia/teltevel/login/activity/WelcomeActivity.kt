/*
 * Shows the welcome pages in a ViewPager backed by WelcomePagerAdapter, with no opening transition
 * and the status bar handled by overStatusBarOver. It stores the welcome flag through
 * PreferDefaultUtils as soon as the screen is created. The lifecycle overrides only call through
 * to super.
 */
package com.sydelia.teltevel.login.activity

import android.os.Bundle
import android.support.v4.view.ViewPager

import com.sydelia.teltevel.R
import com.sydelia.teltevel.login.adapter.WelcomePagerAdapter
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.IView
import com.lanravia.utils.PreferDefaultUtils

class WelcomeActivity : BaseActivity<BasePresenter<IView>>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0,0)
        setContentView(R.layout.activity_welcome)
        overStatusBarOver()
        val preferDef = PreferDefaultUtils.getInstance()
        // The flag is written in onCreate, before the user has paged through anything.
        preferDef.setIsWelcome(true)
        val welcomePagerAdapter = WelcomePagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.viewPager).adapter = welcomePagerAdapter
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }
}

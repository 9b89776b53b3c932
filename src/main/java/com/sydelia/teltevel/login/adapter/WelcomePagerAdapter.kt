/*
 * Supplies a fixed set of three pages to a view pager, each a new WelComeFragment that is told its
 * own index through its arguments.
 */
package com.sydelia.teltevel.login.adapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.sydelia.teltevel.login.fragments.WelComeFragment

class WelcomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * 3个页面
     */
    override fun getCount(): Int {
        return 3
    }

    /**
     * 这层就是一个简单的配置
     */
    override fun getItem(position: Int): Fragment? {
        val fragment = WelComeFragment()
        val bundle = Bundle()
        // The index goes in under the "position" key, so the second page gets 1 and can choose its
        // own content from it.
        bundle.putInt("position", position)
        fragment.arguments = bundle
        return fragment
    }
}

/*
 * Supplies a ViewPager with two fixed pages: position 0 is a CarSeeFragment and position 1 a
 * CarNearFragment, both built once when the adapter is constructed.
 */
package com.sydelia.teltevel.home.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.sydelia.teltevel.home.fragments.CarNearFragment
import com.sydelia.teltevel.home.fragments.CarSeeFragment

import java.util.ArrayList

class HomeViewpagerFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragments: ArrayList<Fragment> = ArrayList()

    init {
        fragments.add(CarSeeFragment())
        fragments.add(CarNearFragment())
    }

    /**
     * Hands back the instance built in init rather than a new one; any position other than 0 or 1
     * makes the list lookup throw IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return this.fragments[position]
    }

    override fun getCount(): Int {
        return this.fragments.size
    }

}

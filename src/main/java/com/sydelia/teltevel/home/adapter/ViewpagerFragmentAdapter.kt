/*
 * Supplies a ViewPager with two fixed pages: position 0 is a SearchFragment and position 1 a
 * MainFragment, both built once when the adapter is constructed.
 */
package com.sydelia.teltevel.home.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.sydelia.teltevel.home.fragments.MainFragment
import com.sydelia.teltevel.home.fragments.SearchFragment

import java.util.ArrayList

class ViewpagerFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragments: ArrayList<Fragment> = ArrayList()

    init {
        fragments.add(SearchFragment())
        fragments.add(MainFragment())
    }

    /**
     * Hands back the instance built in init, not a new one; a position outside 0..1 makes the list
     * lookup throw IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return this.fragments[position]
    }

    override fun getCount(): Int {
        return this.fragments.size
    }

}

/*
 * Hosts the home tab, a ViewPager of child fragments under a custom bar that holds two page
 * labels, a search icon and a menu icon. Taps on the bar go through onClick, which either switches
 * pages or asks MainActivity to show its search page. Every page change then comes back through
 * onPageSelected, which restyles the bar and tells the parent MainFragment whether to use
 * full-screen navigation. Page 0 lets the pager run under a transparent bar, while other pages
 * anchor it below another view. The menu icon opens a popup whose tap jumps to page 1.
 */
package com.sydelia.teltevel.home.fragments

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.activity.MainActivity
import com.sydelia.teltevel.home.adapter.HomeViewpagerFragmentAdapter
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.CoreFragment
import com.sydelia.teltevel.ui.IView
import com.sydelia.teltevel.utils.StatusBarUtils

import kotlinx.android.synthetic.main.fragment_tab_home.*

class TabHomeFragment : CoreFragment<BasePresenter<IView>>(), ViewPager.OnPageChangeListener, View.OnClickListener {

    // This is only written by onPageSelected, so it stays 0 until the first page change, because
    // ViewPager does not report its initial page.
    var postion :Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutParams = statusBarView.layoutParams
        layoutParams.height = StatusBarUtils.getStatusBarHeight(context)
        statusBarView.layoutParams = layoutParams
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        val adapter = HomeViewpagerFragmentAdapter(childFragmentManager)
        viewpager_tab_home!!.adapter = adapter
        viewpager_tab_home!!.addOnPageChangeListener(this)
        iv_search.setOnClickListener(this)
        tv_car_load.setOnClickListener(this)
        tv_car_see.setOnClickListener(this)
        tv_select_city.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Search is a page of MainActivity's own pager, not of this tab's pager, so the switch
            // goes through the activity.
            R.id.iv_search -> (activity as MainActivity).setViewPagerCurrent(MainActivity.SEARCH)
            // Page indexes: tv_car_see shows page 0, tv_car_load shows page 1, which matches the
            // styling in onPageSelected.
            R.id.tv_car_see ->
                viewpager_tab_home.currentItem = 0

            R.id.tv_car_load ->
                viewpager_tab_home.currentItem = 1
            R.id.tv_select_city ->{
                // setImageResource is also called on tv_select_city in onPageSelected: the view
                // is an ImageView despite its prefix.
                showPopWindow(tv_select_city)
            }

        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Lets other code switch pages; the null check skips the call when this fragment's view is not
    // available.
    fun setCurrentItem(position: Int) {
        if (viewpager_tab_home != null) {
            viewpager_tab_home.currentItem = position
        }
    }

    override fun onPageSelected(position: Int) {
        postion = position
        // The first page uses the full-screen style with a transparent bar, the others the regular bar
        if (position == 0) {
            // Removing the BELOW rule lets the pager extend up under rl_home_bar. The params are
            // set back so the change is laid out.
            val layoutParams = viewpager_tab_home.layoutParams as RelativeLayout.LayoutParams
            layoutParams.removeRule(RelativeLayout.BELOW)
            viewpager_tab_home.layoutParams = layoutParams
            rl_home_bar.setBackgroundColor(resources.getColor(R.color.color_00000000))
            tv_car_see.setTextColor(resources.getColor(R.color.color_ffffff))
            // The selected label gets k_text_size_20 and the other k_text_size_16: on page 0
            // tv_car_see is the larger one, and on every other page tv_car_load is.
            tv_car_see.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.k_text_size_20))
            tv_car_load.setTextColor(resources.getColor(R.color.color_ffffff))
            tv_car_load.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.k_text_size_16))
            iv_search.setImageResource(R.mipmap.home_search)
            tv_select_city.setImageResource(R.mipmap.home_menu)
            (parentFragment as MainFragment).setFullScreenNavigation()
        } else {
            val layoutParams = viewpager_tab_home.layoutParams as RelativeLayout.LayoutParams
            // Re-adding the rule anchors the pager below the fragmentContianer view, undoing what
            // page 0 removed.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.fragmentContianer)
            viewpager_tab_home.layoutParams = layoutParams
            rl_home_bar.setBackgroundColor(resources.getColor(R.color.color_ffffff))
            tv_car_see.setTextColor(resources.getColor(R.color.color_333333))
            tv_car_see.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.k_text_size_16))
            tv_car_load.setTextColor(resources.getColor(R.color.color_666666))
            tv_car_load.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.k_text_size_20))
            // The _near icon variants pair with the white bar background set just above.
            iv_search.setImageResource(R.mipmap.home_search_near)
            tv_select_city.setImageResource(R.mipmap.home_menu_near)
            (parentFragment as MainFragment).setNotFullScreenNavigation()
        }
    }

    // The layout is inflated anew on each call. The final true makes the window focusable, and it
    // opens under iv shifted 20 px to the right.
    fun showPopWindow(iv: View) {
        val popView = LayoutInflater.from(context).inflate(R.layout.pop_window, null)
        val popupWindow = PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true)
        popupWindow.isTouchable = true
        popupWindow.showAsDropDown(iv,20,0)
        // Any tap on the popup's root view selects page 1 and closes the popup, and onPageSelected
        // then applies the regular bar style.
        popView.setOnClickListener {
            viewpager_tab_home.currentItem = 1
            popupWindow.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

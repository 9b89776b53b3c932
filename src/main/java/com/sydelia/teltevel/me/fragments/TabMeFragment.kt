/*
 * Renders the "me" tab: it inflates fragment_tab_me, sizes the status bar spacer, and routes taps
 * on its rows to other activities or a share dialog. onViewCreated creates and attaches
 * TabMePresenter and makes the first reqMe call, and onHiddenChanged repeats that call each time
 * the tab is shown again. onResume fills the avatar, the nickname and a time text from the login
 * stored in PreferUserUtils. Errors reported by the presenter reach the user through onError as a
 * toast.
 */
package com.sydelia.teltevel.me.fragments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sydelia.core.module.login.response.LoginInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.activity.SettingUserInfoActivity
import com.sydelia.teltevel.me.activity.AboutListActivity
import com.sydelia.teltevel.me.activity.AuthSelectTypeActivity
import com.sydelia.teltevel.me.activity.PeopleHomeActivity
import com.sydelia.teltevel.me.activity.SettingsActivity
import com.sydelia.teltevel.me.dialog.ShareDialog
import com.sydelia.teltevel.me.presenter.TabMePresenter
import com.sydelia.teltevel.me.view.TabMeView
import com.sydelia.teltevel.ui.CoreFragment
import com.sydelia.teltevel.utils.StatusBarUtils
import com.sydelia.teltevel.widgets.CircleImageView
import com.lanravia.utils.ToastUtil

import java.util.Collections
import java.util.Date

import lanravia.wheelview.DateUtils

class TabMeFragment : CoreFragment<TabMePresenter>(), TabMeView, View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onShow() {
    }

    override fun onHide() {
    }

    /**
     * Runs only when visibility flips, and it depends on mPresenter already having been assigned
     * in onViewCreated.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mPresenter.reqMe()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_me, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 顶部栏高度
        val statusBarParams = requireView().findViewById<View>(R.id.statusBarView).layoutParams
        statusBarParams.height = StatusBarUtils.getStatusBarHeight(context)
        // The params are assigned back so the view takes the new height, because changing the
        // height field alone does not re-run layout.
        requireView().findViewById<View>(R.id.statusBarView).layoutParams = statusBarParams
        // Each view registered here routes its taps to onClick, and a view left out of this list
        // never reaches its branch there.
        requireView().findViewById<RelativeLayout>(R.id.rlMoneyPackage).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_home_page).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_follow).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_update_auths).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_setting).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_modify_person).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_share).setOnClickListener(this)

        // The presenter must be attached before reqMe, so that results and errors can reach this
        // view through TabMeView.
        mPresenter = TabMePresenter()
        mPresenter.attachView(this)

        mPresenter.reqMe()
    }

    override fun onResume() {
        super.onResume()
        // The stored login is read again on every resume instead of being cached, and the f1f1f1
        // colour shows while the photo loads or if loading fails.
        Glide.with(this).load(PreferUserUtils.getInstance().login.photo)
                .apply(RequestOptions.placeholderOf(R.color.color_f1f1f1).error(R.color.color_f1f1f1))
                .into(requireView().findViewById<CircleImageView>(R.id.iv_me_header)!!)
        requireView().findViewById<TextView>(R.id.tv_me_name).text = PreferUserUtils.getInstance().login.nickname
        // The current time is formatted with the given pattern and passed to DateUtils.dateString
        // together with lastTime().
        requireView().findViewById<TextView>(R.id.tv_me_balance).text =
                DateUtils.dateString(DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ssss").format(Date()), lastTime())
    }

    /**
     * The stored certinfos are sorted by their natural (Comparable) order, and the retopuptime of
     * the first of the three lowest entries that has one is returned. For example, sorted entries
     * with retopuptime null, "A", "B" give "A", and all three null give null.
     */
    fun lastTime(): String? {
        // Copying into a new ArrayList gives Collections.sort a mutable list and leaves the stored
        // list's order unchanged.
        val sortList = ArrayList<LoginInfo.CertInfos>()
        val certinfos = PreferUserUtils.getInstance().login.certinfos
        for (infos in certinfos) {
            sortList.add(infos)
        }
        //排序 默认升序排序
        Collections.sort(sortList)
        return if (null != sortList[0].retopuptime) {
            sortList[0].retopuptime
        } else if (null != sortList[1].retopuptime) {
            sortList[1].retopuptime
        } else {
            sortList[2].retopuptime
        }
    }

    /**
     * The branch is chosen by view id, and an id not listed does nothing. The context!! and
     * activity casts throw if the fragment is detached.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_home_page -> PeopleHomeActivity.startActivity(context!!, PreferUserUtils.getInstance().login.uid, PeopleHomeActivity.FROM_HOME, -1)
            R.id.rl_modify_person -> {
                SettingUserInfoActivity.startActivity(activity!!, SettingUserInfoActivity.FROM_TAB_ME)
            }
            R.id.ll_share -> {
                val dialog = ShareDialog(context)
                dialog.show()
            }
            R.id.ll_update_auths -> {
                AuthSelectTypeActivity.startActivity(context!!)
            }
            R.id.ll_setting -> {
                SettingsActivity.startActivity(activity as Activity)
            }
            R.id.ll_follow -> {
                AboutListActivity.startActivity(context!!)
            }
            R.id.rlMoneyPackage -> {
                // 钱包
                AuthSelectTypeActivity.startActivity(context!!)
            }

        }
    }

    /**
     * Any error text from the presenter is shown as a short toast.
     */
    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }
}

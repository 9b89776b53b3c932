/*
 * Lets the user pick one of three certification kinds (car, real person, membership), shows each
 * kind's price and current review state, and on confirmation opens the next screen that fits the
 * chosen kind and its state. onCreate wires the click listeners, attaches the presenter and asks
 * it for the price configuration and for a token refresh. The presenter answers through
 * getAuthInfoSuccess, which sorts the price items into three lists, and through
 * refreshTokenSuccess, which stores the new login and redraws the state labels through initView.
 * The id of the selected button is kept in seletId, and btnEnsure reads it together with the
 * stored login to choose where to go, handing the matching list onward.
 */
package com.sydelia.teltevel.me.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.sydelia.core.module.login.response.LoginInfo
import com.sydelia.core.module.me.response.CertificationAmountConfInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.activity.SettingHomePictureActivity
import com.sydelia.teltevel.me.presenter.AuthSelectTypePresenter
import com.sydelia.teltevel.me.view.AuthSelectTypeView
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.utils.StatusBarUtils
import com.lanravia.utils.ToastUtil

import java.util.Date

import kotlinx.android.synthetic.main.activity_select_auth.*

import lanravia.dialog.CarUtils
import lanravia.wheelview.DateUtils

class AuthSelectTypeActivity : BaseActivity<AuthSelectTypePresenter>(),
    AuthSelectTypeView {
    /**
     * Holds the view id of the selected button, not an index; onClick compares it against the
     * three button ids, and it starts as the real-person id to match the preselected button.
     */
    var seletId: Int = 0
    /**
     * getAuthInfoSuccess adds items with certificationtype 1 here; the first item's amount is the
     * shown car price, and the whole list goes to whichever car screen btnEnsure opens.
     */
    var carArrayList: ArrayList<CertificationAmountConfInfo.Item> = arrayListOf()
    var peopleArrayList: ArrayList<CertificationAmountConfInfo.Item> = arrayListOf()
    var vipArrayList: ArrayList<CertificationAmountConfInfo.Item> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_auth)

        // The back icon's top margin is set to the status bar height so it sits below that area;
        // the params are assigned back to the view so the new margin is used.
        val params = findViewById<ImageView>(R.id.iconBack).layoutParams as RelativeLayout.LayoutParams
        params.topMargin = StatusBarUtils.getStatusBarHeight(this)
        (findViewById<ImageView>(R.id.iconBack)).layoutParams = params
        overStatusBarOver()

        radioBtnRealPerson.isSelected = true
        radioBtnVip.setOnClickListener(this)
        radioBtnCar.setOnClickListener(this)
        radioBtnRealPerson.setOnClickListener(this)
        iconBack.setOnClickListener(this)
        seletId = radioBtnRealPerson.id
        btnEnsure.setOnClickListener(this)
        // The presenter is attached before both requests, because their results come back through
        // this activity's view callbacks.
        mPresenter = AuthSelectTypePresenter()
        mPresenter.attachView(this)
        mPresenter.getAuthInfo()
        // The state labels are not filled here; they are drawn only after a refresh succeeds and
        // the new login has been stored.
        mPresenter.reqRefreshToken(true)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current, and the refresh runs again so the labels are redrawn
        // from the newest login when this activity is reused.
        setIntent(intent)
        mPresenter.reqRefreshToken(true)
    }

    fun initView() {
        // Reads the login stored by refreshTokenSuccess; when it is null, no label changes.
        val login = PreferUserUtils.getInstance().login
        login?.let {
            // Index 0 of certinfos is the car entry, 1 the real-person entry, 2 the membership
            // entry; onClick reads the same indexes, so keep the three in step. cfstate -1 hides
            // the label, and any other state shows it again.
            tvAuthStatueCar.visibility = View.VISIBLE
            when (it?.certinfos!![0].cfstate) {
                -1 -> {
                    tvAuthStatueCar.text = ""
                    tvAuthStatueCar.visibility = View.GONE
                }
                0 -> {
                    tvAuthStatueCar.text = "审核中"
                }
                1 -> {
                    // For state 1 the label shows whatever DateUtils.dateString builds from the
                    // current time, formatted with this pattern, and the entry's retopuptime as a
                    // string.
                    tvAuthStatueCar.text = DateUtils.dateString(
                        DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ssss").format(
                            Date()
                        ), login.certinfos[0].retopuptime.toString()

                    )
                }
                2 -> {
                    tvAuthStatueCar.text = "认证失败"

                }
            }


            tvAuthStatuePeople.visibility = View.VISIBLE
            when (it.certinfos[1].cfstate) {
                -1 -> {
                    tvAuthStatuePeople.text = ""
                    tvAuthStatuePeople.visibility = View.GONE
                }
                0 -> {
                    tvAuthStatuePeople.text = "审核中"
                }
                1 -> {
                    tvAuthStatuePeople.text = DateUtils.dateString(
                        DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ssss").format(
                            Date()
                        ), login.certinfos[1].retopuptime.toString()
                    )
                }
                2 -> {
                    tvAuthStatuePeople.text = "认证失败"

                }
            }



            tvAuthStatueVip.visibility = View.VISIBLE
            when (it?.certinfos!![2].cfstate) {
                -1 -> {
                    tvAuthStatueVip.text = ""
                    tvAuthStatueVip.visibility = View.GONE
                }
                0 -> {
                    // For the membership entry, state 0 leaves the label visible but empty, while
                    // the car and person entries show the pending text for that state.
                    tvAuthStatueVip.text = ""
                }
                1 -> {
                    tvAuthStatueVip.text = DateUtils.dateString(
                        DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ssss").format(
                            Date()
                        ), login.certinfos[2].retopuptime.toString()
                    )
                }
                2 -> {
                    tvAuthStatueVip.text = "认证失败"
                }
            }
        }
    }

    override fun refreshTokenSuccess(newLoginInfoBaseData: LoginInfo?) {
        // The new login must be stored before initView runs, because initView reads it back from
        // PreferUserUtils and not from the argument.
        PreferUserUtils.getInstance().login = newLoginInfoBaseData
        initView()
    }

    override fun refreshTokenFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            when (v.id) {
                // Each button branch marks its own button selected, clears the other two, changes
                // the description text and records its id in seletId for btnEnsure.
                radioBtnCar.id -> {
                    radioBtnCar.isSelected = true
                    radioBtnRealPerson.isSelected = false
                    radioBtnVip.isSelected = false
                    tvDescrption.text = "点击进行车辆认证，尊享专属车主标签（请40w以上车主从此入口进入）"
                    seletId = radioBtnCar.id
                }
                radioBtnRealPerson.id -> {
                    radioBtnRealPerson.isSelected = true
                    radioBtnCar.isSelected = false
                    radioBtnVip.isSelected = false
                    tvDescrption.text = "*点击进行真人认证，尊享专属颜值标签（请使用真实的头像证明是你本人）"
                    seletId = radioBtnRealPerson.id
                }
                radioBtnVip.id -> {
                    radioBtnVip.isSelected = true
                    radioBtnRealPerson.isSelected = false
                    radioBtnCar.isSelected = false
                    tvDescrption.text = "点击进行会员认证，尊享专属会员标签。"
                    seletId = radioBtnVip.id
                }
                btnEnsure.id -> {
                    val login = PreferUserUtils.getInstance().login
                    // With no main photo the user is sent to set one, using FROM_LOGIN, and the
                    // return stops any certification screen from opening.
                    if (TextUtils.isEmpty(login.mainPhoto)) {
                        SettingHomePictureActivity.startActivity(
                            this,
                            SettingHomePictureActivity.FROM_LOGIN
                        )
                        return
                    }
                    //会员认证
                    if (seletId == radioBtnVip.id) {
                        // Membership: states -1 and 1 both open the pay screen with AUTH_TYPE_VIP;
                        // state 2 opens the status screen with 2 and no list; any other state,
                        // such as 0, matches no branch and nothing opens.
                        when (login.certinfos[2].cfstate) {
                            //未认证
                            -1 -> {
                                AuthCarOrVipOrRealPersonPayActivity.startActivity(
                                    this,
                                    AuthCarOrVipOrRealPersonPayActivity.AUTH_TYPE_VIP, vipArrayList
                                )
                            }
                            //已通过
                            1 -> {
                                AuthCarOrVipOrRealPersonPayActivity.startActivity(
                                    this,
                                    AuthCarOrVipOrRealPersonPayActivity.AUTH_TYPE_VIP, vipArrayList
                                )
                            }
                            //失败
                            2 -> {
                                AuthStatusActivity.startActivity(this, 2)
                            }
                        }
                    } else if (seletId == radioBtnRealPerson.id) {
                        // Real person: state -1 opens the real-person screen first, state 1 the
                        // pay screen with AUTH_TYPE_REAL_PERSON, and state 2 the status screen
                        // with 1.
                        when (login.certinfos[1].cfstate) {
                            //未认证
                            -1 -> {
                                AuthRealPersonActivity.startActivity(this, peopleArrayList)
                            }
                            //已通过
                            1 -> {
                                AuthCarOrVipOrRealPersonPayActivity.startActivity(
                                    this,
                                    AuthCarOrVipOrRealPersonPayActivity.AUTH_TYPE_REAL_PERSON,
                                    peopleArrayList
                                )
                            }
                            //失败
                            2 -> {
                                AuthStatusActivity.startActivity(this, 1, peopleArrayList)
                            }
                        }
                    } else if (seletId == radioBtnCar.id) {
                        //车主
                        when (login.certinfos[0].cfstate) {
                            //未认证
                            -1 -> {
                                // Car: state -1 opens the car information screen, 1 the pay screen
                                // with AUTH_TYPE_CAR, and 2 the status screen with 0; the number
                                // given to the status screen matches the certinfos index of each
                                // kind.
                                AuthCarInfoActivity.startActivity(this, carArrayList)
                            }
                            //已通过
                            1 -> {
                                AuthCarOrVipOrRealPersonPayActivity.startActivity(
                                    this,
                                    AuthCarOrVipOrRealPersonPayActivity.AUTH_TYPE_CAR, carArrayList
                                )
                            }
                            //失败
                            2 -> {
                                AuthStatusActivity.startActivity(this, 0, carArrayList)
                            }
                        }
                    }
                }
                iconBack.id -> {
                    finish()
                }
            }
        }
    }

    override fun getAuthInfoSuccess(items: List<CertificationAmountConfInfo.Item>?) {
        // A null list changes nothing. Types 1, 2 and 3 go to the car, person and membership
        // lists, and any other type is skipped; for types [2, 1, 3, 1] the car list gets both
        // type-1 items and shows the first one's amount.
        items?.let {
            for (item in items) {
                when (item.certificationtype) {
                    1 -> {
                        carArrayList.add(item)
                    }
                    2 -> {
                        peopleArrayList.add(item)
                    }
                    3 -> {
                        vipArrayList.add(item)
                    }
                }
            }
            // Each price label takes the first item of its list, so it shows the first item of
            // that type in the order the items arrived.
            tvCarMoney.text = "¥" + carArrayList[0].amount
            tvRealPersonMoney.text = "¥" + peopleArrayList[0].amount
            tvVipMoney.text = "¥" + vipArrayList[0].amount
        }
    }

    override fun getAuthInfoFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }


    override fun onShow() {
        // The presenter calls onShow and onHide around its requests to show and dismiss the
        // loading dialog.
        CarUtils.showLoading(this)
    }

    override fun onHide() {
        CarUtils.dismissLoading()

    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    companion object {
        fun startActivity(context: Context) {
            // Starts this screen with no extras; the real-person button is selected each time
            // onCreate runs.
            context.startActivity(Intent(context, AuthSelectTypeActivity::class.java))
        }
    }

    override fun refreshTokenAccountNoUse(message: String?) {
    }
}

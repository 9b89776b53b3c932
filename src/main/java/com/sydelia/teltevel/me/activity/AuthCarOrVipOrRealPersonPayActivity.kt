/*
 * Lets the user pick one of two price tiers for car-owner, real-person or VIP certification and
 * pay for it with Alipay or WeChat. The certification type comes from the "isCar" extra. For 1, 2
 * or 3 the tiers come from the "list" extra; with no extra, AuthSelectTypePresenter fetches them
 * and getAuthInfoSuccess sorts them by type. The pay button asks PayPresenter for an order, and
 * getOrderSuccess either runs Alipay on a worker thread, with the result returned through
 * mHandler, or sends a WeChat request whose result arrives as a WeixinPaySuccessEvent. Both
 * success paths update the stored login's certinfos entry at type - 1, open AuthStatusActivity and
 * finish.
 */
package com.sydelia.teltevel.me.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.alipay.sdk.app.PayTask
import com.sydelia.core.module.login.response.LoginInfo
import com.sydelia.core.module.me.response.CertificationAmountConfInfo
import com.sydelia.core.module.me.response.OrderInfo
import com.sydelia.core.module.me.response.PayResult
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.me.event.WeixinPaySuccessEvent
import com.sydelia.teltevel.me.presenter.AuthSelectTypePresenter
import com.sydelia.teltevel.me.presenter.PayPresenter
import com.sydelia.teltevel.me.view.PayView
import com.sydelia.teltevel.ui.BaseActivity
import com.lanravia.utils.ToastUtil
import com.tencent.mm.sdk.modelbase.BaseResp
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_auth_car_or_vip_pay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import lanravia.dialog.CarUtils

class AuthCarOrVipOrRealPersonPayActivity : BaseActivity<PayPresenter>(), PayView {
    /**
     * Assigned only in onCreate's branch for a start without the "isCar" extra.
     */
    lateinit var authSelectTypePresenter: AuthSelectTypePresenter
    /**
     * Price tiers for the current type; index 0 is shown as the monthly price and index 1 as the
     * yearly one.
     */
    var list: ArrayList<CertificationAmountConfInfo.Item>? = null
    /**
     * Selected tier, whose months value is sent with the order; it starts as index 0 once a list
     * with at least two items is loaded.
     */
    var payData: CertificationAmountConfInfo.Item? = null
    /**
     * 1 car, 2 real person, 3 VIP, or 0 when the extra is missing; type - 1 indexes certinfos, so
     * VIP uses index 2.
     */
    var type: Int = 0
    /**
     * Either "ALIPAY_MOBILE" or "WX_APP"; it is sent with the order and chooses the branch in
     * getOrderSuccess.
     */
    var payType: String? = "ALIPAY_MOBILE"
    /**
     * Tag that lets handleMessage recognise the Alipay result message.
     */
    private val SDK_PAY_FLAG = 1
    /**
     * Buckets filled by getAuthInfoSuccess; items are appended and never cleared.
     */
    var carArrayList = ArrayList<CertificationAmountConfInfo.Item>()
    var peopleArrayList = ArrayList<CertificationAmountConfInfo.Item>()
    var vipArrayList = ArrayList<CertificationAmountConfInfo.Item>()

    companion object {
        // The list needs at least two items for prices to appear, and the tier clicks read both
        // indexes.
        fun startActivity(context: Context, isCar: Int, array: ArrayList<CertificationAmountConfInfo.Item>) {
            context.startActivity(Intent(context, AuthCarOrVipOrRealPersonPayActivity::class.java).apply {
                putExtra("isCar", isCar)
                putExtra("list", array)
            })
        }

        // Leaves type at 0, so onCreate fetches the price configuration from the server.
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, AuthCarOrVipOrRealPersonPayActivity::class.java))
        }

        // These values match the certificationtype codes sorted in getAuthInfoSuccess.
        var AUTH_TYPE_CAR = 1
        var AUTH_TYPE_VIP = 3
        var AUTH_TYPE_REAL_PERSON = 2
    }

    /**
     * Created during activity construction, so it is bound to the main looper; it brings the
     * Alipay result back from the worker thread so views and finish() run on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the string that PayTask.pay returned.
                val result = PayResult((msg.obj) as String)

                result.result
                val resultStatus = result.resultStatus
                //判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // VIP sets cfstate to 1, while car and real person set cfstate 0 and
                    // topupstate 1; for example, type 2 edits certinfos[1].
                    if (type == AUTH_TYPE_VIP) {
                        PreferUserUtils.getInstance().login.certinfos[type - 1].cfstate = 1
                    } else {
                        PreferUserUtils.getInstance().login.certinfos[type - 1].cfstate = 0
                        PreferUserUtils.getInstance().login.certinfos[type - 1].topupstate = 1
                    }
                    // Hands the edited login object back to the login setter so the change goes
                    // through it.
                    PreferUserUtils.getInstance().login = PreferUserUtils.getInstance().login
                    AuthStatusActivity.startActivity(this@AuthCarOrVipOrRealPersonPayActivity, type - 1)
                    finish()
                } else {
                    // Neither the pending status nor a failure changes any state, and the activity
                    // stays open.
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Log.i("", "支付结果确认中")
                    } else {
                        // 其他值判断为支付失败
                        Log.i("", resultStatus + "支付失败")
                    }
                }
            }
        }
    }

    /**
     * Delivered on the main thread while the activity is registered between onCreate and
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getWxRetrun(event: WeixinPaySuccessEvent) {
        if (event.data != null) {
            // 0 takes the same success path as Alipay, -2 and -1 show a toast, and any other code
            // is ignored.
            val errCode = (event.data as BaseResp).errCode
            when (errCode) {
                0 -> {
                    //成功
                    if (type == AUTH_TYPE_VIP) {
                        PreferUserUtils.getInstance().login.certinfos[type - 1].cfstate = 1
                    } else {
                        PreferUserUtils.getInstance().login.certinfos[type - 1].cfstate = 0
                        PreferUserUtils.getInstance().login.certinfos[type - 1].topupstate = 1
                    }
                    PreferUserUtils.getInstance().login = PreferUserUtils.getInstance().login
                    AuthStatusActivity.startActivity(this, type - 1)
                    finish()
                }
                -2 -> ToastUtil.shortToast("支付取消")
                -1 -> ToastUtil.shortToast("配置错误")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_car_or_vip_pay)
        // Registered before any payment can start, so the WeChat result event is not missed.
        EventBus.getDefault().register(this)
        setToolBar(toolbar)
        type = intent.getIntExtra("isCar", 0)
        //判断认证类型
        if (type == AUTH_TYPE_CAR) {
            setTitle("车主认证", true)
            tvDescription.text = "注意：付费成功后即可进入使用全部功能，若车辆审核未通过费用将在3-7个工作日内原路返还，要求40w以上的车注册。"
            tvAuthTypeOne.text = "车主认证"
            tvAuthTypeTow.text = "车主认证"
            initData()
        } else if (type == AUTH_TYPE_VIP) {
            setTitle("会员认证", true)
            tvDescription.text = "注意：付费成功后即可进入使用全部功能。"
            tvAuthTypeOne.text = "会员认证"
            tvAuthTypeTow.text = "会员认证"
            initData()
        } else if (type == AUTH_TYPE_REAL_PERSON) {
            setTitle("真人认证", true)
            tvDescription.text = "注意：付费成功后即可进入使用全部功能，若视频审核未通过费用将在3-7个工作日内原路返还。"
            tvAuthTypeOne.text = "真人认证"
            tvAuthTypeTow.text = "真人认证"
            initData()
        } else {
            //跳转界面不带参数
            authSelectTypePresenter = AuthSelectTypePresenter()
            authSelectTypePresenter.attachView(this)
            authSelectTypePresenter.getAuthInfo()
        }
        // The default selections match payData = list[0] and the Alipay default of payType.
        llAuthCarGradeOne.isSelected = true
        llAuthCarGradeTow.isSelected = false
        ivTagAli.visibility = View.VISIBLE
        ivTagWeixin.visibility = View.GONE
        //认证条件一
        llAuthCarGradeOne.setOnClickListener(this)
        //认证条件二
        llAuthCarGradeTow.setOnClickListener(this)
        //支付宝支付
        llIPay.setOnClickListener(this)
        //微信支付
        llWeixin.setOnClickListener(this)
        //去支付
        btnToPay.setOnClickListener(this)
        // The pay button uses mPresenter, so it is attached here before the user can tap.
        mPresenter = PayPresenter()
        mPresenter.attachView(this)
    }

    fun initData() {
        list = intent.getSerializableExtra("list") as ArrayList<CertificationAmountConfInfo.Item>
        // Prices are shown only with at least two tiers; for example, amounts 30 and 300 show
        // "¥30/月" and "¥300/年".
        if (list != null && list!!.size > 1) {
            payData = list!!.get(0)
            tvMonthMoney.text = "¥" + list!!.get(0).amount + "/月"
            tvYearMoney.text = "¥" + list!!.get(1).amount + "/年"
        }
    }

    /**
     * Items whose certificationtype is not 1, 2 or 3 are dropped. A bucket is chosen only when
     * type is already 1, 2 or 3; otherwise list keeps its earlier value.
     */
    override fun getAuthInfoSuccess(items: MutableList<CertificationAmountConfInfo.Item>?) {
        if (items != null) {
            for (item in items) {
                when (item.certificationtype) {
                    1 -> {
                        //车主认证
                        carArrayList.add(item)
                    }
                    2 -> {
                        //真人认证
                        peopleArrayList.add(item)
                    }
                    3 -> {
                        //会员
                        vipArrayList.add(item)
                    }
                }
            }
            if (type == AUTH_TYPE_CAR) {
                list = carArrayList
                type = AUTH_TYPE_CAR
                setTitle("车主认证", true)
                tvDescription.text = "注意：付费成功后即可进入使用全部功能，若车辆审核未通过费用将在3-7个工作日内原路返还，建议价值40w以上的车注册。"
                tvAuthTypeOne.text = "车主认证"
                tvAuthTypeTow.text = "车主认证"
            } else if (type == AUTH_TYPE_REAL_PERSON) {
                list = peopleArrayList
                type = AUTH_TYPE_REAL_PERSON
                setTitle("真人认证", true)
                tvDescription.text = "注意：付费成功后即可进入使用全部功能，若视频审核未通过费用将在3-7个工作日内原路返还。"
                tvAuthTypeOne.text = "真人认证"
                tvAuthTypeTow.text = "真人认证"
            } else if (type == AUTH_TYPE_VIP) {
                list = vipArrayList
                type = AUTH_TYPE_VIP
                setTitle("会员认证", true)
                tvDescription.text = "注意：付费成功后即可进入使用全部功能。"
                tvAuthTypeOne.text = "会员认证"
                tvAuthTypeTow.text = "会员认证"
            }
            // Same tier setup as initData, applied to the bucket just chosen.
            if (list != null && list!!.size > 1) {
                payData = list!!.get(0)
                tvMonthMoney.text = "¥" + list!!.get(0).amount + "/月"
                tvYearMoney.text = "¥" + list!!.get(1).amount + "/年"
            }
        }
    }

    override fun getAuthInfoFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v != null) {
            when (v.id) {
                // The tier buttons read list!! by index, so both require a list with at least two
                // items.
                llAuthCarGradeOne.id -> {
                    llAuthCarGradeOne.isSelected = true
                    llAuthCarGradeTow.isSelected = false
                    payData = list!!.get(0)
                }
                llAuthCarGradeTow.id -> {
                    llAuthCarGradeOne.isSelected = false
                    llAuthCarGradeTow.isSelected = true
                    payData = list!!.get(1)
                }
                llIPay.id -> {
                    ivTagAli.visibility = View.VISIBLE
                    ivTagWeixin.visibility = View.GONE
                    payType = "ALIPAY_MOBILE"
                }
                llWeixin.id -> {
                    ivTagWeixin.visibility = View.VISIBLE
                    ivTagAli.visibility = View.GONE
                    payType = "WX_APP"
                }
                btnToPay.id -> {
                    // Requires payData to be set; it sends the type, the pay channel, the selected
                    // tier's months and the device name.
                    mPresenter.getOder(type, payType!!, payData!!.months, Build.DEVICE)
                }
                else -> {
                }
            }
        }
    }

    override fun getOrderSuccess(orderInfo: OrderInfo) {
        // PayTask.pay blocks until Alipay finishes, so it runs on a new thread and posts its
        // result to mHandler.
        if (payType == "ALIPAY_MOBILE") {
            //支付宝
            val payRunnable = object : Runnable {
                override fun run() {
                    //构造PayTask 对象
                    val alipay = PayTask(this@AuthCarOrVipOrRealPersonPayActivity)

                    //调用支付接口，获取支付结果
                    val result = alipay.pay(orderInfo.orderInfo.zfbParams, true)

                    val msg = Message()
                    msg.what = SDK_PAY_FLAG
                    msg.obj = result
                    mHandler.sendMessage(msg)
                }
            }

            val payThread = Thread(payRunnable)
            payThread.start()
        } else {
            //微信
            val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
            val request = PayReq()
            request.appId = orderInfo.orderInfo.payParams.appid
            request.partnerId = orderInfo.orderInfo.payParams.partnerid
            request.prepayId = orderInfo.orderInfo.payParams.prepayid
            request.packageValue = orderInfo.orderInfo.payParams.packages
            request.nonceStr = orderInfo.orderInfo.payParams.noncestr
            request.timeStamp = orderInfo.orderInfo.payParams.timestamp
            request.sign = orderInfo.orderInfo.payParams.sign
            api.sendReq(request)
        }

    }

    override fun getOrderFailj(fail: String) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Token refresh callbacks from PayView are not handled on this screen.
     */
    override fun refreshTokenSuccess(newLoginInfoBaseData: LoginInfo?) {
    }

    override fun refreshTokenFail(fail: String?) {
    }

    override fun refreshTokenAccountNoUse(message: String?) {
    }

    /**
     * The presenter calls onShow and onHide around its requests to show and dismiss the loading
     * dialog.
     */
    override fun onShow() {
        CarUtils.showLoading(this)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so events stop reaching the destroyed activity.
        EventBus.getDefault().unregister(this)
    }

}

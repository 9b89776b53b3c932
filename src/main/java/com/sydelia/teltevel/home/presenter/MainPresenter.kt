/*
 * Runs the main screen's background work: device location, turning a position into a city name,
 * the app version check, whether the user has a home picture, and saving a keyword string to a
 * file. toLocation registers this presenter as the LocationListener through LocationUtils. Each
 * fix goes to the view, then getLocation sends the coordinates to a geocoding request and reports
 * the city. The server calls treat code 0 as success and 998 as a login prompt. detachView
 * releases the location helper before the base detach.
 */
package com.sydelia.teltevel.home.presenter

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.util.Log

import cn.lemon.view.util.LogUtils

import com.sydelia.core.module.home.RxHomeAPI
import com.sydelia.core.module.home.request.AppUpdateParam
import com.sydelia.core.module.home.request.HasHomePictureParam
import com.sydelia.core.module.home.response.LocationInfo
import com.sydelia.core.module.home.response.MainImgInfo
import com.sydelia.core.module.login.RxLoginAPI
import com.sydelia.core.module.login.response.CheckAppVersionInfo
import com.sydelia.core.net.KJJSubscriber
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.MyApp
import com.sydelia.teltevel.home.view.MainView
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.utils.FileUtils
import com.lanravia.utils.LocationUtils
import com.umeng.socialize.utils.DeviceConfig

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import rx.Subscriber

class MainPresenter : BasePresenter<MainView>(), LocationListener {
    /**
     * Stays null until toLocation runs; detachView checks for null before releasing it.
     */
    private var locationUtils: LocationUtils? = null

    override fun attachView(view: MainView) {
        super.attachView(view)
    }

    /**
     * 定位
     */
    fun toLocation() {
        // Position updates arrive in onLocationChanged.
        locationUtils = LocationUtils.getInstance()
        locationUtils!!.getLngAndLat(this)
    }

    /**
     * 检查版本号
     */
    fun checkUpdatVertion() {

        val param = AppUpdateParam()
        param.platform = "android"
        // The version is read from the installed package of the application, and the platform is
        // always "android".
        param.version = DeviceConfig.getAppVersion(MyApp.getInstance().packageName, MyApp.getInstance())
        RxLoginAPI.appUpdate(pageId, param, object : KJJSubscriber<CheckAppVersionInfo>() {
            override fun onSuccess(data: CheckAppVersionInfo) {
                super.onSuccess(data)
                // The reply goes to the view without a code check, unlike hasMainImage.
                mView.getUpdataInfoSuccess(data)
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onError(e.message)
            }
        })
    }

    private fun getLocation(longitude: Double, latitude: Double) {
        // Six decimal places with a point in any locale: 31.2304 becomes "31.230400", and 0.5
        // becomes ".500000" because the integer digit is optional.
        val decimalFormat = DecimalFormat("#.000000", DecimalFormatSymbols(Locale.US))
        val a = decimalFormat.format(longitude)
        val b = decimalFormat.format(latitude)
        // Latitude first: b is the latitude and s is "lat,lng".
        val s = "" + b + "," + a
        // A plain rx Subscriber is used here, so a failure is only logged and never reaches the
        // view.
        RxHomeAPI.reqLocation(pageId, s, "json", "YOUR_API_KEY", object : Subscriber<LocationInfo>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                Log.e("locationutil", e.message)
            }

            override fun onNext(locationInfo: LocationInfo?) {
                // A null result or a status other than "OK" is dropped without telling the view.
                if (locationInfo != null && locationInfo.status == "OK"){
                    mView.onReceiveLocation(locationInfo.result.addressComponent.city)
                }
            }
        })
    }

    /**
     * 检查是否设置主页形象照片
     */
    fun hasMainImage() {
        val param = HasHomePictureParam()
        val loginInfo = PreferUserUtils.getInstance().login
        // The check is for the logged-in user's uid.
        param.uid = loginInfo.uid
        RxHomeAPI.isHasHomePicture(pageId, param, object : KJJSubscriber<MainImgInfo>() {
            override fun onSuccess(data: MainImgInfo) {
                super.onSuccess(data)
                if (data.code == 0) {
                    // isState is passed to the view as the has-picture flag.
                    mView.getHasMainImageSuccess(data.isState)
                } else if (data.code == 998) {
                    mView.openLogin()
                } else {
                    mView.getHasMainImageFail(data.msg)
                }
            }

            override fun onFail(e: Throwable) {
                super.onFail(e)
                mView.onError(e.message)
            }
        })
    }

    fun getKeyWord() {
        // This presenter's hashCode is passed as the request identifier, not pageId.
        RxHomeAPI.reqKeyWord(this@MainPresenter.hashCode(), object : Subscriber<String>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                Log.e("keywork", e.message)
            }

            override fun onNext(s: String) {
                // Each string that arrives is saved under the name "keyWork" through the
                // application context.
                FileUtils.saveFile(MyApp.getInstance(), "keyWork", s)
            }
        })
    }

    override fun onLocationChanged(location: Location?) {
        // A fix is ignored when the view is gone or the fix is null. Otherwise the view gets the
        // raw Location before the city lookup starts.
        if (mView != null && null != location) {
            mView.onLocation(location)
            getLocation(location.longitude, location.latitude)
        }
    }

    /**
     * The provider callbacks only log.
     */
    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        LogUtils.log("mainPresenter", provider + "/n" + status + "/n")
    }

    override fun onProviderEnabled(provider: String) {
        LogUtils.log("mainPresenter", provider + "/n")
    }

    override fun onProviderDisabled(provider: String) {
        LogUtils.log("mainPresenter", "" + provider)
    }

    override fun detachView() {
        // The helper is released before super.detachView, while the field is still set.
        if (locationUtils != null)
            locationUtils!!.release()
        super.detachView()
    }
}

/*
 * Shared base for the login and register fragments: it keeps the phone, password and code handed
 * in from outside, routes back presses through BackHandlerHelper, and lets each subclass react to
 * new values through getParam.
 */
package com.sydelia.teltevel.login.fragments

import com.sydelia.core.callback.BackHandlerHelper
import com.sydelia.core.callback.FragmentBackHandler
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.CoreFragment

abstract class BaseLoginRegisterFragment<T : BasePresenter<*>> : CoreFragment<T>(),
        FragmentBackHandler {
    protected var phone: String? = null
    protected var password: String? = null
    protected var validNum: String? = null

    override fun onBackPressed(): Boolean {
        return BackHandlerHelper.handleBackPress(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {}

    /**
     * All three fields are stored before the subclass hook runs, so getParam can read either its
     * arguments or the fields; any value may be null.
     */
    fun setParam(phone: String?, password: String?, validNum: String?) {
        this.phone = phone
        this.password = password
        this.validNum = validNum
        getParam(phone, password, validNum)
    }

    abstract fun getParam(phone: String?, password: String?, validNum: String?)
}

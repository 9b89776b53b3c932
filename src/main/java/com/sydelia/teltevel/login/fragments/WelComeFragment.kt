/*
 * Shows one page of a three-page welcome sequence, chosen by position, which onCreate reads from
 * the position argument when arguments exist. Only page 2 shows the enter button. Tapping it opens
 * LoginAndRegisterActivity when no login is stored, otherwise MainActivity, and finishes the host
 * activity either way.
 */
package com.sydelia.teltevel.login.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sydelia.core.rxjava.RxBindingUtils
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.activity.MainActivity
import com.sydelia.teltevel.login.activity.LoginAndRegisterActivity
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.CoreFragment
import com.sydelia.teltevel.ui.IView
import kotlinx.android.synthetic.main.fragment_welcome.*

class WelComeFragment : CoreFragment<BasePresenter<IView>>() {

    var position: Int? = 0
        private set

    fun setId(position: Int?) {
        this.position = position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getInt returns 0 when the key is missing, so a bundle without position shows the
            // first page and overrides any value given through setId.
            position = arguments!!.getInt("position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null position, or one outside 0 to 2, sets no image and leaves tv_enter as the layout
        // defines it.
        if (position == 0) {
            ivWelcome.setImageResource(R.drawable.flash_one)
            tv_enter.visibility=View.GONE
        } else if (position == 1) {
            ivWelcome.setImageResource(R.drawable.flash_tow)
            tv_enter.visibility=View.GONE
        } else if (position == 2) {
            ivWelcome.setImageResource(R.drawable.flash_three)
            tv_enter.visibility=View.VISIBLE

        }
        RxBindingUtils.click(tv_enter, {
            if (!isLogin()) {
                LoginAndRegisterActivity.startActivity(context as Activity)
            } else {
                val intent1 = Intent(context, MainActivity::class.java)
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent1)
            }
            (context as Activity).finish()
        })
    }

    protected fun isLogin(): Boolean {
        // Reads the login that RegisterFragment stores via setLogin after a successful chat-server
        // sign-in; any non-null value counts as logged in.
        return PreferUserUtils.getInstance().login != null
    }
}// Required empty public constructor

/*
 * Shows one of three result panels for a certification entry and wires each panel's buttons to the
 * next screen. The panel is chosen by that entry's cfstate in the logged-in user's cached
 * certinfos. Callers start it through the companion startActivity overloads, which put the "index"
 * extra and, for the retry flow, the "data" item list.
 */
package com.sydelia.teltevel.me.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.sydelia.core.module.me.response.CertificationAmountConfInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.me.presenter.AuthStatusPresenter
import com.sydelia.teltevel.ui.BaseActivity

import kotlinx.android.synthetic.main.activity_auth_status.*

/**
 * 认证状态页面
 */
class AuthStatusActivity : BaseActivity<AuthStatusPresenter>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_status)
        // A missing "index" falls back to 0, so the first certinfos entry is read; the index must
        // lie within certinfos or the lookup throws.
        val index = intent.getIntExtra("index", 0)
        // Each cfstate value reveals only its own layout; a value other than 0, 1 or 2 leaves all
        // three panels hidden and no buttons wired.
        when (PreferUserUtils.getInstance().login.certinfos[index].cfstate) {
            0 -> {
                llAuthWait.visibility = View.VISIBLE
                // Both waiting-panel buttons take the same path: they open AuthSelectTypeActivity
                // and finish this screen so Back does not return to it.
                btnAuthWaitContinue.setOnClickListener {
                    AuthSelectTypeActivity.startActivity(this)
                    finish()
                }
                btnAuthWait.setOnClickListener {
                    AuthSelectTypeActivity.startActivity(this)
                    finish()
                }
            }
            1 -> {
                llAuthSuccess.visibility = View.VISIBLE
                btnAuthSuccess.setOnClickListener {
                    finish()
                }
            }
            2 -> {
                llAuthFail.visibility = View.VISIBLE

                btnRepeatAuth.setOnClickListener {
                    // Only indexes 0 and 1 have a retry target; for any other index this button
                    // does nothing. Both branches read "data", so this path needs the
                    // three-argument startActivity.
                    when (index) {
                        0 -> {
                            val intentList: ArrayList<CertificationAmountConfInfo.Item> = intent.getSerializableExtra("data") as ArrayList<CertificationAmountConfInfo.Item>
                            AuthCarInfoActivity.startActivity(this, intentList)
                            finish()
                        }
                        1 -> {
                            val intentList: ArrayList<CertificationAmountConfInfo.Item> = intent.getSerializableExtra("data") as ArrayList<CertificationAmountConfInfo.Item>
                            AuthRealPersonActivity.startActivity(this, intentList)
                            finish()
                        }
                    }
                }
                btnUpPay.setOnClickListener {
                    // UpMoneyActivity receives the index shifted by one, so index 0 is passed as 1
                    // and index 1 as 2.
                    UpMoneyActivity.startAtivity(this, index+1)
                    finish()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    companion object {
        fun startActivity(context: Context, index: Int) {
            var intent = Intent(context, AuthStatusActivity::class.java)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
        fun startActivity(context: Context, index: Int, array: ArrayList<CertificationAmountConfInfo.Item>) {
            var intent = Intent(context, AuthStatusActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("data", array)
            context.startActivity(intent)
        }
    }

}

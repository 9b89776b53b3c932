/*
 * Shows the activity_wallet layout under a titled toolbar; onCreate here assigns no presenter and
 * loads no data, and the companion startActivity opens it with no extras.
 */
package com.sydelia.teltevel.me.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.sydelia.teltevel.R
import com.sydelia.teltevel.me.presenter.WalletPresenter
import com.sydelia.teltevel.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : BaseActivity<WalletPresenter>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        setToolBar(toolbar)
        setTitle("我的收益", true)
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, WalletActivity::class.java))
        }
    }
}

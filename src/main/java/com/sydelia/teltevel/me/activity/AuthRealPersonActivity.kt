/*
 * Runs the real-person certification entry screen: any click opens UpHeaderActivity, and a
 * matching result then routes on the second certification entry of the stored login. The item list
 * passed in at launch is read from this activity's own intent and forwarded to the payment screen.
 */
package com.sydelia.teltevel.me.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sydelia.core.module.me.response.CertificationAmountConfInfo
import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.teltevel.R
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.IView
import kotlinx.android.synthetic.main.activity_real_person.*

class AuthRealPersonActivity : BaseActivity<BasePresenter<IView>>() {

    companion object {
        fun startActivity(context: Context, array: ArrayList<CertificationAmountConfInfo.Item>) {
            val intent = Intent(context, AuthRealPersonActivity::class.java)
            intent.putExtra("list", array)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_real_person)

        setToolBar(toolbar)
        setTitle("真人认证", true)

        btnVideoStart.setOnClickListener(this)
    }

    // No view id is checked, so any click registered with this listener, not only btnVideoStart,
    // opens UpHeaderActivity.
    override fun onClick(v: View?) {
        super.onClick(v)
        UpHeaderActivity.startActivity(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the pair request 1 and result 2 acts; any other result leaves this screen open. The
        // list comes from the launching intent, not from data.
        if (requestCode == 1 && resultCode == 2) {
            // Index 1 is the entry used here. A topupstate of 0 leads to payment; otherwise
            // cfstate is set to 0 locally and the status screen opens with 1.
            if (PreferUserUtils.getInstance().login.certinfos[1].topupstate == 0) {
                AuthCarOrVipOrRealPersonPayActivity.startActivity(this, AuthCarOrVipOrRealPersonPayActivity.AUTH_TYPE_REAL_PERSON, intent.getSerializableExtra("list") as ArrayList<CertificationAmountConfInfo.Item>)
            } else {
                PreferUserUtils.getInstance().login.certinfos[1].cfstate = 0
                AuthStatusActivity.startActivity(this, 1)
            }
            finish()
        }
    }
}

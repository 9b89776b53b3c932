/*
 * Shows the grade explanation screen, opened from the menu item on the car info screen; it only
 * sets the layout, toolbar and title, and needs no extras.
 */
package com.sydelia.teltevel.me.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sydelia.teltevel.R
import com.sydelia.teltevel.ui.BaseActivity
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.IView
import kotlinx.android.synthetic.main.activity_auth_grade.*

class AuthGradeActivity : BaseActivity<BasePresenter<IView>>() {

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, AuthGradeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_auth_grade)

        setToolBar(toolbar)
        setTitle("等级说明",true)

    }
}

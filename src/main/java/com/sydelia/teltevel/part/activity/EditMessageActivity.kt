/*
 * Shows a text editor, prefilled from the draft extra, and hands the edited text back to the
 * caller as an activity result. The toolbar menu item confirms with RESULT_OK and the text. Back
 * and the back-arrow case return RESULT_CANCELED with the launching intent. An
 * EditMessagePresenter is attached, and its callbacks only show toasts. The anonymous row is
 * hidden, though its checkbox state is still copied into a field.
 */
package com.sydelia.teltevel.part.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout

import butterknife.ButterKnife
import butterknife.OnClick

import com.sydelia.teltevel.R
import com.sydelia.teltevel.part.presenter.EditMessagePresenter
import com.sydelia.teltevel.part.view.EditMessageView
import com.sydelia.teltevel.ui.BaseActivity
import com.lanravia.utils.ToastUtil

class EditMessageActivity : BaseActivity<EditMessagePresenter>(), EditMessageView, BaseActivity.MenuOnClickListener {

    private var sid: Int = 0
    private var orderId: Long = 0
    private var draft: String? = null
    private var anonymous: Boolean = false

    companion object {
        val EDIT_MESSAGE_RESULT = "EDIT_MESSAGE_RESULT"
        val EDIT_MESSAGE_DRAFT = "EDIT_MESSAGE_DRAFT"
        val EDIT_MESSAGE_UID = "EDIT_MESSAGE_uid"
        val EDIT_MESSAGE_ORDERID = "EDIT_MESSAGE_ORDERID"
        /**
         * This launcher uses startActivityForResult, so the caller's onActivityResult gets the
         * reply under the given request code.
         */
        fun startActivity(context: Activity, reason: String, code: Int) {
            val intent = Intent(context, EditMessageActivity::class.java)
            intent.putExtra(EDIT_MESSAGE_DRAFT, reason)
            context.startActivityForResult(intent, code)
        }

        /**
         * This launcher uses plain startActivity, so any result set by this screen never reaches
         * the caller.
         */
        fun startActivity(context: Activity, uid: Int, orderId: Long) {
            val intent = Intent(context, EditMessageActivity::class.java)
            intent.putExtra(EDIT_MESSAGE_UID, uid)
            intent.putExtra(EDIT_MESSAGE_ORDERID, orderId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_message)
        ButterKnife.bind(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setToolBar(toolbar)
        setMenu("完成")
        setMenuOnClickListener(this)

        draft = intent.getStringExtra(EDIT_MESSAGE_DRAFT)
        findViewById<EditText>(R.id.et_message)!!.setText(draft)
        setTitle("举报", true)

        val rlAnonymous = findViewById<LinearLayout>(R.id.ll_anonymous)
        // INVISIBLE hides the row but keeps its space in the layout.
        rlAnonymous.visibility = View.INVISIBLE
        val cbAnonymous = findViewById<CheckBox>(R.id.checkbox_anonymous)!!
        cbAnonymous.setOnCheckedChangeListener { _, isSelect ->
            anonymous = isSelect
        }

        mPresenter = EditMessagePresenter()
        mPresenter.attachView(this)
        // A view holds only one click listener, so this replaces any listener set on the row
        // earlier. Either way, clicks reach onClick.
        findViewById<LinearLayout>(R.id.ll_anonymous).setOnClickListener{onClick(findViewById(R.id.ll_anonymous))}
    }

    @OnClick(R.id.ll_anonymous)
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_left_back -> {
                setResult(Activity.RESULT_CANCELED, intent)
                finish()
            }
            R.id.ll_anonymous -> {
                val checkbox = findViewById<CheckBox>(R.id.checkbox_anonymous)!!
                // Setting isChecked fires the change listener from onCreate, which writes the same
                // value to anonymous, so the flag is set twice to the same value.
                if (checkbox.isChecked) {
                    findViewById<CheckBox>(R.id.checkbox_anonymous)!!.isChecked = false
                    anonymous = false
                } else {
                    findViewById<CheckBox>(R.id.checkbox_anonymous)!!.isChecked = true
                    anonymous = true
                }
            }
        }
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    override fun getCommentSuccess(message: String) {
        ToastUtil.toast(message)
        // No result is set here, so a caller waiting on a result gets the default RESULT_CANCELED.
        finish()
    }

    override fun getCommentFail(fail: String) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Both progress hooks do nothing, so no loading indicator is shown.
     */
    override fun onShow() {
    }

    override fun onHide() {
    }

    override fun menuOnClick(v: View) {
        val data: Intent = Intent()
        // The current editor text is returned even if it is empty or unchanged from the draft.
        data.putExtra(EDIT_MESSAGE_RESULT, findViewById<EditText>(R.id.et_message)!!.text.toString())
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onBackPressed() {
        // Returning the original intent gives the caller its draft extra back unchanged.
        setResult(Activity.RESULT_CANCELED, intent)
        super.onBackPressed()
    }
}

/*
 * Presents a bottom-anchored sheet of actions on another user: block or unblock, report, edit a
 * remark, or cancel. newInstance packs the user id, the current block state and a dynamic id into
 * arguments. onCreateView unpacks them, and onViewCreated labels the block button from that state,
 * wires the clicks and attaches HomePageMorePresenter. The presenter answers through the view
 * callbacks, which toast failures or, on a block change, flip isBlack, pass it to the hosting
 * PeopleHomeActivity and dismiss.
 */
package com.sydelia.teltevel.me.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.fragments.BaseDialogFragment
import com.sydelia.teltevel.me.activity.PeopleHomeActivity
import com.sydelia.teltevel.me.presenter.HomePageMorePresenter
import com.sydelia.teltevel.me.view.HomePageMoreView
import com.sydelia.teltevel.part.activity.ReportActivity
import com.lanravia.utils.ToastUtil

import lanravia.dialog.CarUtils
import lanravia.dialog.KAlertDialog

class HomePageMoreFragment : BaseDialogFragment(), HomePageMoreView, View.OnClickListener {
    /**
     * Id of the user the actions apply to; filled from arguments and used by the block, report and
     * remark calls.
     */
    private var buid: Int = 0
    var dynamitId: Int = 0
    override fun onShow() {
        CarUtils.showLoading(activity)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String) {
        ToastUtil.shortToast(error)
    }

    /**
     * Decides the block button's label and whether a click unblocks at once or asks for
     * confirmation first.
     */
    private var isBlack: Boolean = false

    /**
     * Created in onViewCreated, so clicks and callbacks rely on the view having been created;
     * detached in onDestroy.
     */
    private var mPresenter: HomePageMorePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(android.app.DialogFragment.STYLE_NO_TITLE, R.style.BottomFragmentDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home_page_more, container)
        // Arguments must be read here, before onViewCreated calls setView, because the label
        // depends on isBlack.
        arguments!!.let {
            buid = it.getInt(UID)
            isBlack = it.getBoolean(BLACK)
            dynamitId = it.getInt(DYNAMITID)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setView()
        this.view!!.findViewById<TextView>(R.id.tv_shielding).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.tv_report).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.tv_modify_remark).setOnClickListener(this)
        this.view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        mPresenter = HomePageMorePresenter()
        mPresenter!!.attachView(this)
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so it is anchored to the bottom and stretched to
        // the display's full width here.
        dialog?.let {
            val dialogWindow = it.window!!
            dialogWindow.setWindowAnimations(R.style.bottomWindowAnim)
            val lp = dialogWindow.attributes
            lp.gravity = Gravity.BOTTOM
            val d = it.window!!.windowManager.defaultDisplay
            lp.width = d.width
            it.window!!.attributes = lp
        }
    }

    fun setView() {
        if (isBlack) {
            view!!.findViewById<TextView>(R.id.tv_shielding)!!.text = "取消拉黑"
        } else {
            view!!.findViewById<TextView>(R.id.tv_shielding)!!.text = "拉黑"
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_cancel -> {
                dismiss()
            }
            R.id.tv_shielding -> {
                // Unblocking needs no confirmation; blocking first asks, where the positive button
                // calls addBlack and the negative button also dismisses this sheet.
                if (isBlack) {
                    mPresenter!!.removeBlack(buid)
                } else {
                    CarUtils.showDialog(activity, DialogInterface.OnClickListener { dialogInterface, i ->
                        when (i) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                mPresenter!!.addBlack(buid)
                            }
                            DialogInterface.BUTTON_NEGATIVE -> dismiss()
                        }
                    }, "提示", "确定要拉黑Ta吗?", "确定", "取消")

                }
            }
            R.id.tv_report -> {
                // Report closes the sheet at once, whereas block changes close it only in the
                // success callbacks and remark edits never close it.
                ReportActivity.startActivity(activity!!, buid, dynamitId)
                dismiss()

            }
            R.id.tv_modify_remark -> {
                // The edit dialog starts empty; whatever text is confirmed, even an empty string,
                // goes to reqUpNote for buid.
                showEditDialog(activity, "修改备注", "", object : CarUtils.EditDialogListener {
                    override fun getText(et: String) {
                        mPresenter!!.reqUpNote(et, buid)
                    }

                })
            }
        }


    }

    /**
     * @param context           上下文环境
     * @param title             标题
     * @param message           文本默认显示的信息
     * @param editDialogListener 调用者的事件监听
     */
    fun showEditDialog(context: Context?, title: String, message: String, editDialogListener: CarUtils.EditDialogListener?): KAlertDialog? {
        // Any exception while building or showing the dialog is logged and swallowed, so the
        // listener is never called in that case.
        try {
            val v = LayoutInflater.from(context).inflate(R.layout.fragment_edit_dialog, null)
            val text = v.findViewById<View>(R.id.et_dialog) as EditText
            text.setText(message)
            // One listener serves both buttons, but only the positive one reads the text and calls
            // back.
            val diaListener = DialogInterface.OnClickListener { dialog, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    //获取文本信息 发送回调数据
                    val remark = text.text.toString()
                    editDialogListener?.getText(remark)
                }
            }
            val builder = KAlertDialog.Builder(context)
            builder.setIsHaveTitle(true)
            builder.setView(v)
            builder.setTitle(title)
            builder.setBackgroundResource(R.drawable.c_bg_k_dialog_ffffff)
            builder.setPositiveButton(R.string.confirm, diaListener)
            builder.setNegativeButton(R.string.cancel, diaListener)
            val k = builder.create()
            k.show()
        } catch (e: Exception) {
            Log.e("", e.message)
        }
        return null
    }

    /**
     * Both success callbacks flip the local state instead of reading it back, then pass it to the
     * host; the cast requires the host to be PeopleHomeActivity.
     */
    override fun upBlackSuccess() {
        isBlack = !isBlack
        (activity as PeopleHomeActivity).setBlack(isBlack)
        dismiss()
    }

    override fun upBlackFail(fail: String) {
        ToastUtil.shortToast(fail)
    }

    override fun dropRelaSuccess() {
        isBlack = !isBlack
        (activity as PeopleHomeActivity).setBlack(isBlack)
        dismiss()
    }

    override fun dropRelaFail(fail: String) {
        ToastUtil.shortToast(fail)
    }

    /**
     * The returned note is ignored; only the message is shown, and the sheet stays open.
     */
    override fun noteSuccess(note: String, message: String) {
        ToastUtil.shortToast(message)
    }

    override fun noteFail(fail: String) {
        ToastUtil.shortToast(fail)
    }

    override fun onDestroy() {
        if (mPresenter != null) {
            mPresenter!!.detachView()
        }
        super.onDestroy()

    }


    companion object {
        val UID = "uid"
        val BLACK = "black"
        val DYNAMITID = "dynamitId"
        /**
         * Stores the three values under the keys that onCreateView reads back.
         */
        fun newInstance(uid: Int, isBlack: Boolean, dynamitId: Int) =
                HomePageMoreFragment().apply {
                    arguments = Bundle().apply {
                        putInt(UID, uid)
                        putBoolean(BLACK, isBlack)
                        putInt(DYNAMITID, dynamitId)
                    }
                }
    }
}

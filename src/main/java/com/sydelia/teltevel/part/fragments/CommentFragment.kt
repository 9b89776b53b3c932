/*
 * A DialogFragment that reads the comment count, dynamic id and author uid from its arguments,
 * then hands the dynamic id to CommentPresenter and asks for a refresh. The presenter reports back
 * through CommentView: a refresh result replaces the adapter's contents, a load-more result
 * appends, and the hide callbacks end the SmartRefreshLayout animations. A successful send bumps
 * the local count, clears the input, hides the keyboard and refreshes. The presenter lives from
 * onViewCreated to onDestroyView, so clicks and pulls after that find it null.
 */
package com.sydelia.teltevel.part.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.sydelia.core.module.part.response.CommentListInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.fragments.BaseDialogFragment
import com.sydelia.teltevel.part.holder.CommentViewHolder
import com.sydelia.teltevel.part.presenter.CommentPresenter
import com.sydelia.teltevel.part.view.CommentView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.lanravia.utils.ToastUtil

import lanravia.dialog.CarUtils

/**
 * Bottom sheet with the comments of one dynamic (pull to refresh, pull up for more) and an input
 * line to add one. Opened from the park feed and the dynamic detail (tvLookMore / tvChatNumber).
 * The list comes from CommentPresenter (api/commentsList); sending goes through
 * CommentPresenter.reqSendComment (api/createComments) to the dynamic's author uid, then the count
 * goes up and the list reloads.
 */
class CommentFragment : BaseDialogFragment(), CommentView, IViewHolderFactory, View.OnClickListener {

    /**
     * Title count; seeded from the arguments and afterwards changed only locally, by one per
     * successful send, never read back from the list.
     */
    private var replyTotal: Int = 0
    private var dynamicId: Int = 0
    private var uid: Int = 0
    private var mPresenter: CommentPresenter? = null
    private var adapter: CustomMultiTypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomFragmentDialog)
        // Without arguments all three values stay 0.
        arguments?.let {
            replyTotal = it.getInt(REPLY_TOTAL)
            dynamicId = it.getInt(DYNAMIC_ID)
            uid = it.getInt(UID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_comment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView is already set at this point, so the view!! inside updateTitle holds.
        updateTitle()
        adapter = CustomMultiTypeAdapter(context)
        adapter!!.setViewHolderFactory(this)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_comment)!!
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The ?. makes pulls after onDestroyView do nothing.
                mPresenter?.doLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter?.doRefresh()
            }
        })
        view.findViewById<View>(R.id.tv_comment_close)!!.setOnClickListener(this)
        view.findViewById<View>(R.id.tv_comment_send)!!.setOnClickListener(this)

        mPresenter = CommentPresenter()
        // doRefresh is called only after attachView has given the presenter this view and the
        // dynamic id.
        mPresenter!!.attachView(this, dynamicId)
        mPresenter!!.doRefresh()
    }

    override fun onStart() {
        super.onStart()
        // Pinned to the bottom, full width, 70% of the screen height.
        dialog?.window?.let { window ->
            window.setWindowAnimations(R.style.bottomWindowAnim)
            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            // For example, a 1920 px tall screen gives a 1344 px sheet.
            lp.height = (resources.displayMetrics.heightPixels * 0.7f).toInt()
            window.attributes = lp
        }
    }

    override fun onDestroyView() {
        // Cancels requests still running, so no callback reaches a view that is gone.
        mPresenter?.detachView()
        // Cleared so later listener calls through ?. are no-ops.
        mPresenter = null
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_comment_close -> dismiss()
            R.id.tv_comment_send -> sendComment()
        }
    }

    private fun sendComment() {
        // Trimmed, so whitespace-only input is rejected as empty.
        val text = view!!.findViewById<EditText>(R.id.et_comment)!!.text.toString().trim()
        if (TextUtils.isEmpty(text)) {
            ToastUtil.shortToast("评论内容不能为空")
            return
        }
        mPresenter?.reqSendComment(dynamicId, uid, text)
    }

    private fun updateTitle() {
        view!!.findViewById<TextView>(R.id.tv_comment_title)!!.text = "${replyTotal}条评论"
    }

    override fun <V : BaseViewHolder<*>?> getViewHolder(parent: ViewGroup?, viewType: Int): V {
        // Every view type gets a CommentViewHolder; the unchecked cast assumes callers ask for
        // that type.
        return CommentViewHolder(parent!!) as V
    }

    override fun getCommentTrendSuccess(items: List<CommentListInfo.Page.Item>?) {
        // A refresh replaces the whole list; a null list leaves it empty.
        adapter!!.clear()
        if (items != null) {
            adapter!!.addAll(items, 1)
        }
    }

    override fun getCommentTrendMoreSuccess(items: List<CommentListInfo.Page.Item>?) {
        // Load-more appends; a null list adds nothing.
        if (items != null) {
            adapter!!.addAll(items, 1)
        }
    }

    override fun getCommentTrendFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    override fun sendCommentSuccess() {
        // The count rises before the refresh, so the title changes even if the reload fails.
        replyTotal++
        updateTitle()
        val et = view!!.findViewById<EditText>(R.id.et_comment)!!
        et.setText("")
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(et.windowToken, 0)
        ToastUtil.shortToast("评论成功")
        // Reloads through the same path as pull to refresh.
        mPresenter?.doRefresh()
    }

    override fun sendCommentFail(fail: String?) {
        ToastUtil.shortToast(fail)
    }

    /**
     * Nothing to show here; only the end of each load is passed to the refresh layout.
     */
    override fun onShowRefresh() {}

    override fun onHideRefresh() {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
    }

    override fun onShowLoadMore() {}

    override fun onHideLoadMore() {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
    }

    /**
     * When no more pages remain, the footer just stops loading; the layout is not told the data
     * has ended, so another pull-up asks again.
     */
    override fun onNoMore() {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
    }

    override fun onShow() {
        CarUtils.showLoading(activity)
    }

    override fun onHide() {
        CarUtils.dismissLoading()
    }

    override fun onError(error: String?) {
        ToastUtil.shortToast(error)
    }

    companion object {
        private const val REPLY_TOTAL = "replyTotal"
        private const val DYNAMIC_ID = "dynamicId"
        private const val UID = "uid"

        /**
         * @param replyTotal number of comments shown in the title
         * @param dynamicId  the dynamic commented on
         * @param uid        the dynamic's author, who receives the comment
         */
        fun parkNewInstance(replyTotal: Int, dynamicId: Int, uid: Int): CommentFragment {
            // Use this factory so the three values survive fragment recreation through the
            // arguments bundle.
            val fragment = CommentFragment()
            val args = Bundle()
            args.putInt(REPLY_TOTAL, replyTotal)
            args.putInt(DYNAMIC_ID, dynamicId)
            args.putInt(UID, uid)
            fragment.arguments = args
            return fragment
        }
    }
}

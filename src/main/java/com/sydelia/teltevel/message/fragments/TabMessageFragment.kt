/*
 * Shows one message tab list: an optional notification item at the top, with view type 2, followed
 * by chat conversations, with view type 1, ordered newest first. Every rebuild goes through the
 * handler's MSG_REFRESH message, which clears the adapter and refills it. Rebuilds are requested
 * on resume, when the fragment is shown again, after a successful notification fetch, and when
 * chat messages arrive or are recalled. The presenter fetches notifications when the view is
 * created and on each pull-to-refresh. The fragment registers itself as a chat message listener in
 * onCreate.
 */
package com.sydelia.teltevel.message.fragments

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.lemon.view.adapter.BaseViewHolder
import cn.lemon.view.adapter.CustomMultiTypeAdapter
import cn.lemon.view.adapter.IViewHolderFactory

import com.sydelia.core.module.message.response.InfomationlistInfo
import com.sydelia.teltevel.R
import com.sydelia.teltevel.message.holder.MessageSystemViewHolder
import com.sydelia.teltevel.message.holder.MessageViewHolder
import com.sydelia.teltevel.message.presenter.TabMessagePresenter
import com.sydelia.teltevel.message.view.ChatConversationView
import com.sydelia.teltevel.message.view.TabMessageView
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.model.EaseNotifier
import com.hyphenate.easeui.utils.MyEaseUserUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_tab_message.*

import java.util.Collections

class TabMessageFragment : BaseMessageFragment<TabMessagePresenter>(), TabMessageView, IViewHolderFactory, ChatConversationView {
    private var adapter: CustomMultiTypeAdapter? = null
    /**
     * First item from the last non-empty notification fetch. It is kept across rebuilds and
     * re-inserted at position 0 each time, so a later failed fetch does not remove it from the
     * next rebuild.
     */
    var notyfiItem: InfomationlistInfo.Page.Item? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EMClient.getInstance().chatManager().addMessageListener(this)
    }

    /**
     * Only has to match between refresh() and handleMessage; any other message code is ignored by
     * the handler.
     */
    private val MSG_REFRESH = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_message, container, false)
    }

    override fun onShowRefresh() {
    }

    override fun onHideRefresh() {
        refresh_layout.finishRefresh()
    }

    override fun onShowLoadMore() {

    }

    override fun onHideLoadMore() {
        refresh_layout.finishRefresh()
    }

    override fun onNoMore() {
        refresh_layout.finishRefresh()
    }

    override fun onError(error: String) {
    }

    override fun onShow() {
    }

    override fun onHide() {
    }


    /**
     * Coalesces requests: while a rebuild message is still queued, further calls add nothing. A
     * burst of received messages therefore causes one rebuild, not one per message.
     */
    override fun refresh() {
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessage(MSG_REFRESH)
        }
    }

    /**
     * Mirrors the last onHiddenChanged value so onResume can skip rebuilding a list that is not
     * shown.
     */
    protected var hidden: Boolean = false

    public override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        if (!hidden) {
            refresh()
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment. The rebuild clears
     * the adapter, puts notyfiItem at index 0 as type 2, then appends the sorted conversations as
     * type 1, so the notification always comes first.
     */
    protected var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_REFRESH) {
                adapter!!.clear()
                if (notyfiItem != null) {
                    adapter!!.add(notyfiItem, 0, 2)
                }
                adapter!!.addAll(loadConversationList(), 1)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is its own view holder factory, so the view types passed to add/addAll must
        // be ones getViewHolder handles.
        adapter = CustomMultiTypeAdapter(context)
        adapter!!.setViewHolderFactory(this)
        // Pull-to-refresh only refetches notifications. The conversation list is rebuilt once the
        // success callback calls refresh(), and the spinner is stopped by the presenter's hide
        // callbacks.
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.getNotification()
            }

        })
        val linearLayoutManager = LinearLayoutManager(activity)
        recycler_message!!.layoutManager = linearLayoutManager
        recycler_message!!.adapter = adapter

        // The presenter must be attached before getNotification so the result has a view to report
        // to.
        mPresenter = TabMessagePresenter()
        mPresenter.attachView(this)
        mPresenter.getNotification()
        // Conversations are shown at once without the notification. The first queued rebuild
        // replaces this content.
        adapter!!.addAll(loadConversationList(), 1)


        tvNetWorkStatuse.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Above GINGERBREAD_MR1 the wireless settings action is used. At that level and below
                // the settings activity is addressed by an explicit component with the VIEW action.
                val mIntent = if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) Intent(Settings
                        .ACTION_WIRELESS_SETTINGS)
                else Intent()
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                    val component = ComponentName("com.android.settings",
                            "com.android.settings.WirelessSettings")
                    mIntent.component = component
                    mIntent.action = "android.intent.action.VIEW"
                }
                startActivity(mIntent)

            }
        })
    }


    override fun onResume() {
        super.onResume()
        initIMUserInfo()
        if (!hidden) {
            refresh()
        }
    }


    /**
     * Joins the user name of each conversation's last message, comma-terminated, for example
     * "u1,u2,", and requests user info for that string in one call.
     */
    fun initIMUserInfo() {
        var conversationList = EMClient.getInstance().chatManager().getAllConversations()
        var userNames = ""
        for (conersation in conversationList.values) {
            // conversations without messages have no last message
            val lastMessage = conersation.lastMessage ?: continue
            userNames = userNames + lastMessage.userName + ","
        }
        MyEaseUserUtils.getInstance().reqHxUserInfo(-1, userNames, null)
    }

    /**
     * An empty result changes nothing, leaving the current list and notyfiItem in place. Otherwise
     * only the first item is kept.
     */
    override fun getNotifyMessageSuccess(getNotificationInfos: List<InfomationlistInfo.Page.Item>) {
        if (getNotificationInfos.size > 0) {
            adapter!!.clear()
            notyfiItem = getNotificationInfos.get(0)
            refresh()
        }
    }

    /**
     * Empties the list until the next rebuild, which restores conversations and any earlier
     * notyfiItem.
     */
    override fun getNotifyMessageFail(fail: String) {
        adapter!!.clear()
    }

    /**
     * Type 1 maps to a conversation row and type 2 to the system notification row. Any other type
     * yields null.
     */
    override fun <V : BaseViewHolder<*>> getViewHolder(parent: ViewGroup, viewType: Int): V? {
        var holder: BaseViewHolder<*>? = null
        when (viewType) {
            1 -> {
                holder = MessageViewHolder(parent)
            }
            2 -> {
                holder = MessageSystemViewHolder(parent)
            }
            else -> {
            }
        }
        return holder as V?
    }

    override fun noNetWork() {
        tvNetWorkStatuse.visibility = View.VISIBLE
    }

    override fun imConnected() {
        tvNetWorkStatuse.visibility = View.GONE
    }

    /**
     * Conversations with no messages are dropped. The rest are paired with their last message time
     * so they can be sorted and then unwrapped in sorted order.
     */
    protected fun loadConversationList(): List<EMConversation> {
        // get all conversations
        val conversations = EMClient.getInstance().chatManager().getAllConversations()
        val sortList: MutableList<Pair<Long, EMConversation>> = java.util.ArrayList<Pair<Long, EMConversation>>()
        // collect last message times while holding the conversation map lock
        synchronized(conversations) {
            for (conversation in conversations!!.values) {
                if (conversation.getAllMessages().size != 0) {
                    sortList.add(Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation))
                }
            }
        }
        // If sorting throws, the trace is printed and the list keeps the map's iteration order.
        try {
            sortConversationByLastChatTime(sortList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val list: MutableList<EMConversation> = java.util.ArrayList<EMConversation>()
        for (sortItem in sortList) {
            list.add(sortItem.second)
        }
        return list
    }

    /**
     * sort conversations according time stamp of last message, newest first
     */
    private fun sortConversationByLastChatTime(conversationList: List<Pair<Long, EMConversation>>) {
        // Returns 1 when con2 is newer, so larger times come first. For example, times 100, 300,
        // 200 become 300, 200, 100. Equal times compare as 0, and since Collections.sort is
        // stable, those pairs keep their collected order.
        Collections.sort(conversationList, object : Comparator<Pair<Long, EMConversation>> {
            override fun compare(con1: Pair<Long, EMConversation>, con2: Pair<Long, EMConversation>): Int {
                return if (con1.first == con2.first) {
                    0
                } else if (con2.first > con1.first) {
                    1
                } else {
                    -1
                }
            }
        })
    }


    /**
     * Each message in the batch triggers its own vibration and tone. A single refresh is still
     * posted when the list is null.
     */
    override fun onMessageReceived(messages: MutableList<EMMessage>?) {
        if (messages != null) {
            for (message in messages) {
                EaseNotifier(context).vibrateAndPlayTone(message)
            }
        }
        refreshUIWithMessage()
    }

    override fun onCmdMessageReceived(messages: MutableList<EMMessage>?) {

    }

    override fun onMessageRead(messages: MutableList<EMMessage>?) {

    }

    override fun onMessageDelivered(messages: MutableList<EMMessage>?) {

    }

    /**
     * A recall can change a conversation's last message, so the list is rebuilt.
     */
    override fun onMessageRecalled(messages: MutableList<EMMessage>?) {
        refreshUIWithMessage()
    }

    override fun onMessageChanged(message: EMMessage?, change: Any?) {

    }

    /**
     * Posts refresh() through the host Activity's runOnUiThread. The cast requires the fragment's
     * context to be an Activity.
     */
    private fun refreshUIWithMessage() {
        (context as Activity).runOnUiThread(object : Runnable {
            override fun run() {
                // reload the conversation list
                refresh()
            }
        })
    }
}

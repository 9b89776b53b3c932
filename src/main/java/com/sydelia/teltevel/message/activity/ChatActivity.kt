/*
 * Runs a one-to-one chat screen with a single user. The user id, nickname and distence text arrive
 * as intent extras, and initView wires the message list, input menu, typing notifier and picture
 * picker. On start, onConversationInit fills the first page of history, either from the local
 * database or, when isRoaming is set, from the server on fetchQueue. Pull-to-refresh then loads
 * older pages, and the SDK listener callbacks refresh the list as messages arrive, are read or
 * change. Outgoing text, big expressions and images first pass an identity check on the logged-in
 * user's certinfos, then go through sendMessage, which adds the sender's profile attributes.
 */
package com.sydelia.teltevel.message.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import com.sydelia.core.utils.PreferUserUtils
import com.sydelia.easeui.ChatRowConferenceInvitePresenter
import com.sydelia.easeui.ChatRowLivePresenter
import com.sydelia.easeui.EaseChatRecallPresenter
import com.sydelia.easeui.EaseChatVoiceCallPresenter
import com.sydelia.teltevel.R
import com.sydelia.teltevel.home.dialog.AuthDialog
import com.sydelia.teltevel.me.activity.PeopleHomeActivity
import com.sydelia.teltevel.ui.BasePresenter
import com.sydelia.teltevel.ui.IView
import com.sydelia.teltevel.utils.SensitivewordFilter
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.EaseUI
import com.hyphenate.easeui.domain.EaseEmojicon
import com.hyphenate.easeui.model.EaseDingMessageHelper
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.hyphenate.easeui.utils.MyEaseUserUtils
import com.hyphenate.easeui.widget.EaseChatExtendMenu
import com.hyphenate.easeui.widget.EaseChatInputMenu
import com.hyphenate.easeui.widget.EaseChatMessageList
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter
import com.hyphenate.exceptions.HyphenateException
import com.lanravia.utils.ToastUtil

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import org.devio.takephoto.model.TResult

class ChatActivity : IMActivity<BasePresenter<IView>>(), EaseChatInputMenu.ChatInputMenuListener, EaseChatMessageList.MessageListItemClickListener {
    /**
     * 正在输入通知的 Handler 消息类型
     */
    protected val MSG_TYPING_BEGIN = 0
    /**
     * The two Handler what-codes above must differ, because typingHandler tells begin and end
     * apart by msg.what alone.
     */
    protected val MSG_TYPING_END = 1
    protected val ACTION_TYPING_BEGIN = "TypingBegin"
    protected val ACTION_TYPING_END = "TypingEnd"
    /**
     * Delay in milliseconds before TypingEnd is sent after the last keystroke, passed straight to
     * sendEmptyMessageDelayed.
     */
    protected val TYPING_SHOW_TIME = 5000
    /**
     * Always set to 1 in onCreate and mapped by EaseCommonUtils.getConversationType whenever a
     * conversation is opened or history is fetched.
     */
    protected var chatType: Int = 0
    lateinit var clipboard: ClipboardManager
    protected var conversation: EMConversation? = null
    var distence: String? = null
    protected lateinit var extendMenuItemClickListener: MyItemClickListener
    lateinit var fetchQueue: ExecutorService
    lateinit var inputManager: InputMethodManager
    /**
     * Set from the result of request 1008 in onActivityResult and read in takeSuccess, where true
     * sends the next picked image with FireAfterRead set to 1 instead of 0.
     */
    var isFire = false
    /**
     * Chooses where history comes from: false reads the local database, true fetches from the
     * server on fetchQueue. fetchQueue is only created when this is true.
     */
    protected var isRoaming = false
    protected var isloading: Boolean = false
    lateinit var listView: ListView
    var nickname: String? = null
    protected lateinit var swipeRefreshLayout: SwipeRefreshLayout
    var toChatUsername: String? = null
    lateinit var typingHandler: Handler
    /**
     * Page size for every history load. The first load tops memory up to this many messages, and
     * later loads ask for exactly this many.
     */
    protected var pagesize = 20
    /**
     * Cleared once a load returns fewer than pagesize messages. After that, pull-to-refresh only
     * shows the "no more messages" toast.
     */
    protected var haveMoreData = true
    /**
     * Custom row type ids returned by CustomChatRowProvider.getCustomChatRowType. Zero is reserved
     * for messages that get no custom row.
     */
    private val MESSAGE_TYPE_SENT_VOICE_CALL = 1
    private val MESSAGE_TYPE_RECV_VOICE_CALL = 2
    private val MESSAGE_TYPE_SENT_VIDEO_CALL = 3
    private val MESSAGE_TYPE_RECV_VIDEO_CALL = 4
    private val MESSAGE_TYPE_CONFERENCE_INVITE = 5
    private val MESSAGE_TYPE_LIVE_INVITE = 6
    private val MESSAGE_TYPE_RECALL = 9

    protected var handler = Handler()
    /**
     * Attached to every outgoing message by sendMessage, so the list redraws on each progress
     * step, on success and on failure, showing the send state.
     */
    protected var messageStatusCallback: EMCallBack = object : EMCallBack {
        override fun onSuccess() {
            findViewById<EaseChatMessageList>(R.id.message_list).refresh()
        }

        override fun onError(code: Int, error: String) {
            findViewById<EaseChatMessageList>(R.id.message_list).refresh()
        }

        override fun onProgress(progress: Int, status: String) {
            findViewById<EaseChatMessageList>(R.id.message_list).refresh()
        }
    }

    /**
     * Request codes checked in onActivityResult. Request 1008 is handled there as a literal, not
     * through one of these constants.
     */
    protected val REQUEST_CODE_MAP = 1
    protected val REQUEST_CODE_CAMERA = 2
    protected val REQUEST_CODE_LOCAL = 3
    protected val REQUEST_CODE_DING_MSG = 4
    protected val REQUEST_CODE_EDITE_IMAGE = 5


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        // 单聊
        chatType = 1
        // These extra keys must match the ones written by the companion startActivity. Any of them
        // can be null if the activity is started another way.
        toChatUsername = intent.getStringExtra("userId")
        nickname = intent.getStringExtra("nickname")
        distence = intent.getStringExtra("distence")
        initView()


    }

    /**
     * Order matters here: swipeRefreshLayout must be assigned before setRefreshLayoutListener uses
     * it, and fetchQueue must exist before onConversationInit submits work to it on the roaming
     * path.
     */
    fun initView() {

        findViewById<EaseChatMessageList>(R.id.message_list).setShowUserNick(true)
        listView = findViewById<EaseChatMessageList>(R.id.message_list).listView

        swipeRefreshLayout = findViewById<EaseChatMessageList>(R.id.message_list).swipeRefreshLayout
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light)
        setRefreshLayoutListener()
        // The input menu is initialised with null before this activity registers as its listener
        // and adds the picture item below.
        findViewById<EaseChatInputMenu>(R.id.input_menu).init(null)
        findViewById<EaseChatInputMenu>(R.id.input_menu).setChatInputMenuListener(this)
        inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Keeps the keyboard closed when the screen opens. hideKeyboard later checks this soft
        // input mode.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        /**
         * 通过 MSG_TYPING_BEGIN 和 MSG_TYPING_END 两种透传消息完成正在输入的通知：
         * 输入时发出 TypingBegin 消息，并延时 TYPING_SHOW_TIME 后发出 TypingEnd 消息，
         * 期间再次输入则重新计时。
         */
        //正在输入的通知，发送
        typingHandler = object : Handler() {
            // Example: a keystroke at 0 ms sends TypingBegin and schedules END at 5000 ms. Another
            // keystroke at 2000 ms finds END pending, removes it and reschedules END at 7000 ms
            // without sending a second TypingBegin. With no more typing, TypingEnd goes out at
            // 7000 ms.
            override fun handleMessage(msg: Message) {
                val what = msg.what
                if (what == MSG_TYPING_BEGIN) {
                    // A pending END means a TypingBegin is already out and still current, so only
                    // the timer is restarted.
                    if (this.hasMessages(MSG_TYPING_END)) {
                        this.removeMessages(MSG_TYPING_END)
                    } else {
                        val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
                        val cmdBody = EMCmdMessageBody(ACTION_TYPING_BEGIN)
                        message.addBody(cmdBody)
                        message.setTo(toChatUsername)
                        EMClient.getInstance().chatManager().sendMessage(message)
                    }
                    this.sendEmptyMessageDelayed(MSG_TYPING_END, TYPING_SHOW_TIME.toLong())
                } else if (what == MSG_TYPING_END) {
                    //remove all pending messages
                    this.removeCallbacksAndMessages(null)
                    val message = EMMessage.createSendMessage(EMMessage.Type.CMD)
                    val cmdBody = EMCmdMessageBody(ACTION_TYPING_END)
                    // 只投递给在线用户
                    cmdBody.deliverOnlineOnly(true)
                    message.addBody(cmdBody)
                    message.setTo(toChatUsername)
                    EMClient.getInstance().chatManager().sendMessage(message)
                } else {
                    super.handleMessage(msg)
                }
            }
        }
        setToolBar(findViewById<Toolbar>(R.id.toolbar))
        setTitle(nickname, true)
        findViewById<TextView>(R.id.tv_sub_title).text = distence

        extendMenuItemClickListener = MyItemClickListener()
        //设置扩张点击事件的点击跳转事件
        findViewById<EaseChatInputMenu>(R.id.input_menu).registerExtendMenuItem(R.string.attach_picture, 0, ITEM_PICTURE, extendMenuItemClickListener)
        if (isRoaming) {
            fetchQueue = Executors.newSingleThreadExecutor()
        }
        onConversationInit()
        onMessageListInit()
        findViewById<EaseChatMessageList>(R.id.message_list).setItemClickListener(this)
    }

    /**
     * init conversation
     */
    protected fun onConversationInit() {
        // The final true asks the SDK to create the conversation if it does not exist yet, which
        // the !! dereferences below depend on.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true)
        conversation!!.markAllMessagesAsRead()

        if (!isRoaming) {
            val msgs = conversation!!.allMessages
            val msgCount = msgs?.size ?: 0
            // Tops memory up to one page. Example: 5 messages in memory, 100 stored and pagesize
            // 20 loads 15 older ones anchored on the oldest message's id. With nothing in memory
            // the anchor stays null.
            if (msgCount < conversation!!.allMsgCount && msgCount < pagesize) {
                var msgId: String? = null
                if (msgs != null && msgs.isNotEmpty()) {
                    msgId = msgs[0].msgId
                }
                conversation!!.loadMoreMsgFromDB(msgId, pagesize - msgCount)
            }
        } else {
            fetchQueue.execute {
                try {
                    // Fetches the newest page from the server with an empty start id, then applies
                    // the same local top-up as the non-roaming branch.
                    EMClient.getInstance().chatManager()
                            .fetchHistoryMessages(toChatUsername, EaseCommonUtils.getConversationType(chatType), pagesize, "")
                    val msgs = conversation!!.allMessages
                    val msgCount = msgs?.size ?: 0
                    if (msgCount < conversation!!.allMsgCount && msgCount < pagesize) {
                        var msgId: String? = null
                        if (msgs != null && msgs.isNotEmpty()) {
                            msgId = msgs[0].msgId
                        }
                        conversation!!.loadMoreMsgFromDB(msgId, pagesize - msgCount)
                    }
                    // This runs on the fetchQueue worker thread, not the main thread.
                    findViewById<EaseChatMessageList>(R.id.message_list).refreshSelectLast()
                } catch (e: HyphenateException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Must run after onConversationInit, so the list is built over the messages already loaded
     * into the conversation.
     */
    protected fun onMessageListInit() {
        findViewById<EaseChatMessageList>(R.id.message_list).init(toChatUsername, chatType, CustomChatRowProvider())
        // Tapping the list closes the keyboard and the extend menu. Returning false lets the list
        // still scroll and handle the touch.
        findViewById<EaseChatMessageList>(R.id.message_list).listView.setOnTouchListener { _, _ ->
            hideKeyboard()
            findViewById<EaseChatInputMenu>(R.id.input_menu).hideExtendMenuContainer()
            false
        }
    }

    /**
     * set refresh listener
     */
    protected fun setRefreshLayoutListener() {
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The load starts 600 ms after the pull gesture, on the main-thread handler, so
                // the refresh spinner shows before the list changes.
                handler.postDelayed(Runnable {
                    if (!isRoaming) {
                        loadMoreLocalMessage()
                    } else {
                        loadMoreRoamingMessages()
                    }
                }, 600)
            }
        })
    }

    /**
     * Loads one older page from the local database and stops the refresh spinner on every path.
     * Example: 20 loaded keeps haveMoreData true, while 7 loaded jumps the list to row 6 and sets
     * haveMoreData false.
     */
    private fun loadMoreLocalMessage() {
        // Only loads when the list is scrolled to its top row, no load is marked as running, and
        // an earlier load has not come back short.
        if (listView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
            var msgCount = 0
            try {
                // The oldest message currently in memory is the anchor. An empty conversation
                // passes "" so the load starts from the newest stored messages.
                val msgId = if (conversation!!.allMessages.size == 0) "" else conversation!!.allMessages[0].msgId
                val messages = conversation!!.loadMoreMsgFromDB(msgId, pagesize)
                msgCount = messages.size
            } catch (e: Exception) {
                // A failed database read only stops the spinner and leaves haveMoreData unchanged,
                // so a later pull tries again.
                swipeRefreshLayout.setRefreshing(false)
                return
            }
            if (msgCount > 0) {
                // Seeks to the last of the newly prepended rows, so the row the user was reading
                // stays just below it.
                findViewById<EaseChatMessageList>(R.id.message_list).refreshSeekTo(msgCount - 1)
                if (msgCount != pagesize) {
                    haveMoreData = false
                }
            } else {
                haveMoreData = false
            }
            isloading = false

        } else {
            Toast.makeText(this, resources.getString(R.string.no_more_messages),
                    Toast.LENGTH_SHORT).show()
        }
        swipeRefreshLayout.setRefreshing(false)
    }

    /**
     * load more roaming messages
     */
    private fun loadMoreRoamingMessages() {
        if (!haveMoreData) {
            Toast.makeText(this, resources.getString(R.string.no_more_messages), Toast.LENGTH_SHORT).show()
            swipeRefreshLayout.setRefreshing(false)
            return
        }
        // Runs on fetchQueue because fetchHistoryMessages blocks.
        fetchQueue.execute {
            // fetch older messages from the server, then reload them from the local DB
            var msgId: String? = null
            try {
                val msgs = conversation!!.allMessages
                // Uses the oldest in-memory message as the server cursor, or "" to start from the
                // newest when the conversation is empty.
                msgId = if (msgs != null && msgs.isNotEmpty()) {
                    msgs[0].msgId
                } else {
                    ""
                }
                EMClient.getInstance()
                        .chatManager()
                        .fetchHistoryMessages(
                                toChatUsername, EaseCommonUtils.getConversationType(chatType), pagesize, msgId)
            } catch (e1: HyphenateException) {
                e1.printStackTrace()
            } finally {
                // Runs whether or not the fetch threw, so the spinner always stops and whatever
                // reached the database is loaded on the main thread.
                runOnUiThread { loadMoreLocalMessage() }
            }
        }
    }

    /**
     * handle the messages
     */
    override fun onMessageReceived(messages: List<EMMessage>) {
        // Each message is marked read and triggers the notifier's vibration and tone while this
        // screen is showing.
        for (message in messages) {
            if (message.body is EMImageMessageBody) {
                // The status callback is set on the instance returned by the chat manager for this
                // msgId, which is then handed to downloadAttachment, so the list redraws once the
                // image finishes downloading.
                val imageMessage = EMClient.getInstance().chatManager().getMessage(message.msgId)
                imageMessage.setMessageStatusCallback(object : EMCallBack {
                    override fun onSuccess() {
                        runOnUiThread {
                            findViewById<EaseChatMessageList>(R.id.message_list).refresh()
                        }
                    }
                    override fun onError(p0: Int, p1: String?) {
                    }
                    override fun onProgress(p0: Int, p1: String?) {
                    }

                })

                EMClient.getInstance().chatManager().downloadAttachment(imageMessage)
            }
            // 消息已读
            findViewById<EaseChatMessageList>(R.id.message_list).refreshSelectLast()
            conversation!!.markMessageAsRead(message.msgId)
            // 通知消息
            EaseUI.getInstance().notifier.vibrateAndPlayTone(message)
        }
    }

    override fun onCmdMessageReceived(messages: List<EMMessage>) {
        for (msg in messages) {
            // Casts unconditionally, so every message passed here must carry an EMCmdMessageBody.
            val cmdMsgBody = msg.body as EMCmdMessageBody
            runOnUiThread {
                // Only typing actions sent by the current chat partner are considered, and the
                // check runs on the main thread.
                if (ACTION_TYPING_BEGIN == cmdMsgBody.action() && msg.from == toChatUsername) {
                    //更新页面上聊天内容的上方的"对方正在输入"为显示状态
                } else if (ACTION_TYPING_END == cmdMsgBody.action() && msg.from == toChatUsername) {
                    //更新页面上聊天内容的上方的"对方正在输入"为取消状态
                }
            }
        }
    }

    override fun onMessageRecalled(messages: MutableList<EMMessage>?) {
    }

    override fun onMessageRead(messages: List<EMMessage>) {
        findViewById<EaseChatMessageList>(R.id.message_list).refresh()
    }

    override fun onMessageDelivered(message: List<EMMessage>) {
        findViewById<EaseChatMessageList>(R.id.message_list).refresh()
    }

    override fun onMessageChanged(message: EMMessage, change: Any) {
        findViewById<EaseChatMessageList>(R.id.message_list).refresh()
    }

    override fun imConnected() {
    }

    override fun noNetWork() {
    }

    /**
     * hide the keyboard
     */
    protected fun hideKeyboard() {
        // Skips the call when the window is set to keep the keyboard hidden, or when no view has
        // focus and there is no window token to pass.
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }


    /**
     * Called on every text change. Each call either sends TypingBegin or restarts the 5000 ms
     * TypingEnd timer.
     */
    override fun onTyping(s: CharSequence?, start: Int, before: Int, count: Int) {
        // 发送正在输入的通知
        typingHandler.sendEmptyMessage(MSG_TYPING_BEGIN)

    }

    /**
     * Empty input is dropped. The user must have cfstate 1 in at least one of the first three
     * certinfos entries or the AuthDialog opens instead. Text that passes replaceSpecStr then has
     * sensitive words replaced with "*" before sending.
     */
    open override fun onSendMessage(content: String) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        val users = PreferUserUtils.getInstance().login
        val certinfos = users.certinfos
        // Reads indexes 0 to 2 directly, so certinfos must hold at least three entries.
        if (certinfos[0].cfstate != 1 && certinfos[1].cfstate != 1 && certinfos[2].cfstate != 1) {
            AuthDialog(this).show()
            return
        }
        // When replaceSpecStr returns null, nothing is sent.
        val filteredText = replaceSpecStr(content) ?: return
        //检查敏感词
        val filteredContact = SensitivewordFilter.getInstance().replaceSensitiveWord(filteredText, 1, "*")
        sendTextMessage(filteredContact)
    }

    /**
     * Uses the same identity gate as onSendMessage. emojicon is dereferenced with !!, so the input
     * menu must pass a non-null expression.
     */
    open override fun onBigExpressionClicked(emojicon: EaseEmojicon?) {
        val users = PreferUserUtils.getInstance().login
        val certinfos = users.certinfos
        if (certinfos[0].cfstate != 1 && certinfos[1].cfstate != 1 && certinfos[2].cfstate != 1) {
            AuthDialog(this).show()
            return
        }
        sendBigExpressionMessage(emojicon!!.name, emojicon.identityCode)
    }

    /**
     * send big expression message
     *
     * @param name
     * @param identityCode
     */
    protected fun sendBigExpressionMessage(name: String, identityCode: String) {
        sendMessage(EaseCommonUtils.createExpressionMessage(toChatUsername, name, identityCode))
    }


    /**
     * 发送文本消息
     *
     * @param content message content
     */
    protected fun sendTextMessage(content: String) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername))
    }

    /**
     * Single exit point for all outgoing messages. It adds the status callback and the sender's
     * nickname, photo and uid (stored as a string) as message attributes, sends, then scrolls to
     * the newest row.
     */
    protected fun sendMessage(message: EMMessage?) {
        if (message == null) {
            return
        }
        message.setMessageStatusCallback(messageStatusCallback)
        message.setAttribute("nickname", PreferUserUtils.getInstance().login.nickname)
        message.setAttribute("photo", PreferUserUtils.getInstance().login.photo)
        message.setAttribute("uid", PreferUserUtils.getInstance().login.uid.toString())
        EMClient.getInstance().chatManager().sendMessage(message)
        findViewById<EaseChatMessageList>(R.id.message_list).refreshSelectLast()
    }

    /**
     * A user the lookup finds is opened in FROM_HOME mode when it is the logged-in user and in
     * FROM_PART mode otherwise. When the lookup finds nothing, only the logged-in user's own
     * hxUserName, matched case-sensitively, still opens a profile.
     */
    override fun onUserAvatarClick(username: String?) {
        val user = MyEaseUserUtils.getInstance().getUserInfo(username)
        if (user != null) {
            if (user.uid == PreferUserUtils.getInstance().login.uid) {
                PeopleHomeActivity.startActivity(this, user.uid, PeopleHomeActivity.FROM_HOME, -1)
            } else {
                PeopleHomeActivity.startActivity(this, user.uid, PeopleHomeActivity.FROM_PART, -1)
            }

        } else {
            if (username.equals(PreferUserUtils.getInstance().login.hxUserName, false)) {
                PeopleHomeActivity.startActivity(this, PreferUserUtils.getInstance().login.uid, PeopleHomeActivity.FROM_HOME, -1)
            } else {
                ToastUtil.shortToast("无法获取用户信息")
            }

        }
    }


    override fun onUserAvatarLongClick(username: String?) {

    }

    override fun onBubbleClick(message: EMMessage?): Boolean {
        return false
    }

    override fun onResendClick(message: EMMessage?): Boolean {
        return false
    }

    override fun onBubbleLongClick(message: EMMessage?) {
    }

    override fun onMessageInProgress(message: EMMessage?) {
    }

    override fun onBackPressed() {
        // The activity finishes only when the input menu's onBackPressed returns true.
        // super.onBackPressed is not called, so there is no other path to finishing here.
        if (findViewById<EaseChatInputMenu>(R.id.input_menu).onBackPressed()) {
            finish()
        }
    }

    override fun onPressToSpeakBtnTouch(v: View?, event: MotionEvent?): Boolean {
        // Consumes every touch on the press-to-speak button without acting on it.
        return true
    }

    private inner class CustomChatRowProvider : EaseCustomChatRowProvider {
        /**
         * Checks run in a fixed order: voice call, video call, recall, non-empty conferenceId,
         * then em_conference_op equal to "invite". Example: a received TXT message with
         * is_video_call true returns 4. A TXT message with none of these attributes, or any
         * non-TXT message, returns 0.
         */
        override fun getCustomChatRowType(message: EMMessage): Int {

            if (message.type === EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return if (message.direct() === EMMessage.Direct.RECEIVE) MESSAGE_TYPE_RECV_VOICE_CALL else MESSAGE_TYPE_SENT_VOICE_CALL
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    return if (message.direct() === EMMessage.Direct.RECEIVE) MESSAGE_TYPE_RECV_VIDEO_CALL else MESSAGE_TYPE_SENT_VIDEO_CALL
                } else if (message.getBooleanAttribute("message_recall", false)) {
                    return MESSAGE_TYPE_RECALL
                } else {
                    val conferenceId = message.getStringAttribute("conferenceId", "")
                    if (("" != conferenceId)) {
                        return MESSAGE_TYPE_CONFERENCE_INVITE
                    } else {
                        val confOp = message.getStringAttribute("em_conference_op", "")
                        if ("invite" == confOp) {
                            return MESSAGE_TYPE_LIVE_INVITE
                        }
                    }
                }
            }
            return 0
        }

        /**
         * Uses the same checks in the same order as getCustomChatRowType, so a message that gets a
         * non-zero type also gets a presenter. Voice and video calls share
         * EaseChatVoiceCallPresenter. Null means the list's default row.
         */
        override fun getCustomChatRow(message: EMMessage, position: Int, adapter: BaseAdapter): EaseChatRowPresenter? {
            if (message.type === EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)
                        || message.getBooleanAttribute("is_video_call", false)) {
                    return EaseChatVoiceCallPresenter()
                } else if (message.getBooleanAttribute("message_recall", false)) {
                    return EaseChatRecallPresenter()
                } else {
                    val conferenceId = message.getStringAttribute("conferenceId", "")
                    if (("" != conferenceId)) {
                        return ChatRowConferenceInvitePresenter()
                    } else {
                        val confOp = message.getStringAttribute("em_conference_op", "")
                        if ("invite" == confOp) {
                            return ChatRowLivePresenter()
                        }
                    }

                }
            }
            return null
        }

        override fun getCustomChatRowTypeCount(): Int {
            // Declares 14 custom row types to the message list. The ids returned above reach at
            // most 9.
            return 14
        }
    }


    /**
     * Configures compression and picker options on the inherited takePhoto before picking a single
     * image. The result arrives in takeSuccess, takeFail or takeCancel.
     */
    protected fun selectPicFromLocal() {
        configCompress(takePhoto)
        configTakePhotoOption(takePhoto)
        takePhoto.onPickMultiple(1)
    }

    open override fun takeSuccess(result: TResult?) {
        if (result != null) {
            // Uses the compressed file of the last selected image. With onPickMultiple(1), that is
            // the only image.
            val compressPath = (result.images[result.images.size - 1]).compressPath
            if (isFire) {
                val selectedImageFire = Uri.parse(compressPath)
                sendPicByUri(selectedImageFire, 1)
            } else {
                val selectedImageFire = Uri.parse(compressPath)
                sendPicByUri(selectedImageFire, 0)
            }

        }
    }

    override fun takeFail(result: TResult?, msg: String?) {
        ToastUtil.shortToast(msg)
    }

    override fun takeCancel() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result other than RESULT_OK is ignored, and REQUEST_CODE_CAMERA results are
        // skipped as well.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != REQUEST_CODE_CAMERA) {
                if (requestCode == 1008) { // 单选阅后即焚
                    // Stores the burn-after-reading choice for the next picked image.
                    isFire = data!!.getBooleanExtra("isFire", false)
                } else if (requestCode == REQUEST_CODE_LOCAL) { // send local image
                    if (data != null) {
                        val selectedImage = data.data
                    }


                } else if (requestCode == REQUEST_CODE_EDITE_IMAGE) {  // edited image
                    val editedPath = data!!.getStringExtra("extra_output")
                } else if (requestCode == REQUEST_CODE_MAP) { // location
                    val latitude = data!!.getDoubleExtra("latitude", 0.0)
                    val longitude = data.getDoubleExtra("longitude", 0.0)
                    val locationAddress = data.getStringExtra("address")
                    if (locationAddress != null && locationAddress != "") {
                    }
                } else if (requestCode == REQUEST_CODE_DING_MSG) { // To send the message.
                    // Builds a ding message for the current partner from the returned text and
                    // sends it through sendMessage like any other message.
                    val msg = data!!.getStringExtra("msg")
                    //send the ding-type msg.
                    val dingMessage = EaseDingMessageHelper.get().createDingMessage(toChatUsername, msg)
                    sendMessage(dingMessage)
                }
            }
        }
    }

    /**
     * send image
     *
     * @param selectedImage
     */
    protected fun sendPicByUri(selectedImage: Uri, isFire: Int) {
        // Resolves the URI through the MediaStore DATA column to get a file path. A null result or
        // the literal string "null" counts as not found and shows a centred toast.
        val cursor = contentResolver.query(selectedImage, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
        if (cursor != null) {
            cursor.moveToFirst()
            val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            val picturePath = cursor.getString(columnIndex)
            cursor.close()

            if (picturePath == null || picturePath == "null") {
                val t = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT)
                t.setGravity(Gravity.CENTER, 0, 0)
                t.show()
                return
            }
            sendImageMessage(picturePath, isFire)
        } else {
            // When the resolver returns no cursor, the URI's path is treated as a plain file path,
            // as with the file paths takeSuccess parses.
            val file = File(selectedImage.path)
            if (!file.exists()) {
                val t = Toast.makeText(this, R.string.cant_find_pictures, Toast.LENGTH_SHORT)
                t.setGravity(Gravity.CENTER, 0, 0)
                t.show()
                return

            }
            sendImageMessage(file.absolutePath, isFire)
        }

    }

    /**
     * send image message
     *
     * @param imagePath
     */
    protected fun sendImageMessage(imagePath: String, isFire: Int) {
        // Applies the same identity gate as text messages before the image message is built.
        val users = PreferUserUtils.getInstance().login
        val certinfos = users.certinfos
        if (certinfos[0].cfstate != 1 && certinfos[1].cfstate != 1 && certinfos[2].cfstate != 1) {
            AuthDialog(this).show()
            return
        }
        val message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername)
        // Stored as an Int, either 0 or 1 as chosen in takeSuccess, not as a Boolean.
        message.setAttribute("FireAfterRead", isFire)
        sendMessage(message)

    }


    /**
     * item ids
     */
    internal val ITEM_TAKE_PICTURE = 1
    val ITEM_PICTURE = 2
    internal val ITEM_LOCATION = 3


    /**
     * Maps extend-menu item ids to actions. Only ITEM_PICTURE does anything, and it opens the
     * single-image picker.
     */
    inner class MyItemClickListener : EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {

        override fun onClick(itemId: Int, view: View?) {
            when (itemId) {
                ITEM_TAKE_PICTURE -> {
                }

                ITEM_PICTURE -> selectPicFromLocal()
                ITEM_LOCATION -> {
                }
            }// Location
        }
    }

    companion object {
        /**
         * The extra keys written here must match the keys onCreate reads back.
         */
        fun startActivity(context: Context, userId: String, nickname: String, distence: String) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("nickname", nickname)
            intent.putExtra("distence", distence)
            context.startActivity(intent)
        }
    }
}

/*
 * Drives the app's chat, conversation-tab and notification screens under Robolectric, against a
 * StubServer started once for the class and an in-process IM server reset before every test. Each
 * test makes fresh accounts with user(), stores one of them and logs its IM account in with
 * signIn(), then opens screens through the start methods the app itself uses. It checks both the
 * visible text, read back by screen(), and the IM SDK's conversations. Switching to the receiving
 * account goes through signIn() again, which logs the previous IM user out first. Most steps end
 * by idling the main looper, because Robolectric runs posted UI work only then.
 */
package com.sydelia.teltevel.message;

import static com.sydelia.teltevel.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMStandInServer;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.module.me.RxMineAPI;
import com.sydelia.core.module.me.request.FeedBackParam;
import com.sydelia.core.module.me.response.FeedbackInfo;
import com.sydelia.core.net.KJJSubscriber;
import com.sydelia.core.utils.PreferUserUtils;
import com.sydelia.teltevel.AppDriver;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.home.activity.MainActivity;
import com.sydelia.teltevel.home.dialog.AuthDialog;
import com.sydelia.teltevel.login.activity.LoginAndRegisterActivity;
import com.sydelia.teltevel.me.activity.PeopleHomeActivity;
import com.sydelia.teltevel.message.activity.ChatActivity;
import com.sydelia.teltevel.message.activity.NotificationActivity;
import lanravia.dialog.KAlertDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * The message part's jobs for signed-in users, on the backend stand-in and the IM stand-in: chat
 * (text, picture, history, custom rows, certification gate, receiving), the conversation tab and
 * its connection handling, and the notification list. Conscrypt is off: with it as first security
 * provider the stand-in server's JDK TLS can't set up its named groups.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageJobsTest {

    /**
     * Started before the first test and stopped after the last, so backend accounts from earlier
     * tests stay on it for the whole class.
     */
    private static StubServer server;
    /**
     * Phone-number counter shared by all tests; user() increments it before use, so every account
     * gets a new number. The test with the extra IM-only account also appends the counter's
     * current value to that account's name.
     */
    private static int phones = 8000;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs before each test; only the IM side is reset here, while the backend StubServer keeps
     * its data.
     */
    @Before
    public void freshIm() {
        EMStandInServer.reset();
    }

    // ---- chat -------------------------------------------------------------------------------

    @Test
    public void sentTextShowsMaskedInTheChatAndReachesTheOtherAccount() throws Exception {
        // a is certified so that it may send; b stays uncertified because only receiving is
        // checked for it.
        LoginInfo a = user(true), b = user(false);
        signIn(a);
        // The distance string given to chat() shows in the chat header together with the peer's
        // nickname.
        ChatActivity chat = chat(b, "1.5km").get();
        assertTrue(screen(chat).contains(b.getNickname()) && screen(chat).contains("1.5km"));
        // A whitespace-only text also goes through the send button; the count of 1 asserted below
        // shows that it produced no message.
        send(chat, "   ");
        send(chat, "我的电话13800001111");
        // The digits of the phone number are replaced by asterisks before the row is drawn, as the
        // expected text shows.
        waitFor(() -> screen(chat).contains("我的电话****"));
        AppDriver.show(chat, "chat-sent");
        // conversation(b) reads the sender's local copy of the conversation with b.
        assertEquals(1, conversation(b).getAllMsgCount());

        // Logging in as b delivers the stored message; from here on, conversation(a) is b's side
        // of the conversation.
        signIn(b);
        EMMessage got = conversation(a).getLastMessage();
        assertEquals("我的电话****", ((EMTextMessageBody) got.getBody()).getMessage());
        assertEquals(EMMessage.Direct.RECEIVE, got.direct());
        assertEquals(1, conversation(a).getUnreadMsgCount());
        // The sender's nickname and uid travel with the message as string attributes.
        assertEquals(a.getNickname(), got.getStringAttribute("nickname"));
        assertEquals(String.valueOf(a.getUid()), got.getStringAttribute("uid"));
    }

    @Test
    public void wordsOfTheListTheMainScreenFetchedAreMaskedAndOtherTextsGoOutUnchanged() throws Exception {
        LoginInfo a = user(true), b = user(false);
        signIn(a);
        // Setting up the main screen makes it fetch the masked-word list and write it to the
        // keyWork file; waiting for the file means the list exists before the chat sends anything.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File keyWords = new File(main.getFilesDir(), "keyWork");
        waitFor(keyWords::exists);
        ChatActivity chat = chat(b, "未知").get();
        send(chat, "周末去赌博吗");
        send(chat, "周末去打球吗");
        // Both texts must have gone out before switching accounts, or b could log in before the
        // second one is sent.
        waitFor(() -> conversation(b).getAllMsgCount() == 2);

        signIn(b);
        // loadMoreMsgFromDB(null, 2) returns the last two messages oldest first, so index 0 is the
        // first text sent.
        List<EMMessage> got = conversation(a).loadMoreMsgFromDB(null, 2);
        // Only the listed word is masked and the text around it is kept; here a two-character word
        // becomes two asterisks.
        assertEquals("周末去**吗", ((EMTextMessageBody) got.get(0).getBody()).getMessage());
        assertEquals("周末去打球吗", ((EMTextMessageBody) got.get(1).getBody()).getMessage());
    }

    @Test
    public void uncertifiedSenderGetsTheAuthDialogAndNothingIsSent() throws Exception {
        LoginInfo a = user(false), b = user(false);
        signIn(a);
        ChatActivity chat = chat(b, "未知").get();
        send(chat, "你好");
        // waitFor returns the first non-null value of its supplier, so the lambda yields the
        // latest dialog only once that dialog is an AuthDialog.
        Dialog shown = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(shown.isShowing());
        assertEquals(0, conversation(b).getAllMsgCount());
    }

    @Test
    public void pickedPictureIsSentAsAnImageMessage() throws Exception {
        LoginInfo a = user(true), b = user(false);
        signIn(a);
        ChatActivity chat = chat(b, "未知").get();
        // Granted before the tap, since the pick intent is expected right after it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The input bar's more button is found by its view tag, and its picture entry by its
        // label.
        chat.getWindow().getDecorView().findViewWithTag("ease_more").performClick();
        withText(chat.getWindow().getDecorView(), "图片").performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 64x48 single-colour PNG written to app storage is returned as the picker's result, by
        // its file Uri.
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "car.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        EMMessage sent = waitFor(() -> conversation(b).getLastMessage());
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        // The image row counts as the list's only child once the send has been rendered.
        waitFor(() -> messageList(chat).getChildCount() == 1);
        AppDriver.show(chat, "chat-image");
        // The first back press does not finish the chat; only the second one does.
        chat.onBackPressed();
        assertFalse(chat.isFinishing());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());

        signIn(b);
        assertEquals(EMMessage.Type.IMAGE, conversation(a).getLastMessage().getType());
    }

    @Test
    public void historyLoadsAPageAndPullingLoadsOlderMessagesUntilNoneAreLeft() throws Exception {
        LoginInfo a = user(true), b = user(false);
        // 25 messages from b wait for a before a logs in, which is more than the first page of 20
        // loaded below.
        for (int i = 1; i <= 25; i++) {
            incoming(b, a, "第" + i + "条");
        }
        signIn(a);
        ChatActivity chat = chat(b, "未知").get();
        ListView list = messageList(chat);
        waitFor(() -> list.getAdapter().getCount() == 20);
        // Opening the chat marks the loaded history as read.
        assertEquals(0, conversation(b).getUnreadMsgCount());
        // The list is scrolled to its top before each pull, where a user's pull starts.
        list.setSelection(0);
        pullDown(chat);
        // The second load adds the remaining 5 (20 + 5 = 25), and the oldest text is visible once
        // the list is at its top.
        waitFor(() -> list.getAdapter().getCount() == 25);
        list.setSelection(0);
        assertTrue(screen(chat).contains("第1条"));
        pullDown(chat);
        // With nothing older left, a further pull only shows the no-more-messages toast.
        waitFor(() -> "没有更多的消息了".equals(ShadowToast.getTextOfLatestToast()));

        // c is created without signing in as c, so a stays logged in, and c has no messages with
        // a.
        LoginInfo c = user(false);
        ChatActivity empty = chat(c, "未知").get();
        assertEquals(0, messageList(empty).getAdapter().getCount());
        // Opening an empty chat must not add a conversation for c to the SDK; conversation(c) is
        // not used here because it creates one.
        assertFalse(EMClient.getInstance().chatManager().getAllConversations().containsKey(c.getHxUserName()));
    }

    @Test
    public void callRecallConferenceAndLiveMessagesRenderWithTheirOwnRows() throws Exception {
        LoginInfo a = user(true), b = user(false);
        // incoming() sets one attribute per message: Boolean values for the call and recall flags,
        // String values for the conference id and the live-invite operation.
        incoming(b, a, "通话时长 00:42", "is_voice_call", true);
        incoming(b, a, "撤回", "message_recall", true);
        incoming(b, a, "来开会", "conferenceId", "c-1");
        incoming(b, a, "来看直播", "em_conference_op", "invite");
        signIn(a);
        ChatActivity chat = chat(b, "未知").get();
        // The live-invite label belongs to the last of the four messages, so the wait ends once it
        // is drawn; the captured text then serves as the assertion message.
        String shown = waitFor(() -> screen(chat).contains("直播邀请") ? screen(chat) : null);
        AppDriver.show(chat, "chat-custom-rows");
        assertTrue(shown, shown.contains("语音通话") && shown.contains("通话时长 00:42"));
        assertTrue(shown, shown.contains(" 撤回了一条消息"));
        assertTrue(shown, shown.contains("会议邀请") && shown.contains("来开会") && shown.contains("来看直播"));
    }

    @Test
    public void openChatReceivesAndReadsNewMessagesOnlyWhileResumed() throws Exception {
        LoginInfo a = user(true), b = user(false);
        signIn(a);
        // The controller is kept so the test can pause, stop and destroy the chat itself.
        ActivityController<ChatActivity> chat = chat(b, "未知");
        incoming(b, a, "到了吗");
        // While the chat is resumed it shows the new text and marks it read, so the unread count
        // stays 0.
        waitFor(() -> screen(chat.get()).contains("到了吗"));
        assertEquals(0, conversation(b).getUnreadMsgCount());
        chat.pause();
        incoming(b, a, "在门口");
        // After the pause, the new message is only counted as unread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, conversation(b).getUnreadMsgCount());
        chat.stop().destroy(); // the closed chat no longer hears the connection
        // The client's private connectionListeners field is read by reflection to check the
        // comment above.
        Field listeners = EMClient.class.getDeclaredField("connectionListeners");
        listeners.setAccessible(true);
        assertFalse(((Collection<?>) listeners.get(EMClient.getInstance())).contains(chat.get()));
    }

    // ---- conversation tab -------------------------------------------------------------------

    @Test
    public void conversationTabListsThePeerWithLastMessageTimeAndUnreadCountAndOpensTheChat() throws Exception {
        // Here b is the certified sender and a is the receiver whose tab is checked.
        LoginInfo a = user(false), b = user(true);
        signIn(b);
        ActivityController<ChatActivity> sender = chat(a, "未知");
        send(sender.get(), "在吗");
        send(sender.get(), "晚上好");
        waitFor(() -> screen(sender.get()).contains("晚上好"));
        // The sending chat is fully destroyed before a logs in on the same client.
        sender.pause().stop().destroy();

        signIn(a);
        MainActivity main = messageTab().get();
        // The wait lasts until the last text and b's nickname show in the same row.
        View row = waitFor(() -> {
            View r = conversationRow(main, "晚上好");
            return r != null && b.getNickname().equals(text(r, R.id.tv_message_name)) ? r : null;
        });
        // The badge counts both messages sent, and the time field holds the last message's time.
        assertEquals("2", text(row, R.id.new_msg_number));
        assertFalse(text(row, R.id.tv_message_time).isEmpty());
        // Besides the conversation row, the tab also shows a notice row whose text contains 欢迎加入.
        waitFor(() -> screen(main).contains("欢迎加入"));
        AppDriver.show(main, "message-tab");

        row.performClick();
        // AppDriver.follow opens the activity that main started, here the chat with b.
        ChatActivity chat = (ChatActivity) AppDriver.follow(main);
        assertTrue(screen(chat).contains(b.getNickname()) && screen(chat).contains("在吗"));
        assertEquals(0, conversation(b).getUnreadMsgCount());
        // The first row is b's earliest message; its first clickable image opens b's profile with
        // b's uid in the buidId extra.
        firstClickableImage(messageList(chat).getChildAt(0)).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(PeopleHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(b.getUid(), profile.getIntExtra("buidId", -1));
    }

    @Test
    public void newMessagesRefreshTheTabAndAnUnknownSenderGetsNoOtherRowsName() throws Exception {
        LoginInfo a = user(false), b = user(true);
        signIn(b);
        ActivityController<ChatActivity> sender = chat(a, "未知");
        send(sender.get(), "早");
        waitFor(() -> conversation(a).getAllMsgCount() == 1);
        sender.pause().stop().destroy();
        signIn(a);
        MainActivity main = messageTab().get();
        waitFor(() -> {
            View r = conversationRow(main, "早");
            return r != null && b.getNickname().equals(text(r, R.id.tv_message_name));
        });

        // This account exists only on the IM server and not on the backend, so the tab has no
        // nickname for it and shows its IM user name.
        EMStandInServer.createAccount("kefu" + phones, "pw");
        // The message is created with a as its recipient and handed to the IM server as sent by
        // the new account.
        EMMessage notice = EMMessage.createTxtSendMessage("系统消息", a.getHxUserName());
        EMStandInServer.send("kefu" + phones, notice);
        View row = waitFor(() -> conversationRow(main, "系统消息"));
        assertEquals("1", text(row, R.id.new_msg_number));
        assertEquals("kefu" + phones, text(row, R.id.tv_message_name));
        // b's row keeps b's nickname after the new row arrives.
        assertEquals(b.getNickname(), text(conversationRow(main, "早"), R.id.tv_message_name));
    }

    @Test
    public void connectionLossShowsTheBarAndLoginElsewhereLeadsToTheLoginScreen() throws Exception {
        LoginInfo a = user(false);
        signIn(a);
        ActivityController<MainActivity> main = messageTab();
        View bar = main.get().findViewById(R.id.tvNetWorkStatuse);
        // With no active network, the device looks offline to the app.
        ConnectivityManager cm = (ConnectivityManager) main.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        EMStandInServer.disconnect(2); // the SDK's NETWORK_ERROR
        waitFor(() -> bar.getVisibility() == View.VISIBLE);
        EMStandInServer.reconnect();
        // Reconnecting hides the bar again.
        waitFor(() -> bar.getVisibility() == View.GONE);

        // A login from another device brings up a KAlertDialog whose message mentions the other
        // device.
        EMStandInServer.disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        Dialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() instanceof KAlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(((TextView) dialog.findViewById(lanravia.dialog.R.id.k_alert_dialog_message)).getText()
                .toString().contains("其他设备"));
        // Its cancel button clears the stored login, opens the login screen and finishes the main
        // screen.
        dialog.findViewById(lanravia.dialog.R.id.button_cancel).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertNull(PreferUserUtils.getInstance().getLogin());
        assertTrue(main.get().isFinishing());

        // The destroyed tab no longer hears the connection.
        main.pause().stop().destroy();
        // The same disconnect is raised for a fresh login and the looper is idled; this step
        // passes as long as it completes without an exception.
        signIn(a);
        EMStandInServer.disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- notifications ----------------------------------------------------------------------

    @Test
    public void noticeRowOpensTheNotificationListWhichPagesOnPullUp() throws Exception {
        LoginInfo a = user(false);
        signIn(a);
        // Ten feedbacks sent through the app's API fill the notification list beyond its first
        // page.
        for (int i = 1; i <= 10; i++) {
            feedback("第" + i + "次反馈");
        }
        MainActivity main = messageTab().get();
        // The tab's notice row shows the feedback receipt text; the click goes to that text's
        // parent view.
        View notice = waitFor(() -> withText(main.getWindow().getDecorView(), "我们已收到你的反馈，感谢你的支持。"));
        ((View) notice.getParent()).performClick();
        NotificationActivity notifications = (NotificationActivity) AppDriver.follow(main);
        ViewGroup recycler = notifications.findViewById(R.id.recycler_notify);
        assertTrue(screen(notifications).contains("服务提醒"));
        // The first page holds 10 of the 11 notices.
        waitFor(() -> ((RecyclerView) recycler).getAdapter().getItemCount() == 10);
        AppDriver.show(notifications, "notifications");
        ((RecyclerView) recycler).scrollToPosition(9);
        // Idling after scrolling to the last row lets the layout settle before the drag asks for
        // the next page.
        shadowOf(Looper.getMainLooper()).idle();
        // drag() with dy -400 starts near the bottom of the refresh layout and moves the finger
        // up, which loads more.
        drag(notifications.findViewById(R.id.refresh_layout), -400);
        waitFor(() -> ((RecyclerView) recycler).getAdapter().getItemCount() == 11);
        ((RecyclerView) recycler).scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // The eleventh notice carries the welcome text and is checked after scrolling to position
        // 10.
        assertTrue(screen(notifications).contains("欢迎加入"));
    }

    @Test
    public void expiredLoginOnTheNotificationListOpensTheLoginScreen() throws Exception {
        // A hand-made login with token "expired" and uid 7 replaces any stored login.
        LoginInfo stale = new LoginInfo();
        stale.setToken("expired");
        stale.setUid(7);
        PreferUserUtils.getInstance().setLogin(stale);
        Activity from = Robolectric.setupActivity(Activity.class);
        // The list is started through its own start method from a plain activity, then followed.
        NotificationActivity.Companion.startActivity(from);
        Activity notifications = AppDriver.follow(from);
        // The wait ends as soon as the notification list starts another activity.
        Intent next = waitFor(() -> shadowOf(notifications).getNextStartedActivity());
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** A new account (backend + IM account); certified = its real-person certification passed. */
    private static LoginInfo user(boolean certified) {
        String phone = "1370000" + (++phones);
        LoginInfo info = AppDriver.signUp(server, phone, "secret12");
        // Certification is set on the returned object only, in its second cert entry; the app sees
        // it once signIn stores this LoginInfo.
        if (certified) {
            info.getCertinfos().get(1).setCfstate(1);
        }
        return info;
    }

    /** Stores the login and signs its IM account in, as the login screen does. */
    private static void signIn(LoginInfo info) {
        PreferUserUtils.getInstance().setLogin(info);
        // Logging out the previous IM user first lets a test switch between its accounts on the
        // one client.
        if (EMClient.getInstance().getCurrentUser() != null) {
            EMClient.getInstance().logout(true);
        }
        AtomicBoolean done = new AtomicBoolean();
        EMClient.getInstance().login(info.getHxUserName(), info.getHxpwd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(int code, String error) {
                // A failed login raises an AssertionError from the callback instead of setting the
                // flag.
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Blocks until onSuccess has set the flag.
        waitFor(done::get);
    }

    /** The chat with peer, opened as the home feed and people home open it. */
    private static ActivityController<ChatActivity> chat(LoginInfo peer, String distance) {
        // A plain activity is the starting point so that ChatActivity's own start method builds
        // the intent and its extras; that intent is then replayed into a built ChatActivity.
        Activity from = Robolectric.setupActivity(Activity.class);
        ChatActivity.Companion.startActivity(from, peer.getHxUserName(), peer.getNickname(), distance);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        // Idling runs the work the chat posted during setup before the controller is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** The main screen with its 消息 tab shown. */
    private static ActivityController<MainActivity> messageTab() {
        // The looper is idled before and after the tab click, so work posted by setup and by the
        // tab switch has run when the controller is returned.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.tv_main_tab_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A text message from one account to another (with an attribute name, value), delivered by the IM stand-in. */
    private static void incoming(LoginInfo from, LoginInfo to, String text, Object... attribute) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to.getHxUserName());
        // The first optional argument is the attribute name; the second picks the setter: a
        // Boolean uses the boolean overload, and anything else is cast to String.
        if (attribute.length > 0 && attribute[1] instanceof Boolean) {
            message.setAttribute((String) attribute[0], (Boolean) attribute[1]);
        } else if (attribute.length > 0) {
            message.setAttribute((String) attribute[0], (String) attribute[1]);
        }
        // The IM server delivers the message as sent by from.
        EMStandInServer.send(from.getHxUserName(), message);
    }

    /**
     * Returns the current user's conversation with peer, creating an empty one if none exists,
     * because the third argument is true.
     */
    private static EMConversation conversation(LoginInfo peer) {
        return EMClient.getInstance().chatManager().getConversation(peer.getHxUserName(),
                EMConversation.EMConversationType.Chat, true);
    }

    private static void feedback(String content) {
        FeedBackParam param = new FeedBackParam();
        // The feedback goes out under the stored login's uid, so a login must already be stored.
        param.setUid(PreferUserUtils.getInstance().getLogin().getUid());
        param.setContent(content);
        // -1 marks that no answer has come yet; the wait ends only once the backend answers with
        // code 0.
        AtomicInteger code = new AtomicInteger(-1);
        RxMineAPI.feedBack(1, param, new KJJSubscriber<FeedbackInfo>() {
            @Override
            public void onSuccess(FeedbackInfo info) {
                code.set(info.getCode());
            }
        });
        waitFor(() -> code.get() == 0);
    }

    /**
     * Fills the chat input found by its tag and presses send; idling runs the send and the list
     * update it causes.
     */
    private static void send(Activity chat, String text) {
        View decor = chat.getWindow().getDecorView();
        ((EditText) decor.findViewWithTag("ease_input_text")).setText(text);
        decor.findViewWithTag("ease_send").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView messageList(Activity chat) {
        // The message-list widget wraps a ListView, which the tests count and scroll.
        return ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getListView();
    }

    /** Pulls the chat's message list down (its SwipeRefreshLayout's refresh), then lets the load run. */
    private static void pullDown(ChatActivity chat) throws Exception {
        SwipeRefreshLayout swipe = ((EaseChatMessageList) chat.findViewById(R.id.message_list)).getSwipeRefreshLayout();
        // mListener is read by reflection so that onRefresh can be called directly, the same call
        // a finished pull gesture leads to.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // idleFor advances the paused main looper by 700 ms, so work the refresh posted with a
        // delay inside that window also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** A vertical finger drag over the view (negative dy: upwards). */
    private static void drag(View view, float dy) {
        // For dy = -400 on a view of height H, the finger goes down at H - 10, moves up in ten
        // 40-pixel steps 10 ms apart to H - 410, and lifts at t + 120.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = dy < 0 ? view.getHeight() - 10 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The conversation row whose last-message text is content, or null. */
    private static View conversationRow(Activity main, String content) {
        // Only rows currently laid out as children of the recycler are searched.
        ViewGroup list = main.findViewById(R.id.recycler_message);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Children without a name field are skipped, so only conversation rows can match.
            if (row.findViewById(R.id.tv_message_name) != null && content.equals(text(row, R.id.tv_message_content))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View withText(View v, String text) {
        // Views that are invisible or gone, and everything under them, are skipped.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches on the exact full text, searched depth first, and returns the first hit.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ImageView firstClickableImage(View v) {
        // Visibility is not checked here; the first ImageView with a click listener in depth-first
        // order is returned.
        if (v instanceof ImageView && v.hasOnClickListeners()) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = firstClickableImage(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts of the screen, one a line. */
    private static String screen(Activity activity) {
        // Idling first brings pending UI updates onto the screen before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, so buttons and edit fields add their text too.
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}

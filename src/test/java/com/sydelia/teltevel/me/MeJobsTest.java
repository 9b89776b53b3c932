/*
 * Drives the "me" screens under Robolectric against a local StubServer and checks both what the
 * screens show and what the server then holds: the me tab, settings, password change, feedback,
 * the block and follow lists, people home pages with their more sheet, the certification hub,
 * photo upload, payment and status screens. Each test starts with two freshly registered users,
 * `me` (stored as the logged-in user) and `other`. UI steps go through small helpers that click,
 * idle the main looper and poll with `waitFor`. Server state is read back through `as`, which
 * makes one API call as a given user and then restores the stored login.
 */
package com.sydelia.teltevel.me;

import static com.sydelia.teltevel.AppDriver.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;
import com.google.gson.Gson;
import com.lanravia.utils.PrefHelper;
import com.lanravia.utils.PreferDefaultUtils;
import com.sydelia.core.module.BaseData;
import com.sydelia.core.module.home.RxHomeAPI;
import com.sydelia.core.module.home.request.*;
import com.sydelia.core.module.home.response.OtherPeopleInfo;
import com.sydelia.core.module.login.RxLoginAPI;
import com.sydelia.core.module.login.request.LoginParam;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.module.me.RxMineAPI;
import com.sydelia.core.module.me.request.*;
import com.sydelia.core.module.me.response.*;
import com.sydelia.core.module.part.RxParkAPI;
import com.sydelia.core.module.part.request.*;
import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo;
import com.sydelia.core.net.KJJSubscriber;
import com.sydelia.core.utils.PreferUserUtils;
import com.sydelia.teltevel.AppDriver;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.home.activity.*;
import com.sydelia.teltevel.home.dialog.AuthDialog;
import com.sydelia.teltevel.login.activity.LoginAndRegisterActivity;
import com.sydelia.teltevel.me.activity.*;
import com.sydelia.teltevel.me.dialog.ShareDialog;
import com.sydelia.teltevel.me.event.WeixinPaySuccessEvent;
import com.sydelia.teltevel.message.activity.ChatActivity;
import com.sydelia.teltevel.part.activity.*;
import com.sydelia.teltevel.utils.VideoFileCacheUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.*;
import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import stubserver.StubServer;

/** The me part's jobs (me tab, settings, lists, people home, certification and pay) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeJobsTest {

    /**
     * The `from` extra values PeopleHomeActivity expects. They are read from its companion so the
     * tests pass the same numbers the app compares against.
     */
    private static final int FROM_HOME = PeopleHomeActivity.Companion.getFROM_HOME();
    private static final int FROM_PART = PeopleHomeActivity.Companion.getFROM_PART();
    /**
     * One server for the whole class, started before the first test and stopped after the last
     * one.
     */
    private static StubServer server;
    /**
     * Suffix for generated phone numbers. It is static and only ever incremented, so every user
     * signed up during a run gets its own number.
     */
    private static int phones;
    /**
     * Both users are created fresh before each test, so no test sees follows, blocks or dynamics
     * left by another.
     */
    private LoginInfo me;
    private LoginInfo other;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signUp() throws Exception {
        // Registering a new pair for every test keeps server-side relations independent of test
        // order.
        me = newUser();
        other = newUser();
        // Stores `me` as the logged-in user, so every screen built afterwards acts and sends its
        // token as `me`.
        PreferUserUtils.getInstance().setLogin(me);
    }

    @Test
    public void meTabShowsTheStoredLoginAndEachRowOpensItsScreen() {
        // Certification index 1 (real person, going by the hub's labels) is marked approved until
        // ten days from now; the balance row is expected to read its remaining days.
        me.getCertinfos().get(1).setCfstate(1);
        me.getCertinfos().get(1).setRetopuptime(inTenDays());
        PreferUserUtils.getInstance().setLogin(me);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_tab_me);
        // The name is filled in after the tab is shown, so the test polls for it rather than
        // reading it at once.
        waitFor(() -> me.getNickname().equals(text(main, R.id.tv_me_name)));
        assertEquals("剩余10天", text(main, R.id.tv_me_balance));
        Intent home = clickStarts(main, R.id.ll_home_page, PeopleHomeActivity.class);
        assertEquals(me.getUid(), home.getIntExtra("buidId", 0));
        assertEquals(FROM_HOME, home.getIntExtra("from", 0));
        clickStarts(main, R.id.ll_follow, AboutListActivity.class);
        clickStarts(main, R.id.rl_modify_person, SettingUserInfoActivity.class);
        clickStarts(main, R.id.ll_update_auths, AuthSelectTypeActivity.class);
        // The wallet row and the update-certifications row are both expected to lead to the
        // certification hub.
        clickStarts(main, R.id.rlMoneyPackage, AuthSelectTypeActivity.class);
        clickStarts(main, R.id.ll_setting, SettingsActivity.class);
        click(main, R.id.ll_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsClearsTheCacheKeepsTheTogglesAndOpensItsRows() throws Exception {
        // A 3072-byte file in the video cache guarantees the cache size shown is not zero before
        // clearing.
        File clip = new File(VideoFileCacheUtils.getVideoCacheDir(app()), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[3072]);
        }
        SettingsActivity settings = open(SettingsActivity.class, null);
        assertTrue(text(settings, R.id.tvVersion).startsWith("V"));
        // The cache label starts empty and is filled later, so the test polls until it has text
        // and keeps that text for the toast check.
        String size = waitFor(() -> text(settings, R.id.tv_cache).isEmpty() ? null : text(settings, R.id.tv_cache));
        assertNotEquals("0B", size);
        click(settings, R.id.ll_clean_cache);
        // The success toast embeds the exact size text shown before clearing.
        waitFor(() -> ("您已成功清理" + size + "缓存").equals(toast()));
        waitFor(() -> "0B".equals(text(settings, R.id.tv_cache)));
        assertFalse(clip.exists());

        boolean voice = PreferDefaultUtils.getInstance().getVoice();
        boolean autoPlay = PreferDefaultUtils.getInstance().getAutoPlay();
        click(settings, R.id.setting_push_switch);
        click(settings, R.id.setting_auto_play_switch);
        assertEquals(!voice, PreferDefaultUtils.getInstance().getVoice());
        assertEquals(!autoPlay, PreferDefaultUtils.getInstance().getAutoPlay());
        // A new settings screen must read the toggled values back from PreferDefaultUtils, which
        // shows the switches are persisted rather than only flipped in the view.
        SettingsActivity again = open(SettingsActivity.class, null);
        assertEquals(!voice, ((Switch) again.findViewById(R.id.setting_push_switch)).isChecked());
        assertEquals(!autoPlay, ((Switch) again.findViewById(R.id.setting_auto_play_switch)).isChecked());

        // The contact-us row is checked only by the title of the screen it opens.
        assertEquals("联系我们", text(fromSettings(R.id.ll_contact_us), R.id.tv_default_toolbar));
    }

    @Test
    public void logoutEndsTheSessionAndShowsTheLoginScreen() {
        SettingsActivity settings = open(SettingsActivity.class, null);
        click(settings, R.id.ll_logout);
        // Waits for the login screen among started activities, since it may not be the first one
        // queued.
        next(settings, LoginAndRegisterActivity.class);
        assertEquals("退出成功", toast());
        assertTrue(settings.isFinishing());
        // After logout, no login is stored on the client.
        assertNull(stored());
        // `as` temporarily stores `me` again, so the request carries the old token. Getting code
        // 998 back shows the server has ended that session too.
        assertEquals(998, this.<BlackListInfo>as(me, s -> RxMineAPI.blackList(1, new BlackListParam(), cast(s))).getCode());
    }

    @Test
    public void modifyPasswordSendsACodeAndResetsThePassword() throws Exception {
        Activity modify = fromSettings(R.id.ll_modify_pwd);
        assertTrue(modify instanceof ModifyPasswordActivity);
        assertEquals(me.getPhone(), text(modify, R.id.et_phone_number));
        // The last code is remembered first, so the wait below only ends once a new code has been
        // issued for this phone.
        String before = server.lastSmsCode(me.getPhone());
        click(modify, R.id.tv_get_verifica);
        String code = waitFor(() -> before.equals(server.lastSmsCode(me.getPhone())) ? null : server.lastSmsCode(me.getPhone()));
        type(modify, R.id.et_verifica, code);
        type(modify, R.id.et_set_new_password, "newpass99");
        click(modify, R.id.iv_next);
        waitFor(() -> "密码修改成功".equals(toast()));
        assertTrue(modify.isFinishing());
        // Logging in again proves the change reached the server: the new password yields code 0,
        // and the old one is refused with a message.
        assertEquals(0, login("newpass99").getCode());
        assertEquals("密码错误", login("secret12").getMsg());
    }

    @Test
    public void feedbackNeedsTextAndClosesOnceSent() throws Exception {
        Activity feedback = fromSettings(R.id.ll_feedback);
        // With empty text, sending only shows a toast and the screen stays open.
        click(feedback, R.id.btn_send);
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.et_feedback, "希望增加夜间模式");
        click(feedback, R.id.btn_send);
        waitFor(() -> "反馈成功，感谢你的意见".equals(toast()));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void blackListShowsBlockedUsersEndsPagingRemovesOneAndOpensOne() throws Exception {
        // `third` is blocked after `other`, so a newest-first list shows `third` in row 0.
        LoginInfo third = newUser();
        for (LoginInfo u : new LoginInfo[]{other, third}) {
            AddBlackParam p = new AddBlackParam();
            p.setBuid(u.getUid());
            as(me, s -> RxMineAPI.addBlack(1, p, cast(s)));
        }
        // The black list is checked by counting blocked users on the server after a row is
        // removed.
        relationListJob(fromSettings(R.id.ll_black), R.id.recycler_message, third, this::blocked);
    }

    @Test
    public void followListShowsFollowedUsersEndsPagingUnfollowsOneAndOpensOne() throws Exception {
        LoginInfo third = newUser();
        for (LoginInfo u : new LoginInfo[]{other, third}) {
            AddFocusParam p = new AddFocusParam();
            p.setBuid(u.getUid());
            as(me, s -> RxHomeAPI.addFocus(1, p, cast(s)));
        }
        AboutListActivity list = open(AboutListActivity.class, null);
        assertEquals("关注", text(list, R.id.tv_default_toolbar));
        // The same list job serves follows; the server count comes from the focus list endpoint.
        relationListJob(list, R.id.recycler_follow, third,
                () -> this.<FocusListInfo>as(me, s -> RxMineAPI.focusList(1, new FocusParam(), cast(s))).getPage().getList().size());
    }

    @Test
    public void followAndBlackListsLoadTheirSecondPage() throws Exception {
        List<LoginInfo> users = new ArrayList<>(Collections.singletonList(other));
        // Eleven users fill one page of ten, so the eleventh can only appear after a load-more.
        while (users.size() < 11) { // a page of 10 and a page of 1
            users.add(newUser());
        }
        for (LoginInfo u : users) {
            AddFocusParam p = new AddFocusParam();
            p.setBuid(u.getUid());
            as(me, s -> RxHomeAPI.addFocus(1, p, cast(s)));
        }
        secondPageAppends(open(AboutListActivity.class, null).findViewById(R.id.recycler_follow));
        for (LoginInfo u : users) { // blocking also ends the follow
            AddBlackParam p = new AddBlackParam();
            p.setBuid(u.getUid());
            as(me, s -> RxMineAPI.addBlack(1, p, cast(s)));
        }
        secondPageAppends(fromSettings(R.id.ll_black).findViewById(R.id.recycler_message));
    }

    /**
     * The first load must stop at exactly 10 rows, and a single pull must bring the total to 11.
     */
    private static void secondPageAppends(RecyclerView rv) {
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        pullUp(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
    }

    /** Newest first; a pull at the end ends paging; removing row 0 also removes it on the server; row 0 opens that user. */
    private void relationListJob(Activity list, int recycler, LoginInfo newest, Supplier<Integer> onServer) throws Exception {
        // Expects exactly two rows, the users added by the calling test.
        RecyclerView rv = list.findViewById(recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(newest.getNickname(), text(row(rv, 0), R.id.tv_follow_name));
        // Only two rows exist, so a pull must not add any; the count is asserted directly after
        // the pull's one-second idle.
        pullUp(rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The remove button in row 0 takes off the newest user, which must disappear both from the
        // list and from the server.
        row(rv, 0).findViewById(R.id.tvRemoveBlack).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, (int) onServer.get());
        // The remaining row is `other`, and tapping it must open that user's home page with
        // `other`'s id.
        row(rv, 0).findViewById(R.id.content_layout).performClick();
        assertEquals(other.getUid(), AppDriver.follow(list).getIntent().getIntExtra("buidId", 0));
    }

    @Test
    public void otherPeoplesHomeShowsProfilePagesDynamicsAndGatesFollowAndChat() {
        // Twelve dynamics fill one page of ten and two on the next.
        for (int i = 0; i < 12; i++) {
            publish(other, "动态" + i);
        }
        PeopleHomeActivity home = openHome(other, FROM_PART);
        assertEquals("@" + other.getNickname(), text(home, R.id.tvNickNameTag));
        assertEquals("该用户未填写个性签名···", text(home, R.id.tvSinger));
        assertEquals("关注", text(home, R.id.tvAbove));
        RecyclerView rv = home.findViewById(R.id.recycler_home_page);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // Newest first: the last one published is at the top.
        assertEquals("动态11", text(row(rv, 0), R.id.tvDescription));
        // The delete control is hidden on someone else's dynamics.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tvDelet).getVisibility());
        pullUp(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        // A third pull finds no more pages, so the count stays at 12.
        pullUp(rv);
        assertEquals(12, rv.getAdapter().getItemCount());

        // Without a paid VIP, follow shows the certification dialog and chat starts no screen.
        click(home, R.id.llAbove);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
        click(home, R.id.llChat);
        assertNull(shadowOf(home).getNextStartedActivity());
        // As the pay screen records a paid VIP on this client.
        stored().getCertinfos().get(2).setCfstate(1);
        click(home, R.id.llAbove);
        waitFor(() -> "取消关注".equals(text(home, R.id.tvAbove)));
        // The server's view of `other` (as seen by `me`) records the follow as "1", and as "0"
        // after unfollowing.
        assertEquals("1", profile(other).getFocus());
        click(home, R.id.llAbove);
        waitFor(() -> "关注".equals(text(home, R.id.tvAbove)));
        assertEquals("0", profile(other).getFocus());
        // Chat opens with `other`'s chat user name as the `userId` extra.
        assertEquals(profile(other).getHxUserName(), clickStarts(home, R.id.llChat, ChatActivity.class).getStringExtra("userId"));
    }

    @Test
    public void ownHomeDeletesADynamicAndOffersPublishing() {
        // Published in this order, so "第二条" is newest and sits in row 0.
        publish(me, "第一条");
        publish(me, "第二条");
        PeopleHomeActivity home = openHome(me, FROM_HOME);
        // The follow control is hidden on one's own home page.
        assertEquals(View.GONE, home.findViewById(R.id.llAbove).getVisibility());
        RecyclerView rv = home.findViewById(R.id.recycler_home_page);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        row(rv, 0).findViewById(R.id.tvDelet).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("第一条", text(row(rv, 0), R.id.tvDescription));
        PeopleDynamicListParam p = new PeopleDynamicListParam();
        p.setBuid(me.getUid());
        // Deleting in the list also removes the dynamic on the server, leaving one.
        assertEquals(1, this.<ParkingLotDynamiclistInfo>as(me, s -> RxParkAPI.peopleDynamiclist(1, p, cast(s))).getPage().getList().size());
        clickStarts(home, R.id.llPublish, SendPublishActivity.class);
    }

    @Test
    public void moreSheetBlocksUnblocksRemarksAndReports() {
        PeopleHomeActivity home = openHome(other, FROM_PART);
        // Each `openSheet` call taps the menu again and looks the sheet up by its tag, so every
        // block of this test works on a fresh sheet.
        View sheet = openSheet(home).getView();
        assertEquals("拉黑", text(sheet, R.id.tv_shielding));
        // Blocking asks for confirmation first; unblocking below needs no dialog.
        sheet.findViewById(R.id.tv_shielding).performClick();
        ShadowDialog.getLatestDialog().findViewById(lanravia.dialog.R.id.button_ok).performClick();
        waitFor(() -> blocked() == 1);
        View again = openSheet(home).getView();
        assertEquals("取消拉黑", text(again, R.id.tv_shielding));
        again.findViewById(R.id.tv_shielding).performClick();
        waitFor(() -> blocked() == 0);

        DialogFragment remark = openSheet(home);
        remark.getView().findViewById(R.id.tv_modify_remark).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_dialog)).setText("老同学");
        edit.findViewById(lanravia.dialog.R.id.button_ok).performClick();
        waitFor(() -> "备注成功".equals(toast()));
        assertEquals("老同学", profile(other).getNoteName());
        // Cancel must remove the sheet fragment once the looper has run.
        remark.getView().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertFalse(remark.isAdded());

        DialogFragment report = openSheet(home);
        // Report closes the sheet and opens ReportActivity for the viewed user's id.
        report.getView().findViewById(R.id.tv_report).performClick();
        idle();
        assertFalse(report.isAdded());
        Intent reporting = shadowOf(home).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), reporting.getComponent().getClassName());
        assertEquals(other.getUid(), reporting.getIntExtra("otherId", 0));
    }

    @Test
    public void hubShowsPricesAndStatesAndRoutesEachType() {
        AuthSelectTypeActivity hub = open(AuthSelectTypeActivity.class, null);
        // Prices arrive from the server after the screen opens; the car price is used as the sign
        // that they have loaded.
        waitFor(() -> "¥30".equals(text(hub, R.id.tvCarMoney)));
        assertEquals("¥20", text(hub, R.id.tvRealPersonMoney));
        assertEquals("¥68", text(hub, R.id.tvVipMoney));
        waitFor(() -> hub.findViewById(R.id.tvAuthStatueCar).getVisibility() == View.GONE);
        // Without a main photo on file, the ensure button sends the user to set a home picture
        // first.
        clickStarts(hub, R.id.btnEnsure, SettingHomePictureActivity.class);

        UploadMainImageParam photo = new UploadMainImageParam();
        photo.setMainImgUrl("http://127.0.0.1/main.jpg");
        // Once a main photo is uploaded, a fresh hub is expected to update the stored login; the
        // test waits for the stored photo URL to change.
        as(me, s -> RxHomeAPI.uploadMainImage(1, photo, cast(s)));
        AuthSelectTypeActivity hub2 = open(AuthSelectTypeActivity.class, null);
        waitFor(() -> "http://127.0.0.1/main.jpg".equals(stored().getMainPhoto()) && !text(hub2, R.id.tvVipMoney).isEmpty());
        click(hub2, R.id.radioBtnCar);
        assertTrue(text(hub2, R.id.tvDescrption).contains("车辆认证"));
        // The car screen receives that type's price list, which has two entries.
        assertEquals(2, ((List<?>) clickStarts(hub2, R.id.btnEnsure, AuthCarInfoActivity.class).getSerializableExtra("list")).size());
        click(hub2, R.id.radioBtnRealPerson);
        clickStarts(hub2, R.id.btnEnsure, AuthRealPersonActivity.class);
        click(hub2, R.id.radioBtnVip);
        // The pay screen's `isCar` extra is 3 for VIP, as it is 1 for car and 2 for real person
        // elsewhere in these tests.
        assertEquals(3, clickStarts(hub2, R.id.btnEnsure, AuthCarOrVipOrRealPersonPayActivity.class).getIntExtra("isCar", 0));

        // The labels for states a review sets (0 under review, 1 approved until retopuptime, 2 rejected).
        LoginInfo reviewed = new Gson().fromJson(new Gson().toJson(stored()), LoginInfo.class);
        // A Gson round trip gives a separate copy, so these edits do not change the stored login
        // itself.
        reviewed.getCertinfos().get(0).setCfstate(0);
        reviewed.getCertinfos().get(1).setCfstate(1);
        reviewed.getCertinfos().get(1).setRetopuptime(inTenDays());
        reviewed.getCertinfos().get(2).setCfstate(2);
        hub2.refreshTokenSuccess(reviewed);
        assertEquals(View.VISIBLE, hub2.findViewById(R.id.tvAuthStatueCar).getVisibility());
        assertEquals("审核中", text(hub2, R.id.tvAuthStatueCar));
        assertEquals("剩余10天", text(hub2, R.id.tvAuthStatuePeople));
        assertEquals("认证失败", text(hub2, R.id.tvAuthStatueVip));
        reviewed.getCertinfos().get(2).setCfstate(0);
        hub2.refreshTokenSuccess(reviewed);
        assertEquals("", text(hub2, R.id.tvAuthStatueVip));
        // While the car certification is under review, ensure starts nothing.
        click(hub2, R.id.radioBtnCar);
        click(hub2, R.id.btnEnsure);
        assertNull(shadowOf(hub2).getNextStartedActivity());
        reviewed.getCertinfos().get(0).setCfstate(2);
        hub2.refreshTokenSuccess(reviewed);
        // Once the car certification is rejected, ensure opens the status screen with index 0, the
        // car's position.
        assertEquals(0, clickStarts(hub2, R.id.btnEnsure, AuthStatusActivity.class).getIntExtra("index", -1));
    }

    @Test
    public void carPhotosAreUploadedSubmittedAndLeadToPay() throws Exception {
        // Granted up front so picking a photo does not stop at a permission request.
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AuthCarInfoActivity car = open(AuthCarInfoActivity.class, new Intent().putExtra("list", byType(1)));
        click(car, R.id.btnNextAuth);
        // Submitting with no photos is refused by a toast.
        assertEquals("汽车照不能为空", toast());
        File png = new File(app().getCacheDir(), "car.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40x30 PNG written to the cache serves as the picked image for every slot.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // For each slot: tap it, choose "select picture" in the dialog, answer the pick intent
        // with the PNG's Uri, then wait until that slot's upload URL getter returns non-null.
        for (int slot : new int[]{R.id.ivCar, R.id.ivCarForm, R.id.ivCarBack}) {
            click(car, slot);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_picture).performClick();
            Intent pick = shadowOf(car).getNextStartedActivityForResult().intent;
            shadowOf(car).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            waitFor(() -> slot == R.id.ivCar ? car.getCarPitureUrl() : slot == R.id.ivCarForm ? car.getCarPositiveUrl() : car.getCarOtherSideUrl());
        }
        // Uploaded URLs begin with the base URL held in the `qiniu_url` string resource.
        assertTrue(car.getCarPitureUrl().startsWith(app().getString(R.string.qiniu_url)));
        click(car, R.id.btnNextAuth);
        assertEquals(1, next(car, AuthCarOrVipOrRealPersonPayActivity.class).getIntExtra("isCar", 0));
        assertTrue(car.isFinishing());
        AuthSelectTypeActivity hub = open(AuthSelectTypeActivity.class, null);
        // Submitting the photos puts the car certification under review, and a fresh hub shows
        // that.
        waitFor(() -> "审核中".equals(text(hub, R.id.tvAuthStatueCar)));
    }

    @Test
    public void realPersonReturnsFromTheUploadScreenToPay() {
        AuthRealPersonActivity real = open(AuthRealPersonActivity.class, new Intent().putExtra("list", byType(2)));
        click(real, R.id.btnVideoStart);
        Intent up = shadowOf(real).getNextStartedActivityForResult().intent;
        assertEquals(UpHeaderActivity.class.getName(), up.getComponent().getClassName());
        // The upload screen answering with result code 2 and no data is enough for the real-person
        // screen to move on to pay.
        shadowOf(real).receiveResult(up, 2, null);
        assertEquals(2, next(real, AuthCarOrVipOrRealPersonPayActivity.class).getIntExtra("isCar", 0));
        assertTrue(real.isFinishing());
    }

    @Test
    public void payOrdersStayUnpaidAndAPaidResultRecordsTheCertification() throws Exception {
        AuthCarOrVipOrRealPersonPayActivity pay = open(AuthCarOrVipOrRealPersonPayActivity.class, new Intent().putExtra("isCar", 3).putExtra("list", byType(3)));
        assertEquals("会员认证", text(pay, R.id.tv_default_toolbar));
        assertEquals("¥68/月", text(pay, R.id.tvMonthMoney));
        assertEquals("¥588/年", text(pay, R.id.tvYearMoney));
        // This option selects the yearly price, which is why the Alipay order logged under PayTask
        // carries 588.00.
        click(pay, R.id.llAuthCarGradeTow);
        click(pay, R.id.btnToPay);
        waitFor(() -> ShadowLog.getLogsForTag("PayTask").stream().anyMatch(l -> l.msg.contains("total_amount=588.00")));
        click(pay, R.id.llWeixin);
        click(pay, R.id.btnToPay);
        // The WeChat path only logs, under WXAPI, that nothing is paid.
        waitFor(() -> ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.contains("nothing is paid")));
        idle();
        assertNull(shadowOf(pay).getNextStartedActivity());
        // After both orders, no screen has opened and the VIP state stays -1: creating an order
        // alone records nothing.
        assertEquals(-1, stored().getCertinfos().get(2).getCfstate());

        // Paid, as Alipay's cashier would answer: the VIP is recorded on this client and the status screen shows success.
        java.lang.reflect.Field field = pay.getClass().getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(pay);
        handler.sendMessage(Message.obtain(handler, 1, "resultStatus={9000};memo={};result={}"));
        idle();
        // The paid VIP is read straight from PrefHelper under the same keys the client persists,
        // showing it was saved and not only changed in memory.
        assertEquals(1, ((LoginInfo) PrefHelper.getObject("user_info", "login", LoginInfo.class)).getCertinfos().get(2).getCfstate());
        assertTrue(pay.isFinishing());
        Activity status = AppDriver.follow(pay);
        assertEquals(View.VISIBLE, status.findViewById(R.id.llAuthSuccess).getVisibility());
        click(status, R.id.btnAuthSuccess);
        assertTrue(status.isFinishing());

        // WeChat's answers for a car order: cancelled, then paid (under review, paid up).
        AuthCarOrVipOrRealPersonPayActivity car = open(AuthCarOrVipOrRealPersonPayActivity.class, new Intent().putExtra("isCar", 1).putExtra("list", byType(1)));
        // Code -2 gives the cancel toast; code 0 then marks the car certification as under review
        // (state 0) and paid (topupstate 1).
        EventBus.getDefault().post(new WeixinPaySuccessEvent("", wx(-2)));
        assertEquals("支付取消", toast());
        EventBus.getDefault().post(new WeixinPaySuccessEvent("", wx(0)));
        LoginInfo.CertInfos carCert = stored().getCertinfos().get(0);
        assertTrue(carCert.getCfstate() == 0 && carCert.getTopupstate() == 1);
        Activity waiting = AppDriver.follow(car);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.llAuthWait).getVisibility());
        // The waiting screen's button leads back to the hub.
        clickStarts(waiting, R.id.btnAuthWait, AuthSelectTypeActivity.class);
    }

    @Test
    public void rejectedStatusOffersRetryAndARefundWhichNeedsAPaidCertification() throws Exception {
        // The stored car certification is set to rejected, which the status screen shows as
        // failed.
        stored().getCertinfos().get(0).setCfstate(2);
        Intent failed = new Intent().putExtra("index", 0).putExtra("data", byType(1));
        AuthStatusActivity status = open(AuthStatusActivity.class, failed);
        assertEquals(View.VISIBLE, status.findViewById(R.id.llAuthFail).getVisibility());
        clickStarts(status, R.id.btnRepeatAuth, AuthCarInfoActivity.class);
        // A fresh status screen is opened for the refund path.
        status = open(AuthStatusActivity.class, failed);
        click(status, R.id.btnUpPay);
        Activity refund = AppDriver.follow(status);
        // The refund screen is opened with index 1.
        assertEquals(1, refund.getIntent().getIntExtra("index", 0));
        click(refund, R.id.btnSubmit);
        // An empty form is refused, starting with the payment account field.
        assertEquals("支付宝账号不能为空", toast());
        type(refund, R.id.etPayCount, "pay@example.com");
        type(refund, R.id.etName, "张三");
        type(refund, R.id.etPhoneNumber, me.getPhone());
        type(refund, R.id.etCardNumber, "110101199001011234");
        type(refund, R.id.etDescription, "审核未通过");
        click(refund, R.id.btnSubmit);
        // Even with a complete form, the server reports nothing to refund because `me` never paid,
        // and the refund screen stays open.
        waitFor(() -> "没有可退还的认证金".equals(toast()));
        assertFalse(refund.isFinishing());
    }

    private static LoginInfo newUser() {
        // Phone numbers follow a fixed pattern: the first call gives 13900090000, the next
        // 13900090001, and so on.
        return AppDriver.signUp(server, String.format(Locale.US, "1390009%04d", phones++), "secret12");
    }

    private static <A extends Activity> A open(Class<A> cls, Intent intent) {
        // The class name is set on the given intent too, so callers can pass extras and still get
        // an intent aimed at `cls`.
        Intent i = intent == null ? new Intent() : intent;
        A a = Robolectric.buildActivity(cls, i.setClassName(app(), cls.getName())).setup().get();
        idle();
        return a;
    }

    private static Activity fromSettings(int row) throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, null);
        click(settings, row);
        // Returns the screen the settings row led to, as given by AppDriver.follow.
        return AppDriver.follow(settings);
    }

    private PeopleHomeActivity openHome(LoginInfo user, int from) {
        // A `dynamitId` of -1 opens the page without pointing at a particular dynamic.
        PeopleHomeActivity home = open(PeopleHomeActivity.class, new Intent().putExtra("buidId", user.getUid())
                .putExtra("from", from).putExtra("dynamitId", -1));
        // The profile loads after creation, so the page counts as ready only once the nickname
        // appears.
        waitFor(() -> user.getNickname().equals(text(home, R.id.tvNickName)));
        return home;
    }

    private DialogFragment openSheet(PeopleHomeActivity home) {
        click(home, R.id.iv_default_menu);
        // The sheet is found by a tag that includes the viewed user's id; this helper is only used
        // on `other`'s page.
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("homePageMoreFragment" + other.getUid());
    }

    private static void idle() {
        // Runs main-looper work due within the next 50 ms, enough for posted UI updates after a
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Clicks the view and returns the screen it starts, which must be cls. */
    private static Intent clickStarts(Activity from, int id, Class<?> cls) {
        while (shadowOf(from).getNextStartedActivity() != null) ; // earlier starts
        click(from, id);
        Intent next = shadowOf(from).getNextStartedActivity();
        // A click that starts nothing compares null with the expected name, so the assertion fails
        // instead of throwing a NullPointerException.
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Waits for from to start cls (screens started for a result before it are passed over). */
    private static Intent next(Activity from, Class<?> cls) {
        return waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            // Intents without a component, or for other classes, are consumed and skipped until
            // one for `cls` appears.
            return i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity a, int id) {
        // Searches from the decor view, so views outside the content area, such as the toolbar
        // title, are found too.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static View row(RecyclerView rv, int position) {
        // Idles first so the RecyclerView has laid out its rows; a row off screen would have no
        // view holder.
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end and pulls the list up past the load-more trigger. */
    private static void pullUp(RecyclerView rv) {
        // Scrolls to the last row so the pull happens at the end of the list.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        View layout = (View) rv.getParent();
        long t = SystemClock.uptimeMillis();
        // A drag from y=700 up to y=100 on the list's parent, 600 px, which is 300 dp at xhdpi on
        // this 640 dp-tall screen.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
        // A full second of looper time lets the load-more request finish and append its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** One API call as user (the client sends the stored login's token); restores the stored login. */
    private <T> T as(LoginInfo user, Consumer<KJJSubscriber<?>> call) {
        // The current login is saved here and set back after the reply, so callers' screens keep
        // acting as the stored user.
        LoginInfo current = stored();
        PreferUserUtils.getInstance().setLogin(user);
        AtomicReference<T> got = new AtomicReference<>();
        call.accept(new KJJSubscriber<BaseData>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(BaseData data) {
                // Only a successful reply is captured; `waitFor` polls the reference until it is
                // set.
                got.set((T) data);
            }
        });
        T result = waitFor(got::get);
        PreferUserUtils.getInstance().setLogin(current);
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseData> KJJSubscriber<T> cast(KJJSubscriber<?> s) {
        return (KJJSubscriber<T>) s;
    }

    private BaseData login(String password) {
        LoginParam p = new LoginParam();
        p.setPhone(me.getPhone());
        p.setLoginPwd(password);
        // Goes through `as` so the login reply comes back to the caller while the stored login
        // stays unchanged.
        return as(me, s -> RxLoginAPI.passWordLogin(1, p, cast(s)));
    }

    private void publish(LoginInfo user, String content) {
        CreateDynamicParam p = new CreateDynamicParam();
        p.setContent(content);
        as(user, s -> RxParkAPI.createDynamic(1, p, cast(s)));
    }

    private OtherPeopleInfo.UserInfo profile(LoginInfo user) {
        OtherPeopleParam p = new OtherPeopleParam();
        p.setBuid(user.getUid());
        // Fetched as `me`, so fields such as follow state and note name reflect `me`'s relation to
        // `user`.
        return this.<OtherPeopleInfo>as(me, s -> RxHomeAPI.otherPeopleInfo(1, p, cast(s))).getUserInfo();
    }

    private int blocked() {
        // Counts only the first page of `me`'s black list, which is enough for the small counts
        // used here.
        return this.<BlackListInfo>as(me, s -> RxMineAPI.blackList(1, new BlackListParam(), cast(s))).getPage().getList().size();
    }

    /** The price list of one certification type, as the hub hands it on (read from the stand-in). */
    private ArrayList<Object> byType(int type) {
        // Reads the server's price configuration and keeps the entries whose `certificationtype`
        // matches: 1 car, 2 real person, 3 VIP, as the pay tests use them.
        CertificationAmountConfInfo conf = as(me, s -> RxMineAPI.certificationAmountConf(1, new CertificationAmountConfParam(), cast(s)));
        // An ArrayList, which is Serializable, so it can go into an intent extra as the screens
        // expect.
        ArrayList<Object> list = new ArrayList<>();
        conf.getConf().stream().filter(i -> i.getCertificationtype() == type).forEach(list::add);
        return list;
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static LoginInfo stored() {
        return PreferUserUtils.getInstance().getLogin();
    }

    private static String inTenDays() {
        // Ten days plus one hour ahead, in the same date pattern as `retopuptime`. The extra hour
        // keeps the remaining time above ten full days while the test runs, so the label still
        // reads ten.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() + Duration.ofDays(10).plusHours(1).toMillis()));
    }

    private static BaseResp wx(int errCode) {
        // An anonymous subclass that carries nothing but the error code the pay screen reacts to.
        BaseResp resp = new BaseResp() {
        };
        resp.errCode = errCode;
        return resp;
    }
}

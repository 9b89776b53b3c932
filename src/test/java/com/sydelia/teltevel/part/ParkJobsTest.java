/*
 * Drives the park tab's feed, dynamic detail, comment sheet, publish and report screens under
 * Robolectric, against a StubServer started fresh for every test. post() publishes dynamics
 * through the app's own API client, briefly switching the stored login to the author. The tests
 * then open the main screen as another stored user and act on rows found by their visible text.
 * row() turns a found text into its row by walking up to the view that holds the like icon. pull()
 * drives the refresh layouts with real touch events, so paging and refresh run through the app's
 * own handling. Pickers and editors that the app starts for a result are answered by hand through
 * Robolectric's shadow activity.
 */
package com.sydelia.teltevel.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import cn.lemon.view.adapter.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.module.part.RxParkAPI;
import com.sydelia.core.module.part.request.CreateDynamicParam;
import com.sydelia.core.module.part.response.CreateDynamicInfo;
import com.sydelia.core.module.part.response.ParkingLotDynamiclistInfo;
import com.sydelia.core.net.KJJSubscriber;
import com.sydelia.core.net.ModuleCoreProxy;
import com.sydelia.core.utils.PreferUserUtils;
import com.sydelia.teltevel.AppDriver;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.home.activity.MainActivity;
import com.sydelia.teltevel.home.dialog.AuthDialog;
import com.sydelia.teltevel.me.activity.PeopleHomeActivity;
import com.sydelia.teltevel.part.activity.ParkDetailActivity;
import com.sydelia.teltevel.part.activity.ReportActivity;
import com.sydelia.teltevel.part.activity.SendPublishActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** The park (dynamics) jobs: feed, likes, detail and comments, publish, report, delete own dynamic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ParkJobsTest {

    /**
     * Reassigned before every test and stopped after it.
     */
    private static StubServer server;
    /**
     * Static and never reset, so phone numbers keep growing across all tests of the class even
     * though the server is new each time.
     */
    private static int phones;

    /** A fresh stand-in per test, so each feed holds only that test's dynamics. */
    @Before
    public void startServer() {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // The user allowed the permissions the app asks for (location, storage, camera).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void feedShowsOthersDynamicsAndLikeTogglesCountAndIcon() throws Exception {
        // The author needs no certification, because it posts through the API directly; only the
        // viewer who likes must be certified.
        LoginInfo author = user(false);
        post(author, "早上好停车场");
        Activity main = openFeed(user(true));
        View row = row(main, "早上好停车场");
        assertEquals(author.getNickname(), ((TextView) row.findViewById(R.id.tv_park_name)).getText().toString());
        // zan() reads the like count shown in the dynamic's row.
        assertEquals("0", zan(main, "早上好停车场"));

        // After each click the row is looked up again by its text instead of reusing this view,
        // since the list may rebind its rows after a like.
        row.findViewById(R.id.ivZanIcon).performClick();
        AppDriver.waitFor(() -> "1".equals(zan(main, "早上好停车场")));
        // zanIcon() compares the resource the icon's drawable was created from.
        assertEquals(R.mipmap.park_has_zan_icon, zanIcon(main, "早上好停车场"));
        row(main, "早上好停车场").findViewById(R.id.ivZanIcon).performClick();
        AppDriver.waitFor(() -> "0".equals(zan(main, "早上好停车场")));
        assertEquals(R.mipmap.park_no_zan_icon, zanIcon(main, "早上好停车场"));
    }

    @Test
    public void uncertifiedUserGetsTheAuthDialogForPublishAndLike() throws Exception {
        post(user(false), "要认证才能点赞");
        Activity main = openFeed(user(false));
        // The dialog shown before the tap is kept so that the gate can be told apart from any
        // earlier dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        row(main, "要认证才能点赞").findViewById(R.id.ivZanIcon).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate instanceof AuthDialog && gate != before);
        main.findViewById(R.id.tv_release).performClick();
        // Tapping publish shows a second, new AuthDialog and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog && ShadowDialog.getLatestDialog() != gate);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("0", zan(main, "要认证才能点赞"));
    }

    @Test
    public void feedPagesUntilAnEmptyPageAndRefreshShowsNewDynamics() throws Exception {
        LoginInfo author = user(false);
        // 11 dynamics, one more than the first page holds.
        for (int i = 1; i <= 11; i++) {
            post(author, "动态" + i);
        }
        Activity main = openFeed(user(true));
        SmartRefreshLayout layout = ((ViewGroup) main.findViewById(R.id.tv_release).getParent()).findViewById(R.id.refresh_layout);
        AppDriver.waitFor(() -> rows(main) == 10);
        // The first page holds the 10 newest dynamics, so the oldest, 动态1, is not among them.
        assertNull(find(main, "动态1"));

        // pull(..., true) scrolls to the end and drags upwards, which loads the next page.
        pull(layout, true);
        AppDriver.waitFor(() -> rows(main) == 11 && find(main, "动态1") != null);
        pull(layout, true);
        // The third load comes back empty and sets the footer's no-more-data flag, while the row
        // count stays 11.
        AppDriver.waitFor(() -> noMoreData(layout));
        assertEquals(11, rows(main));

        post(author, "动态12");
        // A downward pull refreshes from the first page: the new dynamic shows and the list is cut
        // back to 10 rows.
        pull(layout, false);
        AppDriver.waitFor(() -> find(main, "动态12") != null);
        assertEquals(10, rows(main));
    }

    @Test
    public void feedOpensTheAuthorsDynamicsAndTheAuthorsHome() throws Exception {
        LoginInfo author = user(false);
        post(author, "去看车展");
        Activity main = openFeed(user(true));
        // The background image opens the detail screen, which lists the author's dynamics and
        // shows the author's nickname.
        row(main, "去看车展").findViewById(R.id.iv_park_bg).performClick();
        Activity detail = AppDriver.follow(main);
        assertTrue(detail instanceof ParkDetailActivity);
        row(detail, "去看车展");
        assertNotNull(find(detail, author.getNickname()));

        // The user block opens the author's home, and its from extra tells that screen the park
        // tab opened it.
        row(main, "去看车展").findViewById(R.id.ll_user).performClick();
        Activity home = AppDriver.follow(main);
        assertTrue(home instanceof PeopleHomeActivity);
        assertEquals(PeopleHomeActivity.Companion.getFROM_PART(), home.getIntent().getIntExtra("from", 0));
        AppDriver.waitFor(() -> find(home, author.getNickname()));
    }

    @Test
    public void detailLikesAndCommentsPageAndAppear() throws Exception {
        LoginInfo author = user(false);
        post(author, "新车提了");
        // The detail screen is opened directly with the author's uid and nickname as extras, for a
        // certified viewer.
        PreferUserUtils.getInstance().setLogin(user(true));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ParkDetailActivity.class)
                .putExtra("buid", author.getUid()).putExtra("nickname", author.getNickname());
        ParkDetailActivity detail = Robolectric.buildActivity(ParkDetailActivity.class, open).setup().get();
        row(detail, "新车提了").findViewById(R.id.ivZanIcon).performClick();
        AppDriver.waitFor(() -> "1".equals(zan(detail, "新车提了")));

        // The comment count opens the comment sheet, a DialogFragment tagged CommentFragment; its
        // view is awaited separately from the fragment.
        row(detail, "新车提了").findViewById(R.id.tvChatNumber).performClick();
        DialogFragment sheet = AppDriver.waitFor(() -> (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("CommentFragment"));
        View view = AppDriver.waitFor(sheet::getView);
        view.findViewById(R.id.tv_comment_send).performClick();
        // Sending with an empty field only shows a toast.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 11; i++) {
            ((EditText) view.findViewById(R.id.et_comment)).setText("留言" + i);
            view.findViewById(R.id.tv_comment_send).performClick();
            final String text = "留言" + i;
            // Each comment is awaited in the sheet before the next one is sent, so the 11 go out
            // in order.
            AppDriver.waitFor(() -> find(view.findViewById(R.id.recycler_comment), text) != null);
        }
        assertEquals("11条评论", ((TextView) view.findViewById(R.id.tv_comment_title)).getText().toString());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        RecyclerView list = view.findViewById(R.id.recycler_comment);
        // The title counts all 11 comments while the list holds one page of 10; the first comment
        // appears only after a load-more pull adds it.
        assertEquals(10, list.getAdapter().getItemCount());
        assertNull(find(list, "留言1"));
        pull(view.findViewById(R.id.refresh_layout), true);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void publishWithAPictureAddsTheDynamicToTheFeed() throws Exception {
        Activity main = openFeed(user(true));
        main.findViewById(R.id.tv_release).performClick();
        SendPublishActivity publish = (SendPublishActivity) AppDriver.follow(main);
        // With no content, the publish menu button only shows a toast.
        publish.findViewById(R.id.tv_default_menu).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.etPublishContent)).setText("新停车位");
        // The picture area opens a dialog whose select-picture entry starts a gallery pick.
        publish.findViewById(R.id.vCanClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_picture).performClick();
        pick(publish, Intent.ACTION_PICK);
        // After the pick, the app starts a second activity for a result; the test builds it from
        // the intent's class name, confirms it, and hands its result code and intent back to the
        // publish screen.
        IntentForResult edit = AppDriver.waitFor(() -> shadowOf(publish).getNextStartedActivityForResult());
        Activity editor = Robolectric.buildActivity(Class.forName(edit.intent.getComponent().getClassName())
                .asSubclass(Activity.class), edit.intent).setup().get();
        editor.findViewById(R.id.tv_default_menu).performClick();
        AppDriver.waitFor(editor::isFinishing);
        shadowOf(publish).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The picture's cancel icon becomes visible once the edited picture is attached.
        AppDriver.waitFor(() -> publish.findViewById(R.id.ivCancle).getVisibility() == View.VISIBLE);

        publish.findViewById(R.id.tv_default_menu).performClick();
        AppDriver.waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // A downward pull refreshes the feed so that the new dynamic is loaded.
        pull(((ViewGroup) main.findViewById(R.id.tv_release).getParent()).findViewById(R.id.refresh_layout), false);
        View row = row(main, "新停车位");
        // The row's bound data item comes from its BaseViewHolder; its size of 48x32 matches the
        // bitmap that pick() wrote.
        ParkingLotDynamiclistInfo.Page.Item item = (ParkingLotDynamiclistInfo.Page.Item)
                ((BaseViewHolder<?>) ((RecyclerView) row.getParent()).getChildViewHolder(row)).getData();
        assertEquals(Integer.valueOf(48), item.getImgwidth());
        assertEquals(Integer.valueOf(32), item.getImgheight());
        // The image URL is the upload base URL followed by a key; removing the base leaves the key
        // the stub server recorded as uploaded.
        assertNotNull(server.uploaded(item.getImgs().substring(ModuleCoreProxy.getInstance().getQiniuUrl().length())));
    }

    @Test
    public void reportSendsReasonTextAndUploadedPictures() throws Exception {
        LoginInfo author = user(false);
        post(author, "拼车吗");
        Activity main = openFeed(user(true));
        row(main, "拼车吗").findViewById(R.id.mReportImageView).performClick();
        ReportActivity report = (ReportActivity) AppDriver.follow(main);
        RadioGroup reasons = report.findViewById(R.id.report_radiogroup);
        // The third reason button is selected, and the report sent below carries 诈骗信息 as its why
        // field.
        reasons.getChildAt(2).performClick();

        // The other-reason entry starts a text editor for a result; the test fills it in, confirms
        // it, and returns its result to the report screen.
        report.findViewById(R.id.ll_other_reason).performClick();
        IntentForResult edit = AppDriver.waitFor(() -> shadowOf(report).getNextStartedActivityForResult());
        Activity editMessage = Robolectric.buildActivity(Class.forName(edit.intent.getComponent().getClassName())
                .asSubclass(Activity.class), edit.intent).setup().get();
        ((EditText) editMessage.findViewById(R.id.et_message)).setText("乱停车挡路");
        editMessage.findViewById(R.id.tv_default_menu).performClick();
        shadowOf(report).receiveResult(edit.intent, shadowOf(editMessage).getResultCode(), shadowOf(editMessage).getResultIntent());
        assertEquals("乱停车挡路", ((TextView) report.findViewById(R.id.tv_other_reason)).getText().toString());

        // The upload button starts an ACTION_GET_CONTENT pick, answered with a PNG, after which
        // one picture row appears.
        report.findViewById(R.id.ll_upload_img).performClick();
        pick(report, Intent.ACTION_GET_CONTENT);
        AppDriver.waitFor(() -> ((RecyclerView) report.findViewById(R.id.recycler_report)).getAdapter().getItemCount() == 1);
        report.findViewById(R.id.tv_confirm).performClick();
        AppDriver.waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // lastReport() holds the JSON body of the last report the stub server received.
        JsonObject sent = new JsonParser().parse(server.lastReport()).getAsJsonObject();
        assertEquals("乱停车挡路", sent.get("content").getAsString());
        assertEquals("诈骗信息", sent.get("why").getAsString());
        String imgs = sent.get("imgs").getAsString();
        assertTrue(imgs, imgs.startsWith(ModuleCoreProxy.getInstance().getQiniuUrl()));
        assertNotNull(server.uploaded(imgs.substring(ModuleCoreProxy.getInstance().getQiniuUrl().length())));
    }

    @Test
    public void ownDynamicIsDeletedFromPeopleHome() throws Exception {
        // The same certified account posts and views, so the row on its people-home screen offers
        // the delete button.
        LoginInfo me = user(true);
        post(me, "这条要删掉");
        Activity main = openFeed(me);
        row(main, "这条要删掉").findViewById(R.id.ll_user).performClick();
        Activity home = AppDriver.follow(main);
        row(home, "这条要删掉").findViewById(R.id.tvDelet).performClick();
        AppDriver.waitFor(() -> find(home, "这条要删掉") == null);

        post(me, "这条留着");
        Activity fresh = openFeed(me);
        // Waiting for the new dynamic makes sure the fresh feed has loaded before the deleted
        // one's absence is checked.
        row(fresh, "这条留着");
        assertNull(find(fresh, "这条要删掉"));
    }

    // ---------------------------------------------------------------- helpers

    /** A new user on the stand-in. The stand-in has no review step, so a certified user's stored login is marked passed. */
    private static LoginInfo user(boolean certified) {
        // %04d pads the counter to four digits, so counter 1 gives 13710000001.
        LoginInfo info = AppDriver.signUp(server, String.format("1371000%04d", ++phones), "secret12");
        if (certified) {
            // Certification is set in the first cert entry of the returned object only; it takes
            // effect when a later step stores this LoginInfo.
            info.getCertinfos().get(0).setCfstate(1);
        }
        return info;
    }

    /** Posts a dynamic as author through the app's API client, then restores the stored login. */
    private static void post(LoginInfo author, String content) {
        // The previous login is put back only if one existed; otherwise the author stays stored.
        LoginInfo before = PreferUserUtils.getInstance().getLogin();
        // Storing the author makes the API call go out under the author's login.
        PreferUserUtils.getInstance().setLogin(author);
        CreateDynamicParam param = new CreateDynamicParam();
        param.setContent(content);
        param.setUid(author.getUid());
        AtomicReference<CreateDynamicInfo> done = new AtomicReference<>();
        RxParkAPI.createDynamic(1, param, new KJJSubscriber<CreateDynamicInfo>() {
            @Override
            public void onSuccess(CreateDynamicInfo info) {
                done.set(info);
            }
        });
        // waitFor returns the info once onSuccess has set it, and any code other than 0 fails the
        // test.
        assertEquals(0, AppDriver.waitFor(done::get).getCode());
        if (before != null) {
            PreferUserUtils.getInstance().setLogin(before);
        }
    }

    /** The main screen for me, switched to the park tab. */
    private static Activity openFeed(LoginInfo me) {
        PreferUserUtils.getInstance().setLogin(me);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The park tab view is awaited before the click; tv_release, the publish button, shows
        // once the park tab is up.
        AppDriver.<View>waitFor(() -> main.findViewById(R.id.tv_main_tab_park)).performClick();
        AppDriver.waitFor(() -> main.findViewById(R.id.tv_release));
        return main;
    }

    /** The visible TextView showing exactly text, or null. */
    private static TextView find(Object root, String text) {
        // Accepts an Activity, searched from its decor view, or any View.
        View v = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dynamic row (holder_park_child or the people-home row) whose text is content. */
    private static View row(Object root, String content) {
        // Waits for the text, then climbs from the TextView through its parents until it reaches a
        // view that contains a like icon, which is the row.
        View v = AppDriver.waitFor(() -> find(root, content));
        while (v.findViewById(R.id.ivZanIcon) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String zan(Object root, String content) {
        return ((TextView) row(root, content).findViewById(R.id.tvZanNumber)).getText().toString();
    }

    private static int zanIcon(Object root, String content) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
        // compared with the mipmap ids.
        return shadowOf(((android.widget.ImageView) row(root, content).findViewById(R.id.ivZanIcon)).getDrawable()).getCreatedFromResId();
    }

    private static int rows(Activity root) {
        return count(root.getWindow().getDecorView());
    }

    private static int count(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // Each visible tv_park_content view counts as one dynamic row, and hidden subtrees add
        // nothing.
        int n = v.getId() == R.id.tv_park_content ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += count(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    /** Scrolls the list to its top and pulls it down (refresh), or to its end and pulls it up (load more). */
    private static void pull(View layout, boolean up) {
        // The first child is the scrolling content; scrolling it by a million pixels puts it at
        // its very end (up) or top (down) before the drag.
        View content = ((ViewGroup) layout).getChildAt(0);
        content.scrollBy(0, up ? 1000000 : -1000000);
        shadowOf(Looper.getMainLooper()).idle();
        // For up, the finger goes from y 400 through 200 to 0, an upward drag; for down, it goes
        // from 400 through 600 to 800. All events are at x 100, 10 ms apart.
        float from = 400;
        float to = up ? 0 : 800;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** The footer's no-more-data state, set when a load-more page comes back empty. */
    private static boolean noMoreData(SmartRefreshLayout layout) throws Exception {
        // mNoMoreData is private, so it is read by reflection.
        Field f = SmartRefreshLayout.class.getDeclaredField("mNoMoreData");
        f.setAccessible(true);
        return f.getBoolean(layout);
    }

    /** Answers the gallery pick the activity started with a 48x32 PNG file. */
    private static void pick(Activity activity, String action) throws Exception {
        IntentForResult pick = AppDriver.waitFor(() -> shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(action, pick.intent.getAction());
        // The nanoTime in the name gives each pick its own file in the cache directory.
        File png = new File(activity.getCacheDir(), "picked" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }
}

/*
 * Drives MainActivity under Robolectric against a StubServer started fresh for each test. Other
 * members are signed up through AppDriver, and some are placed at a latitude and longitude so that
 * distance-dependent lists have known contents. Each test builds users with user, opens the main
 * screen as one of them with open, clicks views reached through frag, homeView and list, and waits
 * for network answers with settle, waitFor or next. The login stored in PreferUserUtils is shared
 * state: open replaces it, and as swaps it only for the span of one API call.
 */
package com.sydelia.teltevel.home;

import static com.sydelia.teltevel.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import cn.lemon.view.adapter.CustomMultiTypeAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMStandInServer;
import com.hyphenate.easeui.utils.MyEaseUserUtils;
import com.lanravia.utils.LocationUtils;
import com.sydelia.core.module.BaseData;
import com.sydelia.core.module.home.RxHomeAPI;
import com.sydelia.core.module.home.request.AddFocusParam;
import com.sydelia.core.module.home.request.HasHomePictureParam;
import com.sydelia.core.module.home.request.UploadMainImageParam;
import com.sydelia.core.module.home.response.HomeAndNearInfo;
import com.sydelia.core.module.home.response.MainImgInfo;
import com.sydelia.core.module.home.response.UploadMainImgInfo;
import com.sydelia.core.module.login.response.AddFocusInfo;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.net.KJJSubscriber;
import com.sydelia.core.utils.PreferUserUtils;
import com.sydelia.teltevel.AppDriver;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.home.activity.DownloadActivity;
import com.sydelia.teltevel.home.activity.MainActivity;
import com.sydelia.teltevel.home.dialog.AuthDialog;
import com.sydelia.teltevel.home.fragments.CarModleFragment;
import com.sydelia.teltevel.home.fragments.CarNearFragment;
import com.sydelia.teltevel.home.fragments.CarSeeFragment;
import com.sydelia.teltevel.home.fragments.MainFragment;
import com.sydelia.teltevel.home.fragments.SearchFragment;
import com.sydelia.teltevel.home.fragments.TabHomeFragment;
import com.sydelia.teltevel.login.activity.LoginAndRegisterActivity;
import com.sydelia.teltevel.me.activity.AuthSelectTypeActivity;
import com.sydelia.teltevel.me.activity.PeopleHomeActivity;
import com.sydelia.teltevel.me.fragments.TabMeFragment;
import com.sydelia.teltevel.message.activity.ChatActivity;
import com.sydelia.teltevel.message.fragments.TabMessageFragment;
import com.sydelia.teltevel.part.fragments.TabParkFragment;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * Main screen and home tab jobs of a signed-in user on a fresh backend stand-in per test, where
 * other members are signed up and placed at a position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest {

    /**
     * Bumped before each use, so the first sign-up dials 13750005001. Being static, it keeps
     * rising across the tests of one run, so no two sign-ups in this class share a number.
     */
    private static int phones = 5000;
    private StubServer server;

    @Before
    public void startServer() {
        // The IM side is reset along with the new backend, since tests send messages through
        // EMStandInServer and expect only their own.
        EMStandInServer.reset();
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        // Stopping the per-test server frees DEFAULT_PORT for the next test's start.
        server.stop();
    }

    // ---- main screen

    @Test
    public void mainScreenStoresTheFixAndSwitchesPagesTabsAndExitsOnSecondBack() throws Exception {
        // This user has no position of its own, so the stored coordinates checked below can only
        // come from the GPS fix.
        LoginInfo me = user(null, null);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled as well as given a last fix, or the fix is not offered to
        // the app.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23040012);
        fix.setLongitude(121.4737004);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // A new app process starts without the LocationUtils of an earlier test's app.
        Field instance = LocationUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a decimal comma must not reach the stored numbers
        MainActivity main;
        try {
            main = open(me, true);
        } finally {
            // The locale is restored even when opening fails, so later tests keep the default
            // number formatting.
            Locale.setDefault(before);
        }
        // The fix 31.23040012 is stored cut to four decimals, "31.2304", written with a dot even
        // while the German locale was active.
        assertEquals("31.2304", PreferUserUtils.getInstance().getLogin().getLatitude());
        assertEquals("121.4737", PreferUserUtils.getInstance().getLogin().getLongitude());

        ViewPager pager = main.findViewById(R.id.viewpage_main);
        // The main pager opens on page 1. The search button moves it to page 0, and back returns
        // it to 1.
        assertEquals(1, pager.getCurrentItem());
        int[] ids = {R.id.tv_main_tab_park, R.id.tv_main_tab_message, R.id.tv_main_tab_me, R.id.tv_main_tab_home};
        Class<?>[] tabs = {TabParkFragment.class, TabMessageFragment.class, TabMeFragment.class, TabHomeFragment.class};
        for (int i = 0; i < 4; i++) { // each tab shows its fragment and hides the one before
            tab(main, ids[i]);
            // The previous tab is (i + 3) % 4. For i = 0 that is index 3, TabHomeFragment, which
            // is the tab on show when the screen opens.
            assertTrue(((Fragment) frag(main, tabs[i])).isVisible() && !((Fragment) frag(main, tabs[(i + 3) % 4])).isVisible());
        }

        homeView(main, R.id.iv_search).performClick();
        assertEquals(0, pager.getCurrentItem());
        back(main);
        assertEquals(1, pager.getCurrentItem());
        back(main);
        // A back on page 1 only shows this toast. The next back ends the process.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Every permission check passes, so installing the manager and running the test still
        // work, while System.exit becomes a SecurityException carrying its status that the catch
        // below can inspect.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(main);
            fail("second back on page 1 should end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally so that no later test runs under a manager that forbids exit.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void olderInstalledVersionDownloadsTheUpdateForTheInstallerAndTheCurrentOneGetsNothing() throws Exception {
        LoginInfo other = user(null, null);
        MainActivity current = open(user(null, null), true);
        // Seeing the other member in the feed shows that the home requests have answered. After
        // that settles, no dialog means the installed version got no update offer.
        waitFor(() -> names(list(current, CarSeeFragment.class)).contains(other.getNickname()));
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A version name of "0.9" is below the 1.0.0 the server reports, so the next opening
        // offers the update.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        open(user(null, null), true);
        AlertDialog update = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertTrue(update.isShowing());
        assertEquals("发现新版本 1.0.0", shadowOf(update).getMessage().toString());
        // The negative button starts the download screen with the APK URL. The positive button
        // only closes the dialog.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent download = next();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("https://localhost:18443/download/teltevel-1.0.0.apk", download.getStringExtra("url"));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(update.isShowing());

        // Building the activity from the recorded intent runs the download, which ends by starting
        // the package installer on the saved file.
        DownloadActivity downloading = Robolectric.buildActivity(DownloadActivity.class, download).setup().get();
        Intent installer = next();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(100, ((ProgressBar) downloading.findViewById(R.id.pb_download)).getProgress());
        File apk = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        assertEquals(apk.getName(), installer.getData().getLastPathSegment());
        // The saved file must match the served bytes exactly, not just have the right name.
        assertArrayEquals(server.served("/download/teltevel-1.0.0.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void uncertifiedUserIsPromptedAndTheMainPictureFlagFollowsTheServer() throws Exception {
        // Passing false leaves the car certification as signed up, which is what makes the screen
        // prompt.
        open(user(null, null), false);
        Dialog prompt = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tv_auth_go).performClick();
        assertEquals(AuthSelectTypeActivity.class.getName(), next().getComponent().getClassName());
        // The go button both opens certification type selection and closes the prompt.
        assertFalse(prompt.isShowing());

        LoginInfo pictured = user(null, null);
        UploadMainImageParam picture = new UploadMainImageParam();
        picture.setUid(pictured.getUid());
        picture.setMainImgUrl("http://localhost/main.png");
        picture.setWidth("600");
        picture.setHeight("800");
        // The upload is sent as the pictured user, so the server records the picture against that
        // account.
        HomeJobsTest.<UploadMainImgInfo>as(pictured, s -> RxHomeAPI.uploadMainImage(1, picture, s));
        pictured.getCertinfos().get(1).setCfstate(0); // real-person certification under review
        // The local object still says no picture. The only way the flag can turn true below is the
        // server's answer on opening.
        assertFalse(pictured.isHasMainPoto());
        open(pictured, false);
        waitFor(() -> PreferUserUtils.getInstance().getLogin().isHasMainPoto());
        // The prompt from the first user is still the latest dialog, so opening as this user
        // showed no new one.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void mainScreenFetchesTheProfilesBehindTheImConversations() throws Exception {
        LoginInfo peer = user(null, null);
        LoginInfo me = user(null, null);
        // The message is queued from peer to me before me signs in to IM, so a conversation with
        // the peer exists when the main screen starts.
        EMStandInServer.send(peer.getHxUserName(), EMMessage.createTxtSendMessage("你好", me.getHxUserName()));
        EMClient.getInstance().login(me.getHxUserName(), me.getHxpwd(), null);
        open(me, true);
        // The profile is looked up by the peer's IM name, and its nickname must match the
        // backend's.
        waitFor(() -> MyEaseUserUtils.getInstance().getUserInfo(peer.getHxUserName()) != null
                && peer.getNickname().equals(MyEaseUserUtils.getInstance().getUserInfo(peer.getHxUserName()).getNickname()));
    }

    // ---- home feed

    @Test
    public void homeFeedListsOthersRefreshesFollowsAndOpensProfileAndChat() throws Exception {
        // North sits 0.01° of latitude above me, which the feed shows as "1.11km".
        LoginInfo north = user("31.2404", "121.4737");
        LoginInfo me = user("31.2304", "121.4737");
        MainActivity main = open(me, true);
        RecyclerView feed = list(main, CarSeeFragment.class);
        waitFor(() -> texts(feed).contains("@" + north.getNickname()));
        assertTrue(texts(feed).contains("1.11km"));
        // The signed-in user never appears in its own feed.
        assertFalse(names(feed).contains(me.getNickname()));

        // Newcomer sits 0.01° of longitude east of me. At latitude 31.23 a degree of longitude is
        // shorter, about 0.855 of a latitude degree, so the chat extras below carry "951m".
        LoginInfo newcomer = user("31.2304", "121.4837");
        // A pull down refreshes, and only then does the newcomer, signed up after the first load,
        // appear.
        pull(frag(main, CarSeeFragment.class).getView(), 600);
        waitFor(() -> names(feed).size() == 2 && texts(feed).contains("@" + newcomer.getNickname()));
        // The first card is the newcomer, as the profile extras below confirm.
        View card = feed.getChildAt(0);
        card.findViewById(R.id.iv_follow).performClick();
        waitFor(() -> card.findViewById(R.id.iv_follow).getVisibility() == View.INVISIBLE);
        AddFocusParam again = new AddFocusParam();
        again.setUid(me.getUid());
        again.setBuid(newcomer.getUid());
        // A second follow of the same pair, sent straight through RxHomeAPI as me, gets the
        // asserted reply. That shows the card's click really reached the server.
        assertEquals("已经关注过了", HomeJobsTest.<AddFocusInfo>as(me, s -> RxHomeAPI.addFocus(1, again, s)).getMsg());

        card.findViewById(R.id.iv_header).performClick();
        Intent profile = next();
        assertEquals(PeopleHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(newcomer.getUid(), profile.getIntExtra("buidId", 0));
        assertEquals(PeopleHomeActivity.Companion.getFROM_PART(), profile.getIntExtra("from", 0));
        // Both the comment and the vote buttons open a chat with the same user and distance
        // extras.
        for (int id : new int[]{R.id.tv_comment, R.id.tv_vote}) {
            card.findViewById(id).performClick();
            Intent chat = next();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(newcomer.getHxUserName(), chat.getStringExtra("userId"));
            assertEquals("951m", chat.getStringExtra("distence"));
        }
    }

    @Test
    public void uncertifiedUserGetsTheAuthDialogInsteadOfLoadMoreFollowAndChat() throws Exception {
        LoginInfo other = user("31.2404", "121.4737");
        MainActivity main = open(user("31.2304", "121.4737"), false);
        RecyclerView feed = list(main, CarSeeFragment.class);
        waitFor(() -> names(feed).contains(other.getNickname()));
        View card = feed.getChildAt(0);
        // Each action must bring up a new AuthDialog, checked by authDialogOn, instead of doing
        // its job.
        authDialogOn(() -> pull(frag(main, CarSeeFragment.class).getView(), -600));
        authDialogOn(() -> card.findViewById(R.id.iv_follow).performClick());
        authDialogOn(() -> card.findViewById(R.id.tv_vote).performClick());
        authDialogOn(() -> card.findViewById(R.id.tv_comment).performClick());
        authDialogOn(() -> pull(frag(main, CarNearFragment.class).getView(), -600));
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_follow).getVisibility());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // The load-more pull added nothing, so the feed still holds only the single other member.
        assertEquals(1, names(feed).size());
    }

    @Test
    public void feedNearbyAndGridLoadEveryPageThenStop() throws Exception {
        // The 31 others have no position, and with me that makes 32 accounts. Every list below
        // shows the 31 others.
        for (int i = 0; i < 31; i++) {
            user(null, null);
        }
        MainActivity main = open(user("31.2304", "121.4737"), true);
        for (Class<?> screen : new Class<?>[]{CarSeeFragment.class, CarNearFragment.class, CarModleFragment.class}) {
            if (screen == CarModleFragment.class) {
                tab(main, R.id.tv_main_tab_home);
            }
            RecyclerView list = list(main, screen);
            // The feed pages by 20 and the nearby and grid lists by 30. So round one loads 11 more
            // (20 to 31) or 1 more (30 to 31), and round two must leave the count at 31.
            int firstPage = screen == CarSeeFragment.class ? 20 : 30;
            waitFor(() -> list.getAdapter().getItemCount() == firstPage);
            for (int round = 0; round < 2; round++) {
                // The list is scrolled to its last item first, so the upward pull is taken as load
                // more rather than being absorbed by the list.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                settle();
                pull(((Fragment) frag(main, screen)).getView(), -600);
                waitFor(() -> list.getAdapter().getItemCount() == 31);
                settle();
            }
            assertEquals(31, names(list).size());
        }
    }

    // ---- nearby grid, grid mode, labels

    @Test
    public void nearbyGridSortsByDistanceAndTheLabelsPopupAndGridModeSwitch() throws Exception {
        // Far sits 0.1° north and near sits 0.01° north, shown as "11.12km" and "1.11km".
        LoginInfo far = user("31.3304", "121.4737");
        LoginInfo near = user("31.2404", "121.4737");
        MainActivity main = open(user("31.2304", "121.4737"), true);
        ViewPager pages = (ViewPager) homeView(main, R.id.viewpager_tab_home);
        // The nearby heading switches the home pager to page 1, its grid.
        homeView(main, R.id.tv_car_load).performClick();
        assertEquals(1, pages.getCurrentItem());
        RecyclerView grid = list(main, CarNearFragment.class);
        waitFor(() -> names(grid).size() == 2);
        // The grid is ordered by distance, so near comes first even though far signed up earlier.
        assertEquals(near.getNickname(), names(grid).get(0));
        assertEquals("1.11km|11.12km", texts(grid));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.tv_vip).getVisibility());
        grid.getChildAt(0).performClick();
        Intent profile = next();
        assertEquals(PeopleHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(near.getUid(), profile.getIntExtra("buidId", 0));

        homeView(main, R.id.tv_car_see).performClick();
        assertEquals(0, pages.getCurrentItem());
        homeView(main, R.id.tv_select_city).performClick();
        // The city selector opens a popup. Clicking its content moves the pager to the nearby page
        // and closes the popup.
        PopupWindow city = shadowOf(app()).getLatestPopupWindow();
        assertTrue(city.isShowing());
        city.getContentView().performClick();
        assertEquals(1, pages.getCurrentItem());
        assertFalse(city.isShowing());

        // The home tab clicked while the home tab is already on show opens grid mode in its place.
        tab(main, R.id.tv_main_tab_home);
        CarModleFragment gridMode = frag(main, CarModleFragment.class);
        assertTrue(gridMode.isVisible() && !frag(main, TabHomeFragment.class).isVisible());
        assertTrue(texts(gridMode.getView()).startsWith("宫格模式"));
        RecyclerView modes = list(main, CarModleFragment.class);
        waitFor(() -> names(modes).size() == 2);
        // Grid mode lists the same two members as the nearby grid, with far second.
        assertEquals(far.getNickname(), names(modes).get(1));
        // The toolbar's navigation button returns from grid mode to the home tab.
        navigationOf(gridMode.getView()).performClick();
        settle();
        assertTrue(frag(main, TabHomeFragment.class).isVisible() && !gridMode.isVisible());
    }

    // ---- search

    @Test
    public void searchByNicknameListsMatchesOrSaysNoRecord() throws Exception {
        LoginInfo wanted = user(null, null);
        user(null, null);
        MainActivity main = open(user(null, null), true);
        homeView(main, R.id.iv_search).performClick();
        View page = frag(main, SearchFragment.class).getView();
        RecyclerView results = page.findViewById(R.id.recycler_search_user);
        search(page, wanted.getNickname());
        // The success toast alone is not enough; the wait also needs exactly one result row.
        waitFor(() -> "搜索成功".equals(ShadowToast.getTextOfLatestToast()) && results.getChildCount() == 1);
        assertTrue(texts(results).startsWith(wanted.getNickname() + " |"));
        // The asserted height, weight and third value are what a fresh account shows, since none
        // of them was set at sign-up.
        assertTrue(texts(results).contains("cm/kg/未知"));
        results.getChildAt(0).performClick();
        assertEquals(wanted.getUid(), next().getIntExtra("buidId", 0));

        // An unknown nickname gets the no-record toast.
        search(page, "没有这个人");
        waitFor(() -> "无查询记录".equals(ShadowToast.getTextOfLatestToast()));
        // Navigation from the search page returns the main pager to page 1.
        navigationOf(page).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpage_main)).getCurrentItem());
    }

    // ---- re-login

    @Test
    public void rejectedTokenOnAnyHomeRequestOpensTheLoginScreen() throws Exception {
        LoginInfo other = user(null, null);
        LoginInfo me = user(null, null);
        MainActivity main = open(me, true);
        waitFor(() -> names(list(main, CarSeeFragment.class)).contains(other.getNickname()));
        // From here on, requests made as me carry a token the server rejects.
        me.setToken("expired-token");
        List<Runnable> requests = new ArrayList<>();
        requests.add(() -> {
            homeView(main, R.id.iv_search).performClick();
            search(frag(main, SearchFragment.class).getView(), other.getNickname());
        });
        requests.add(() -> pull(frag(main, CarSeeFragment.class).getView(), 600));
        requests.add(() -> pull(frag(main, CarNearFragment.class).getView(), 600));
        requests.add(() -> tab(main, R.id.tv_main_tab_home)); // grid mode loads on open
        // Opening the main screen again must also hit the rejection on its first requests.
        requests.add(() -> open(me, true));
        for (Runnable request : requests) {
            request.run();
            // Each request on its own must lead to the login screen.
            assertEquals(LoginAndRegisterActivity.class.getName(), next().getComponent().getClassName());
            // Further starts from the same rejection are drained, so the next request's check sees
            // only its own.
            while (shadowOf(app()).getNextStartedActivity() != null) {
                settle();
            }
        }
        assertTrue(main.isFinishing());
    }

    // ---- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new member of the stand-in, placed at lat/lng by one signed-in call (null: unknown). */
    private LoginInfo user(String lat, String lng) {
        // Every account gets the same password. Only the phone number tells accounts apart.
        LoginInfo u = AppDriver.signUp(server, String.valueOf(13750000000L + ++phones), "secret12");
        // Both coordinates are set only when lat is given. With null the member has no position,
        // as in most tests.
        if (lat != null) {
            u.setLatitude(lat);
            u.setLongitude(lng);
            HasHomePictureParam param = new HasHomePictureParam();
            param.setUid(u.getUid());
            HomeJobsTest.<MainImgInfo>as(u, s -> RxHomeAPI.isHasHomePicture(1, param, s));
        }
        return u;
    }

    /** Runs one API call with who's token and position headers, then puts the stored login back. */
    private static <T extends BaseData> T as(LoginInfo who, Consumer<KJJSubscriber<T>> request) {
        LoginInfo before = PreferUserUtils.getInstance().getLogin();
        // Requests take their token and position headers from the stored login, so it is swapped
        // to who for this call.
        PreferUserUtils.getInstance().setLogin(who);
        AtomicReference<T> got = new AtomicReference<>();
        // Only onSuccess is handled. The reply is awaited through got, and nothing else fills it.
        request.accept(new KJJSubscriber<T>() {
            @Override
            public void onSuccess(T t) {
                got.set(t);
            }
        });
        T reply = waitFor(got::get);
        // The caller's login is put back so the screens under test keep acting as their own user.
        PreferUserUtils.getInstance().setLogin(before);
        return reply;
    }

    /** The main screen as a signed-in user reaches it, with the permissions it asks for granted. */
    private static MainActivity open(LoginInfo me, boolean certified) {
        if (certified) {
            me.getCertinfos().get(0).setCfstate(1); // car certification passed
        }
        PreferUserUtils.getInstance().setLogin(me);
        // With these granted up front, no permission request interrupts the screen during setup.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup runs the activity through create, start and resume, which sends the first home
        // requests.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private static void settle() {
        // Five rounds of 100 ms each advance the main looper by 500 ms in all, running delayed
        // posts such as refresh animations and callbacks from network replies.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            SystemClock.sleep(20); // network threads answer meanwhile
        }
    }

    private static Intent next() {
        // Waits until an activity start is recorded and takes it off the queue, so each call sees
        // the next start in order.
        return waitFor(() -> shadowOf(app()).getNextStartedActivity());
    }

    private static void authDialogOn(Runnable action) {
        // Comparing with the dialog that was latest before the action keeps an older AuthDialog
        // from passing the check.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        settle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotSame(before, shown);
        assertTrue(shown instanceof AuthDialog && shown.isShowing());
        // Dismissing it leaves nothing on show for the next action's check.
        shown.dismiss();
    }

    private static void tab(MainActivity main, int id) {
        // The bottom tab buttons live in MainFragment's view, not in the activity's own layout.
        frag(main, MainFragment.class).getView().findViewById(id).performClick();
        settle();
    }

    private static View homeView(MainActivity main, int id) {
        return frag(main, TabHomeFragment.class).getView().findViewById(id);
    }

    private static void back(MainActivity main) {
        // The key event is sent to onKeyDown, where the page-switch and double-back-to-exit
        // handling is tested.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private static void search(View page, String key) {
        EditText field = page.findViewById(R.id.et_search_key);
        field.setText(key);
        // Fires the keyboard search action, the same route as pressing the search key, with the
        // text just set.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static View navigationOf(View page) {
        ViewGroup toolbar = page.findViewById(R.id.toolbar);
        // The first ImageButton child of the toolbar is taken as its navigation icon. A toolbar
        // without one fails the test.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** A finger pulling the refresh layout down (dy > 0, refresh) or up (dy < 0, load more). */
    private static void pull(View refreshLayout, int dy) {
        // One gesture runs from the view's centre over 120 ms: down, ten moves of dy/10 each, then
        // up at y + dy. With dy = 600 the finger moves in 60 px steps.
        long t = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        float y = refreshLayout.getHeight() / 2f;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    @SuppressWarnings("unchecked")
    private static <T> T frag(MainActivity main, Class<T> type) {
        List<FragmentManager> managers = new ArrayList<>();
        managers.add(main.getSupportFragmentManager());
        // The list of managers grows while it is walked by index, giving a breadth-first search
        // that reaches fragments nested at any depth.
        for (int i = 0; i < managers.size(); i++) {
            for (Fragment f : managers.get(i).getFragments()) {
                if (type.isInstance(f)) {
                    return (T) f;
                }
                // Child managers are queued only for added fragments, whose children can exist.
                if (f.isAdded()) {
                    managers.add(f.getChildFragmentManager());
                }
            }
        }
        // A missing fragment fails the test at once rather than returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(MainActivity main, Class<?> type) {
        View root = ((Fragment) frag(main, type)).getView();
        // The feed's list uses recycler_douyin. The nearby grid and grid mode lists use
        // recycler_car_load.
        View list = root.findViewById(R.id.recycler_douyin);
        return (RecyclerView) (list != null ? list : root.findViewById(R.id.recycler_car_load));
    }

    /** Nicknames of the users a list holds, in order. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Every adapter item is assumed to be a HomeAndNearInfo.Page.Item. The names come from the
        // adapter's data, not from bound rows, so items not laid out still count.
        for (Object item : ((CustomMultiTypeAdapter) list.getAdapter()).getData()) {
            names.add(((HomeAndNearInfo.Page.Item) item).getNickname());
        }
        return names;
    }

    /** The non-empty texts shown under v, joined with "|". */
    private static String texts(View v) {
        // Walks the tree depth-first. A row with texts "a", "" and "b" gives "a|b", since empty
        // parts add no separator.
        String own = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String sub = texts(((ViewGroup) v).getChildAt(i));
            own = own.isEmpty() || sub.isEmpty() ? own + sub : own + "|" + sub;
        }
        // A view that is not visible yields "" for itself and all its children.
        return v.getVisibility() == View.VISIBLE ? own : "";
    }
}

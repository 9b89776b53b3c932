/*
 * Runs the sign-in and sign-up screens under Robolectric against one StubServer shared by every
 * test of the class, so each test signs up its own phone number. Most tests start at
 * openLoginScreen, which routes the launcher to LoginAndRegisterActivity and keeps it in host. The
 * helpers then reach views through the tab on show, since several tabs reuse the same ids. Server
 * replies are awaited through toasts or tab changes, and assertEntersMain checks the end state:
 * main started, login stored, IM user signed in.
 */
package com.sydelia.teltevel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import com.hyphenate.chat.EMClient;
import com.lanravia.utils.PrefHelper;
import com.lanravia.utils.PreferDefaultUtils;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.utils.PreferUserUtils;
import com.sydelia.teltevel.AppDriver;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.home.activity.MainActivity;
import com.sydelia.teltevel.login.activity.LauncherActivity;
import com.sydelia.teltevel.login.activity.LoginAndRegisterActivity;
import com.sydelia.teltevel.login.activity.WebViewActivity;
import com.sydelia.teltevel.login.activity.WelcomeActivity;
import com.sydelia.teltevel.me.activity.SettingsActivity;
import com.sydelia.teltevel.widgets.MyFragmentTabHost;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * The sign-up and sign-in jobs, from the launcher through LoginAndRegisterActivity's tabs, the
 * presenters, the backend stand-in (SMS codes read back from it) and the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest {

    /**
     * The URL the agreement page is expected to load, also used as the base of the history pushed
     * in the agreement test.
     */
    private static final String TERMS = "http://config.example/userAgreement/";
    /**
     * Static because it lives for the whole class, which is why every test uses a different phone
     * number.
     */
    private static StubServer server;
    /**
     * Set by openLoginScreen and read by every view helper, so those helpers work only after it
     * has run.
     */
    private LoginAndRegisterActivity host;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void welcomePagesEnterLoginOrMain() throws Exception {
        // On a first run the launcher goes to the welcome pages.
        Activity welcome = AppDriver.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        assertTrue(welcome instanceof WelcomeActivity);
        assertEquals(3, ((ViewPager) welcome.findViewById(R.id.viewPager)).getAdapter().getCount());
        enterOnLastPage(welcome);
        assertTrue(AppDriver.follow(welcome) instanceof LoginAndRegisterActivity);

        // With a login stored, the same last-page button goes to the main screen and closes the
        // welcome screen.
        PreferUserUtils.getInstance().setLogin(AppDriver.signUp(server, "13700000001", "abc123"));
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        enterOnLastPage(welcome);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void phoneEntryChecksTheNumberThenRoutesNewToRegisterAndKnownToLogin() throws Exception {
        openLoginScreen();
        // An empty number and a 7-digit one are refused locally, with no server call.
        assertEquals(host.getString(R.string.phone_num_cannot_be_empty), clickForToast(R.id.iv_next));
        type(R.id.et_phone_number, "1234567");
        assertEquals(host.getString(R.string.phone_number_invalid), clickForToast(R.id.iv_next));

        // An unknown number gets a code sent and the register tab. The code can be read back from
        // the server.
        assertEquals("验证码已发送", enterPhone("13700000002"));
        assertEquals("RegisterFragment", tab());
        assertNotNull(server.lastSmsCode("13700000002"));
        assertEquals("输入13700000002收到的验证码", text(R.id.tv_register_phone));
        // Back on the register tab returns to phone entry.
        host.onBackPressed();
        assertEquals("InputPhoneNumberFragment", tab());

        // A number that already has an account goes to the password tab instead.
        AppDriver.signUp(server, "13700000003", "abc123");
        enterPhone("13700000003");
        assertEquals("LoginFragment", tab());
        assertEquals("手机号 13700000003", text(R.id.tv_login_phone));
    }

    @Test
    public void registerChecksCodeAndPasswordThenOpensTheAccountAndEntersMain() throws Exception {
        openLoginScreen();
        enterPhone("13700000004");
        String code = server.lastSmsCode("13700000004");
        // A 2-digit code is refused locally before the password is checked.
        type(R.id.et_verifica, "12");
        type(R.id.et_set_password, "abc123");
        assertEquals(host.getString(R.string.verifica_not_correct), clickForToast(R.id.iv_next));
        // Picks a well-formed code that is sure to differ from the real one: "111111" if the real
        // code is "000000", else "000000".
        type(R.id.et_verifica, code.equals("000000") ? "111111" : "000000");
        // A password with a symbol and only three characters is refused locally.
        type(R.id.et_set_password, "ab!");
        assertEquals(host.getString(R.string.password_not_correct), clickForToast(R.id.iv_next));
        type(R.id.et_set_password, "abc123");
        // With the code and password well formed, the server itself rejects the wrong code.
        assertEquals("验证码错误", clickForToast(R.id.iv_next));
        type(R.id.et_verifica, code);
        view(R.id.iv_next).performClick();
        assertEntersMain("13700000004");
    }

    @Test
    public void passwordLoginRejectsAWrongPasswordThenEntersMain() throws Exception {
        AppDriver.signUp(server, "13700000005", "abc123");
        openLoginScreen();
        enterPhone("13700000005");
        // The wrong password is turned down by the server, and the tab stays, so the right one can
        // be typed next.
        type(R.id.et_login_password, "abc999");
        assertEquals("密码错误", clickForToast(R.id.iv_next));
        type(R.id.et_login_password, "abc123");
        view(R.id.iv_next).performClick();
        assertEntersMain("13700000005");
    }

    @Test
    public void smsCodeLoginSendsACodeThenEntersMain() throws Exception {
        AppDriver.signUp(server, "13700000006", "abc123");
        openLoginScreen();
        enterPhone("13700000006");
        // The switch changes the login tab to code mode, as its title shows.
        view(R.id.tv_login_switch).performClick();
        assertEquals("验证码登录", text(R.id.tv_login_title));
        assertEquals("验证码已发送", clickForToast(R.id.tv_get_verifica));
        // After sending, the button shows a seconds countdown.
        assertTrue(text(R.id.tv_get_verifica).matches("\\d+s"));
        type(R.id.et_verifica, server.lastSmsCode("13700000006"));
        view(R.id.iv_next).performClick();
        assertEntersMain("13700000006");
    }

    @Test
    public void forgetPasswordResetsItSoOnlyTheNewOneLogsIn() throws Exception {
        AppDriver.signUp(server, "13700000007", "abc123");
        openLoginScreen();
        enterPhone("13700000007");
        view(R.id.tv_forget_password).performClick();
        // The looper must run before the forget-password tab replaces the login tab.
        idle();
        assertEquals("ForgetPasswordFragment", tab());
        // The phone entered earlier is carried into the form.
        assertEquals("13700000007", text(R.id.et_phone_number));
        assertEquals("验证码已发送", clickForToast(R.id.tv_get_verifica));
        // While counting down, the button cannot be clicked, so no second code can be requested.
        assertTrue(text(R.id.tv_get_verifica).matches("\\d+s") && !view(R.id.tv_get_verifica).isClickable());
        // Sixty seconds of looper time end the countdown and restore the button's label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(R.id.tv_get_verifica));
        type(R.id.et_verifica, server.lastSmsCode("13700000007"));
        type(R.id.et_set_new_password, "xyz789");
        assertEquals("密码修改成功", clickForToast(R.id.iv_next));
        // A successful reset returns to phone entry, from where the old password now fails and the
        // new one works.
        assertEquals("InputPhoneNumberFragment", tab());

        enterPhone("13700000007");
        type(R.id.et_login_password, "abc123");
        assertEquals("密码错误", clickForToast(R.id.iv_next));
        type(R.id.et_login_password, "xyz789");
        view(R.id.iv_next).performClick();
        assertEntersMain("13700000007");
    }

    @Test
    public void genderStepSelectsOneRowAndGoesBackToRegisterWithThePhone() throws Exception {
        openLoginScreen();
        // The interaction URI is sent directly, jumping to the gender step with the phone,
        // password and code as query parameters.
        host.onFragmentInteraction(Uri.parse("cjcz://selectSex?phoneNumber=13700000008&password=abc123&validNum=123456"));
        assertEquals("SettingUserInfoFragment", tab());
        view(R.id.rl_selct_female).performClick();
        // Selecting one row clears the other.
        assertTrue(view(R.id.rl_selct_female).isSelected() && !view(R.id.rl_selct_male).isSelected());
        view(R.id.icon_back).performClick();
        idle();
        assertEquals("RegisterFragment", tab());
        // Back from the gender step returns to register, still showing the phone from the URI.
        assertEquals("输入13700000008收到的验证码", text(R.id.tv_register_phone));
    }

    @Test
    public void userAgreementPageFollowsItsCommands() throws Exception {
        openLoginScreen();
        host.findViewById(R.id.tv_terms).performClick();
        WebViewActivity web = (WebViewActivity) AppDriver.follow(host);
        WebView page = web.findViewById(R.id.webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertEquals(TERMS, shadowOf(page).getLastLoadedUrl());

        // The client handles these commands itself, returning true, and drives the share menu
        // item's visibility from the show parameter.
        assertTrue(client.shouldOverrideUrlLoading(page, "cjcz://webshare?show=1&title=terms"));
        assertTrue(shadowOf(web).getOptionsMenu().findItem(R.id.menu_web_share).isVisible());
        shadowOf(web).clickMenuItem(R.id.menu_web_share);
        client.shouldOverrideUrlLoading(page, "cjcz://webshare?show=0");
        assertFalse(shadowOf(web).getOptionsMenu().findItem(R.id.menu_web_share).isVisible());

        // The user followed a link to a second page (Robolectric's WebView has no engine: the
        // history it would keep is given here).
        shadowOf(page).pushEntryToHistory(TERMS);
        shadowOf(page).pushEntryToHistory(TERMS + "privacy");
        // Going back moves one history entry, from the privacy page to TERMS, without closing the
        // screen.
        assertTrue(client.shouldOverrideUrlLoading(page, "cjcz://gobackinbrowser"));
        assertEquals(TERMS, page.getUrl());
        assertFalse(web.isFinishing());
        // Closing the browser finishes the activity.
        client.shouldOverrideUrlLoading(page, "cjcz://closebrowser");
        assertTrue(web.isFinishing());
    }

    @Test
    public void logoutFromSettingsClearsTheLoginAndReturnsToLogin() throws Exception {
        PreferUserUtils.getInstance().setLogin(AppDriver.signUp(server, "13700000009", "abc123"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Logout goes to the login screen and clears the login both in memory and in the saved
        // preferences.
        settings.findViewById(R.id.ll_logout).performClick();
        assertTrue(AppDriver.follow(settings) instanceof LoginAndRegisterActivity);
        assertTrue(settings.isFinishing());
        assertNull(PreferUserUtils.getInstance().getLogin());
        assertNull(PrefHelper.getObject("user_info", "login", LoginInfo.class));
    }

    @Test
    public void aSessionTheBackendNoLongerKnowsOpensLogin() throws Exception {
        LoginInfo stale = AppDriver.signUp(server, "13700000010", "abc123");
        // The account exists on the server, but its token is one the server rejects.
        stale.setToken("expired-token");
        PreferUserUtils.getInstance().setLogin(stale);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Even when the server rejects the logout request, the app still lands on login with the
        // stored login cleared.
        settings.findViewById(R.id.ll_logout).performClick();
        assertTrue(AppDriver.follow(settings) instanceof LoginAndRegisterActivity);
        assertNull(PreferUserUtils.getInstance().getLogin());
    }

    /** The launcher's route for a user who has seen the welcome pages and has no login. */
    private void openLoginScreen() throws Exception {
        // Marking the welcome pages as seen makes the launcher go straight to login when no login
        // is stored.
        PreferDefaultUtils.getInstance().setIsWelcome(true);
        host = (LoginAndRegisterActivity) AppDriver.follow(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    private static void enterOnLastPage(Activity welcome) {
        ((ViewPager) welcome.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        for (Fragment page : ((FragmentActivity) welcome).getSupportFragmentManager().getFragments()) {
            // Pages that were never created have no view and are skipped. Only a visible enter
            // button is clicked.
            View enter = page.getView() == null ? null : page.getView().findViewById(R.id.tv_enter);
            if (enter != null && enter.getVisibility() == View.VISIBLE) {
                enter.performClick();
            }
        }
    }

    /** Types the phone on the phone step and waits for the server's answer to switch the tab. */
    private String enterPhone(String phone) {
        type(R.id.et_phone_number, phone);
        // Old toasts are cleared so the returned text belongs to this click. For a known number
        // the result may be null, since no toast was asserted there.
        ShadowToast.reset();
        view(R.id.iv_next).performClick();
        // The wait ends on any tab other than phone entry, whichever one the server's answer
        // chose.
        AppDriver.waitFor(() -> !"InputPhoneNumberFragment".equals(tab()));
        return ShadowToast.getTextOfLatestToast();
    }

    private String clickForToast(int id) {
        ShadowToast.reset();
        view(id).performClick();
        // Waits until some toast appears and returns its text.
        return AppDriver.waitFor(ShadowToast::getTextOfLatestToast);
    }

    private void assertEntersMain(String phone) {
        // Waits for the next screen the login activity starts, which must be the main one.
        Intent next = AppDriver.waitFor(() -> shadowOf(host).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(host.isFinishing());
        LoginInfo stored = (LoginInfo) PrefHelper.getObject("user_info", "login", LoginInfo.class);
        assertEquals(phone, stored.getPhone());
        // The IM client must be signed in as the stored login's IM user.
        assertEquals(stored.getHxUserName(), EMClient.getInstance().getCurrentUser());
    }

    private String tab() {
        // Tab tags are the fragment class names, as the tests assert.
        return ((MyFragmentTabHost) host.findViewById(R.id.tabHosts_login_register)).getCurrentTabTag();
    }

    /** A view of the tab on show (the tabs share ids such as iv_next). */
    private View view(int id) {
        // The current tab's tag also finds its fragment, so the lookup stays within the tab on
        // show even where ids repeat.
        return host.getSupportFragmentManager().findFragmentByTag(tab()).getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private static void idle() {
        // Runs everything posted to the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Boots the app as a launcher would and checks which screen it reaches for each stored state. The
 * states are: no welcome flag, welcome seen without login, a real login made against the
 * StubServer, and a token the server does not know. launch resolves the single launcher activity
 * from the manifest, builds it, then follows the one screen it starts. Three tests print and save
 * that screen via AppDriver.show, and all four check its class.
 */
package com.sydelia.teltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import com.lanravia.utils.PreferDefaultUtils;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.utils.PreferUserUtils;
import com.sydelia.teltevel.home.activity.MainActivity;
import com.sydelia.teltevel.login.activity.LoginAndRegisterActivity;
import com.sydelia.teltevel.login.activity.WelcomeActivity;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * The start job: the app booted from its manifest's launcher (MyApp first, then LauncherActivity), against
 * the backend stand-in; each test prints the screen reached and saves a PNG of it (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchAppTest {

    /**
     * One server for the whole class, started in startServer and stopped in stopServer.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static Activity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Exactly one activity of this package may carry MAIN and LAUNCHER; otherwise there is no
        // single entry point to start.
        assertEquals(1, found.size());
        // The resolved class makes the launcher intent explicit while keeping its action and
        // category.
        launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(cls, launcher).setup().get();
        // The launcher screen itself is not checked. follow returns the next activity it starts,
        // so a launcher that starts nothing fails after 15 seconds.
        return AppDriver.follow(splash);
    }

    @Test
    public void firstRunShowsTheWelcomePages() throws Exception {
        // No flag is set here, so this is the first-run path.
        Activity shown = launch();
        AppDriver.show(shown, "first-run");
        assertTrue(shown instanceof WelcomeActivity);
    }

    @Test
    public void welcomeSeenWithoutLoginShowsTheLoginScreen() throws Exception {
        PreferDefaultUtils.getInstance().setIsWelcome(true);
        Activity shown = launch();
        AppDriver.show(shown, "no-login");
        assertTrue(shown instanceof LoginAndRegisterActivity);
    }

    @Test
    public void storedLoginOpensTheMainScreenWithItsTabs() throws Exception {
        PreferDefaultUtils.getInstance().setIsWelcome(true);
        // signUp performs a real login, so the stored token is one the server issued, unlike the
        // made-up token in the last test.
        PreferUserUtils.getInstance().setLogin(AppDriver.signUp(server, "13900000001", "secret12"));
        Activity shown = launch();
        String screen = AppDriver.show(shown, "launcher");
        assertTrue(shown instanceof MainActivity);
        // The dump is the assertion message, so a failure prints the whole screen. Both tab labels
        // must appear in it.
        assertTrue(screen, screen.contains("首页") && screen.contains("我的"));
    }

    @Test
    public void rejectedTokenClearsTheStoredLoginAndShowsLogin() throws Exception {
        PreferDefaultUtils.getInstance().setIsWelcome(true);
        LoginInfo stale = new LoginInfo();
        stale.setToken("no-such-token");
        stale.setUid(42);
        PreferUserUtils.getInstance().setLogin(stale);
        Activity shown = launch();
        assertTrue(shown instanceof LoginAndRegisterActivity);
        // The stale login must be removed from storage, not merely bypassed on the way to the
        // login screen.
        assertNull(PreferUserUtils.getInstance().getLogin());
    }
}

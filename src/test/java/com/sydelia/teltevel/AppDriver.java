/*
 * Helpers that drive the app under Robolectric from plain JUnit code. waitFor is the shared
 * polling loop. follow uses it to catch the next started activity and build it. signUp uses it
 * after each asynchronous API call to read the result out of an AtomicReference. show and its
 * recursive dump turn the visible view tree into indented text and write a PNG of the decor view.
 */
package com.sydelia.teltevel;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.sydelia.core.module.login.RxLoginAPI;
import com.sydelia.core.module.login.request.CheckAndSendSmsParam;
import com.sydelia.core.module.login.request.LoginParam;
import com.sydelia.core.module.login.request.RegisterParam;
import com.sydelia.core.module.login.response.CheckAndSendSmsInfo;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.module.login.response.RegisterInfo;
import com.sydelia.core.net.KJJSubscriber;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.Robolectric;
import stubserver.StubServer;

/** Test helpers: waits on the app's main looper, follows started screens, signs users up on the stand-in. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Runs the main looper (and its clock) until the condition holds, while network threads answer. */
    public static <T> T waitFor(Callable<T> condition) {
        // Each round costs 100 ms of looper time plus a 20 ms real sleep, which gives other
        // threads time to deliver responses within the 15-second wall-clock limit.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                T value = condition.call();
                // Null and Boolean.FALSE both mean "not yet", so a condition may return an object
                // or a boolean. Any other value, Boolean.TRUE included, ends the wait and is
                // returned.
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
                // idleFor advances the paused main looper's clock by 100 ms, running tasks that
                // became due in that time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** The next screen the activity starts, built and resumed as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(final Activity from) throws Exception {
        Intent next = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                // getNextStartedActivity removes the intent it returns, so each follow consumes
                // one started screen. It returns null while nothing has started, which keeps
                // waitFor polling.
                return shadowOf(from).getNextStartedActivity();
            }
        });
        // This needs an explicit intent: getComponent() is null for an implicit one.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, as a normal launch does. The
        // idle afterwards runs what the screen posted during those steps.
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Signs a new user up through the app's API client (SMS code from the stand-in) and logs in. */
    public static LoginInfo signUp(StubServer server, String phone, String password) {
        CheckAndSendSmsParam sms = new CheckAndSendSmsParam();
        sms.setPhone(phone);
        final AtomicReference<CheckAndSendSmsInfo> sent = new AtomicReference<>();
        RxLoginAPI.sendSms(1, sms, new KJJSubscriber<CheckAndSendSmsInfo>() {
            @Override
            public void onSuccess(CheckAndSendSmsInfo info) {
                sent.set(info);
            }
        });
        waitFor(sent::get);
        RegisterParam register = new RegisterParam();
        register.setPhone(phone);
        register.setLoginPwd(password);
        // The code is read from the server's record for this phone, so sendSms must have completed
        // first, which the waitFor above ensures.
        register.setValidateNum(server.lastSmsCode(phone));
        final AtomicReference<RegisterInfo> registered = new AtomicReference<>();
        RxLoginAPI.register(1, register, new KJJSubscriber<RegisterInfo>() {
            @Override
            public void onSuccess(RegisterInfo info) {
                registered.set(info);
            }
        });
        waitFor(registered::get);
        LoginParam login = new LoginParam();
        login.setPhone(phone);
        login.setLoginPwd(password);
        final AtomicReference<LoginInfo> result = new AtomicReference<>();
        RxLoginAPI.passWordLogin(1, login, new KJJSubscriber<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                result.set(info);
            }
        });
        LoginInfo info = waitFor(result::get);
        assertNotNull(info.getToken());
        return info;
    }

    /** Prints the screen (activity, view tree with texts) and saves a PNG of it under target/screenshots. */
    public static String show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder screen = new StringBuilder("SCREEN " + activity.getClass().getName() + "\n");
        dump(root, 0, screen);
        System.out.println(screen);
        // Both sizes are clamped to at least 1 because createBitmap rejects zero, which an
        // unlaid-out view reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("SCREENSHOT " + out.getAbsolutePath());
        return screen.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        // A view that is not visible is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids that have no resource entry. Such views are
            // printed without a name.
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // framework ids
            }
        }
        // Only non-empty text is quoted, so callers can search the dump by substring.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }
}

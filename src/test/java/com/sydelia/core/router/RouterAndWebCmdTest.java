package com.sydelia.core.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import com.sydelia.core.webcmd.DefaultWebCmdHandler;
import com.sydelia.core.webcmd.WebCmdParser;
import com.telridor.android.router.annotation.router.CombinationUri;
import com.telridor.android.router.annotation.router.IntentExtrasParam;
import com.telridor.android.router.annotation.router.UriParam;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RouterAndWebCmdTest {

    interface Routes {
        @CombinationUri(scheme = "", host = "com.caltenor.cjcz", path = "homePage")
        void homePage(@UriParam("id") int id, @IntentExtrasParam("hx_name") String hxName);
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void routerStartsTheViewIntentItBuilt() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName target = new ComponentName(RuntimeEnvironment.getApplication(), "test.HomePage");
        pm.addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("cjcz");
        pm.addIntentFilterForActivity(target, filter);
        Router.setScheme("cjcz");

        new Router(activity).create(Routes.class).homePage(5, "hx_42");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("cjcz://com.caltenor.cjcz/homePage?id=5", started.getDataString());
        assertEquals("hx_42", started.getStringExtra("hx_name"));

        // With a null name the started intent carries no string under hx_name.
        new Router(activity).create(Routes.class).homePage(6, null);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("cjcz://com.caltenor.cjcz/homePage?id=6", started.getDataString());
        assertNull(started.getStringExtra("hx_name"));
    }

    @Test
    public void routerDoesNothingWhenNoScreenResolves() {
        // No filter matches the scheme none, so the test expects Router to start nothing rather
        // than throw.
        Router.setScheme("none");
        new Router(activity).create(Routes.class).homePage(1, "x");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cjczCommandsReachTheirHandlerAndAHostlessOneIsIgnored() {
        // A one-element array lets the anonymous handler record the call, because captured locals
        // must be effectively final.
        final boolean[] orderList = {false};
        WebCmdParser parser = new WebCmdParser().setWebCmdHandler(new DefaultWebCmdHandler(activity) {
            @Override
            public void enterOrderList() {
                orderList[0] = true;
            }
        });
        assertTrue(!parser.webviewHandle("https://example.com/page"));
        // The host-less form is still reported as handled, yet it must not close the activity.
        assertTrue(parser.webviewHandle("cjcz:closebrowser"));
        assertTrue(!activity.isFinishing());
        assertTrue(parser.webviewHandle("cjcz://orderlist"));
        assertTrue(orderList[0]);
        // Only the form with a host is expected to finish the activity.
        assertTrue(parser.webviewHandle("cjcz://closebrowser"));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks the login API against a StubServer started once for the class. The first test signs a
 * user up, then expects a wrong password to reach onSuccess with a nonzero code and a message. The
 * second stops the server and waits for onFail. Both tests share the static server, so the second
 * must restart it before it returns.
 */
package com.sydelia.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sydelia.core.module.login.RxLoginAPI;
import com.sydelia.core.module.login.request.LoginParam;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.teltevel.AppDriver;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** Rx*API calls through the real KJJAPIClient, interceptor and converter to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void registerThenPasswordLoginReachTheSubscriber() {
        // SMS code, register and password login, each answered into a KJJSubscriber
        LoginInfo info = AppDriver.signUp(server, "13800001111", "secret12");
        assertEquals(0, info.getCode());
        assertTrue(info.getUid() > 0);

        // The callback's result leaves through an AtomicReference that waitFor polls until it is
        // non-null, idling the main looper between polls.
        final AtomicReference<LoginInfo> wrong = new AtomicReference<>();
        RxLoginAPI.passWordLogin(1, login("13800001111", "wrong123"), new KJJSubscriber<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                wrong.set(result);
            }
        });
        AppDriver.waitFor(wrong::get);
        // A rejected password arrives as an ordinary response with a nonzero code, not through
        // onFail.
        assertTrue(wrong.get().getCode() != 0);
        assertNotNull(wrong.get().getMsg());
    }

    @Test
    public void serverDownGoesToOnFail() {
        // Stopping the shared server makes the request itself fail. The finally block restarts it
        // on the same port so later tests and stopServer still find a running server.
        server.stop();
        try {
            final AtomicReference<Throwable> failed = new AtomicReference<>();
            RxLoginAPI.passWordLogin(2, login("13800002222", "secret12"), new KJJSubscriber<LoginInfo>() {
                @Override
                public void onFail(Throwable throwable) {
                    failed.set(throwable);
                }
            });
            // If onFail is never called, waitFor throws an AssertionError after 15 seconds, and
            // that fails this test.
            AppDriver.waitFor(failed::get);
        } finally {
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
    }

    private static LoginParam login(String phone, String password) {
        LoginParam param = new LoginParam();
        param.setPhone(phone);
        param.setLoginPwd(password);
        return param;
    }
}

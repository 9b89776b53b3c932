package com.sydelia.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sydelia.core.module.login.RxLoginAPI;
import com.sydelia.core.module.login.request.CheckAndSendSmsParam;
import com.sydelia.core.module.login.request.LoginParam;
import com.sydelia.core.module.login.request.RegisterParam;
import com.sydelia.core.module.login.response.CheckAndSendSmsInfo;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.module.login.response.RegisterInfo;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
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
        String phone = "13800001111";
        CheckAndSendSmsParam sms = new CheckAndSendSmsParam();
        sms.setPhone(phone);
        final AtomicReference<CheckAndSendSmsInfo> sent = new AtomicReference<>();
        RxLoginAPI.sendSms(1, sms, new KJJSubscriber<CheckAndSendSmsInfo>() {
            @Override
            public void onSuccess(CheckAndSendSmsInfo info) {
                sent.set(info);
            }
        });
        await(sent);
        assertEquals(0, sent.get().getCode());

        RegisterParam register = new RegisterParam();
        register.setPhone(phone);
        register.setLoginPwd("secret12");
        register.setValidateNum(server.lastSmsCode(phone));
        final AtomicReference<RegisterInfo> registered = new AtomicReference<>();
        RxLoginAPI.register(1, register, new KJJSubscriber<RegisterInfo>() {
            @Override
            public void onSuccess(RegisterInfo info) {
                registered.set(info);
            }
        });
        await(registered);
        assertEquals(0, registered.get().getCode());

        assertEquals(0, login(phone, "secret12").getCode());
        LoginInfo wrong = login(phone, "wrong123");
        assertTrue(wrong.getCode() != 0);
        assertNotNull(wrong.getMsg());
    }

    @Test
    public void serverDownGoesToOnFail() {
        server.stop();
        try {
            final AtomicReference<Throwable> failed = new AtomicReference<>();
            LoginParam param = new LoginParam();
            param.setPhone("13800002222");
            param.setLoginPwd("secret12");
            RxLoginAPI.passWordLogin(2, param, new KJJSubscriber<LoginInfo>() {
                @Override
                public void onFail(Throwable throwable) {
                    failed.set(throwable);
                }
            });
            await(failed);
        } finally {
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
    }

    private static LoginInfo login(String phone, String password) {
        LoginParam param = new LoginParam();
        param.setPhone(phone);
        param.setLoginPwd(password);
        final AtomicReference<LoginInfo> result = new AtomicReference<>();
        RxLoginAPI.passWordLogin(1, param, new KJJSubscriber<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                result.set(info);
            }
        });
        await(result);
        return result.get();
    }

    static void await(AtomicReference<?> ref) {
        long end = System.currentTimeMillis() + 15000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no answer in time", ref.get());
    }
}

/*
 * Robolectric tests of the network core: SuccessConsumer's routing by return code, LoginPresenter
 * with no server and with a local HttpServer, UserInfoManager keeping the token, and
 * PatchRequest's body. The shared view records loginSuc and the error codes passed to onError.
 * fresh() drops the UserInfoManager singleton and clears isLoginDisable before each test, and
 * idle() drains the main looper after each. Background replies are awaited with waitFor, which
 * idles the looper so main-thread callbacks run.
 */
package com.welmenix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.sfere.feature.activity.login.LoginContract;
import com.android.sfere.feature.activity.login.LoginPresenter;
import com.android.sfere.net.req.LoginReq;
import com.sun.net.httpserver.HttpServer;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.user.UserInfo;
import com.welmenix.user.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class NetCoreTest {
    /**
     * Error codes in the order onError received them.
     */
    private final List<String> errors = new ArrayList<>();
    private boolean loggedIn;
    private final LoginContract.View view = new LoginContract.View() {
        @Override public void loginSuc() { loggedIn = true; }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void onError(String code, String msg) { errors.add(code); }
    };

    @Before
    public void fresh() throws Exception {
        // Setting the static instance to null makes the next getInstance build a new manager,
        // which the reload test relies on.
        Field instance = UserInfoManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A static flag left by an earlier test is cleared.
        UserInfoManager.isLoginDisable = false;
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about 5 seconds, idling the looper each round; on
        // timeout it returns quietly and the caller's asserts fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private BaseResponse<Object> response(String code) {
        BaseResponse<Object> response = new BaseResponse<>();
        response.setReturnCode(code);
        response.setMsg("msg " + code);
        return response;
    }

    /**
     * onSuccess records the return code; other codes are routed by SuccessConsumer itself.
     */
    private SuccessConsumer<BaseResponse<Object>> consumer(Activity screen, List<String> successes) {
        return new SuccessConsumer<BaseResponse<Object>>(view, screen) {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                successes.add(response.getReturnCode());
            }
        };
    }

    @Test
    public void successConsumerRoutesByReturnCode() throws Exception {
        UserInfoManager.getInstance().setToken("t1");
        Activity screen = Robolectric.setupActivity(Activity.class);
        List<String> successes = new ArrayList<>();
        // 200 reaches onSuccess and 0007 reaches onError; neither clears the token or starts a
        // screen.
        consumer(screen, successes).accept(response("200"));
        consumer(screen, successes).accept(response("0007"));
        assertEquals(1, successes.size());
        assertEquals(1, errors.size());
        assertEquals("t1", UserInfoManager.getInstance().getToken());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // 0014 reaches onError, logs the user out and starts LoginActivity by its action with the
        // DEFAULT category.
        consumer(screen, successes).accept(response("0014"));
        assertEquals("0014", errors.get(1));
        assertFalse(UserInfoManager.getInstance().isLogin());
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.sfere.feature.activity.login.LoginActivity", login.getAction());
        assertTrue(login.hasCategory(Intent.CATEGORY_DEFAULT));
        // a second 0014 still reaches onError but opens no second login screen
        consumer(screen, successes).accept(response("0014"));
        // All three non-200 codes were reported.
        assertEquals(3, errors.size());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void loginSendsTheStoredTokenAndNoServerGivesNoNetwork() throws Exception {
        LoginReq req = new LoginReq();
        req.setMobile("13800000000");
        req.setPassword("secret1");
        // Nothing listens yet, so the call fails and reports 2000.
        new LoginPresenter(RuntimeEnvironment.getApplication(), view).login(req);
        waitFor(() -> !errors.isEmpty());
        assertEquals("2000", errors.get(0));

        UserInfoManager.getInstance().setToken("stored-token");
        List<String> seen = new ArrayList<>();
        // Binds the port from ShopServer.configuredPort, where the presenter's request lands in
        // the second call.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", stub.server.ShopServer.configuredPort()), 0);
        server.createContext("/user/login", exchange -> {
            // Records the Authorization header and the request body for the checks below.
            seen.add(exchange.getRequestHeaders().getFirst("Authorization"));
            seen.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"ReturnCode\":\"200\",\"Data\":{\"Id\":\"7\",\"Token\":\"new-token\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            new LoginPresenter(RuntimeEnvironment.getApplication(), view).login(req);
            waitFor(() -> loggedIn);
        } finally {
            // Stopped in finally so the port is freed even if the wait throws.
            server.stop(0);
        }
        assertTrue(loggedIn);
        // The stored token goes out in the header, and the reply's token replaces it.
        assertEquals("stored-token", seen.get(0));
        assertTrue(seen.get(1).contains("\"Mobile\":\"13800000000\""));
        assertEquals("new-token", UserInfoManager.getInstance().getToken());
    }

    @Test
    public void userInfoKeepsTheTokenAcrossAReloadAndANewInstance() throws Exception {
        UserInfo login = new UserInfo();
        login.setToken("tok");
        login.setNickName("a");
        UserInfoManager.getInstance().setUserInfo(login);
        UserInfo reload = new UserInfo();
        reload.setNickName("b");
        // A reload with no token keeps the one stored at log-in.
        UserInfoManager.getInstance().setUserInfo(reload);
        assertEquals("tok", UserInfoManager.getInstance().getToken());

        // A new manager restores the last saved user and still counts as logged in.
        fresh();
        UserInfo restored = UserInfoManager.getInstance().getUserInfo();
        assertNotNull(restored);
        assertEquals("b", restored.getNickName());
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void patchRequestBodyCarriesTheParams() throws Exception {
        LoginReq req = new LoginReq();
        req.setMobile("139");
        Buffer buffer = new Buffer();
        new PatchRequest(req).getRequestBody().writeTo(buffer);
        // The byte size matches the expected JSON's length, while the contains checks leave field
        // order open.
        assertEquals("{\"Mobile\":\"139\",\"Password\":\"\"}".length(), buffer.size());
        String json = buffer.readUtf8();
        assertTrue(json.contains("\"Mobile\":\"139\"") && json.contains("\"Password\":\"\""));
    }
}

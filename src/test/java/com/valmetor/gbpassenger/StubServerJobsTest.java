/*
 * Exercises the app's HTTP helper and socket service against the stub server under Robolectric,
 * with each job run for real and its reply or event checked. setUp points the app's hosts at the
 * server before any request goes out. Result and TokenWatcher collect what callbacks and the
 * EventBus deliver, and TestEnv.waitFor runs the main looper until they arrive. login and askCode
 * chain into the session each test needs: ask for a code, read it from the server's state, then
 * log in with it.
 */
package com.valmetor.gbpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.amap.api.maps.model.LatLng;
import com.dalrelin.paxapp.bean.EstimatedInfo;
import com.dalrelin.paxapp.bean.FeeEstimateResponse;
import com.dalrelin.paxapp.bean.NearbyCarData;
import com.dalrelin.paxapp.bean.UserBean;
import com.dalrelin.paxapp.bean.data.LoginTokenInvalid;
import com.dalrelin.paxapp.socket.bean.SocketInfo;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valmetor.gbpassenger.utils.AESEncryptor;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The session, home and socket jobs against the stub server, through the app's own HTTP helper
 * and socket service.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerJobsTest {

    private StubServer server;

    @Before
    public void setUp() {
        // TestEnv.server() starts the stub server once per JVM and sets Constants.URL_BASE and the
        // other hosts to it on every call, so it must run before any HttpRequestHelper call in a
        // test.
        server = TestEnv.server();
    }

    /** Collects what an IRequestResultInterface callback gets. */
    private static final class Result implements IRequestResultInterface {
        Object success;
        String failed;

        @Override
        public void onSuccess(Object result) {
            success = result;
        }

        @Override
        public void onFailed(String message) {
            failed = message;
        }

        JSONObject await() {
            // waitFor idles the main looper between checks so callbacks posted there can run; the
            // 10000 ms it is given stretches to 30 s before it gives up. A failure message fails
            // the test here, and a success is cast to JSONObject.
            assertTrue("no reply", TestEnv.waitFor(() -> success != null || failed != null, 10000));
            assertNull(failed);
            return (JSONObject) success;
        }
    }

    /**
     * Registered on the default EventBus by a single test, which keeps the last LoginTokenInvalid
     * event posted there.
     */
    public static class TokenWatcher {
        LoginTokenInvalid got;

        @Subscribe
        public void on(LoginTokenInvalid e) {
            got = e;
        }
    }

    private JSONObject login(String phone, String code) {
        Result r = new Result();
        // Blocks until the helper reports; any onFailed message fails the test through await().
        HttpRequestHelper.postLoginV_40(phone, code, "", "", "1", "", r);
        return r.await();
    }

    /**
     * The server keeps the code it made per phone in its state, so the test reads it from there
     * instead of from an SMS; returns null if the server made none.
     */
    private String askCode(String phone) throws JSONException {
        Result r = new Result();
        HttpRequestHelper.getVal(phone, "", "1", r);
        assertEquals("0", r.await().getString("returnCode"));
        return TestEnv.lastSmsCode(phone);
    }

    @Test
    public void loginWithPrintedCodeGivesTokenAndSocketHost() throws Exception {
        String phone = "13800000001";
        String code = askCode(phone);

        // Picks a code that can't match the real one: if the server made "000000", "111111" is
        // sent, else "000000". The refusal comes back as a normal reply whose returnCode
        // Constants.returnCode turns into the wrong-code message.
        JSONObject refused = login(phone, code.equals("000000") ? "111111" : "000000");
        assertEquals("请输入正确的验证码", Constants.returnCode(refused.getString("returnCode")));

        UserBean user = UserBean.parseJson(login(phone, code).toString());
        assertEquals(phone, user.userName);
        assertFalse(user.token.isEmpty());
        // The socket host the server announces on login is the one the socket test later connects
        // to.
        assertEquals(server.socketHost(), user.socketHosts.get(0));
    }

    @Test
    public void unknownTokenGetsMinus100AndTheTokenInvalidEvent() {
        TokenWatcher watcher = new TokenWatcher();
        // Registered inside try and removed in finally, so the watcher can't catch events from
        // later tests on the shared default bus.
        EventBus.getDefault().register(watcher);
        try {
            Result r = new Result();
            HttpRequestHelper.getCommonCity("not-a-token", r);
            assertTrue(TestEnv.waitFor(() -> watcher.got != null, 10000));
            assertEquals(-100, watcher.got.returnCode);
            // The -100 reply reaches the test only as the event; the helper never passes it to
            // onSuccess.
            assertNull(r.success);
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
    }

    /**
     * Fare of the first estimate from a fixed start point to the given end, with an empty token
     * and bookingDate in epoch seconds. The amount must be a whole number, since Long.parseLong
     * takes no decimal point.
     */
    private long estimate(double endLa, double endLo) {
        RequestParams p = new RequestParams();
        p.add("cityId", "1");
        p.add("serviceType", "1");
        p.add("token", "");
        p.add("bookingDate", String.valueOf(System.currentTimeMillis() / 1000));
        p.add("bookingStartPointLa", "39.908823");
        p.add("bookingStartPointLo", "116.397470");
        p.add("bookingEndPointLa", String.valueOf(endLa));
        p.add("bookingEndPointLo", String.valueOf(endLo));
        p.add("payFlag", "0");
        p.add("riderPhone", "");
        // One-element array, because the anonymous callback can only write through a final
        // reference.
        final FeeEstimateResponse[] got = new FeeEstimateResponse[1];
        HttpRequestHelper.getFeeEstimate(p, new IRequestJsonCallback<FeeEstimateResponse>() {
            @Override
            protected FeeEstimateResponse parseResponse(String response) throws JSONException {
                return FeeEstimateResponse.parseJson(response);
            }

            @Override
            public void onResponse(int code, FeeEstimateResponse result, String raw) {
                got[0] = result;
            }
        });
        assertTrue(TestEnv.waitFor(() -> got[0] != null, 10000));
        EstimatedInfo first = got[0].estimated.get(0);
        return Long.parseLong(first.amount);
    }

    @Test
    public void fareEstimateGrowsWithDistance() {
        long near = estimate(39.93, 116.42);
        long far = estimate(40.0799, 116.6031);
        // The second end point lies farther from the fixed start than the first, so a fare that
        // grows with distance must be the larger one.
        assertTrue(near + " < " + far, near < far);
    }

    @Test
    public void socketConnectsHeartbeatsAndGetsNearbyCarsAndAcksMessages() throws Exception {
        String phone = "13800000002";
        UserBean user = UserBean.parseJson(login(phone, askCode(phone)).toString());
        // PF keeps them encrypted, as login stores them.
        PaxApp.PF.setPhone(AESEncryptor.encrypt(PaxApp.instance.AESKey, phone));
        PaxApp.PF.setToken(AESEncryptor.encrypt(PaxApp.instance.AESKey, user.token));
        // Each socket host comes as "host:port"; the two parts go into PF separately.
        String[] hostPort = user.socketHosts.get(0).split(":");
        PaxApp.PF.setSocketAdd(hostPort[0]);
        PaxApp.PF.setSocketPort(hostPort[1]);
        PaxApp.instance.mBDLatLng = new LatLng(39.91, 116.40);
        PaxApp.instance.returnType = 1;

        final String[] cars = new String[1];
        Context ctx = PaxApp.instance;
        // The socket service announces nearby cars by a local broadcast whose "data" extra is the
        // JSON of a SocketInfo frame.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cars[0] = intent.getStringExtra("data");
            }
        }, new IntentFilter("com.valmetor.gbdriver.action.socket.nearby_car"));

        // stop() runs in finally so the socket doesn't stay open into the next test.
        PaxApp.instance.getSocketService().start();
        try {
            assertTrue("no 5001", TestEnv.waitFor(() -> cars[0] != null, 15000));
            SocketInfo info = new Gson().fromJson(cars[0], SocketInfo.class);
            assertEquals(5001, info.cmd);
            assertFalse(NearbyCarData.parseJson(info.data.body).driverList.isEmpty());

            // The server pushes a message to the phone's socket and returns its id, or null if it
            // could not push.
            String msgId = server.pushMessage(phone, "通知", "您的行程已完成");
            assertNotNull(msgId);
            assertTrue("no 313", TestEnv.waitFor(() -> {
                try {
                    // Polled inside waitFor rather than waiting once, so the main looper keeps
                    // running between polls and the app can send its acknowledgment; an interrupt
                    // counts as not yet acknowledged.
                    return server.awaitAck(msgId, 50);
                } catch (InterruptedException e) {
                    return false;
                }
            }, 10000));
        } finally {
            PaxApp.instance.getSocketService().stop();
        }
    }
}

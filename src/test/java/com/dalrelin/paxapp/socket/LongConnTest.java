package com.dalrelin.paxapp.socket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dalrelin.paxapp.activity.ForceOffActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.NormalOrderPendingActivity;
import com.dalrelin.paxapp.activity.OrderPendingActivity;
import com.dalrelin.paxapp.bean.MakeOrderPreBean;
import com.dalrelin.paxapp.home.MainActivity1;
import com.dalrelin.paxapp.service.LongConnService;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.TestEnv;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/**
 * The long connection: started by the home after login, heartbeats answered, a force-offline push (5007)
 * logging the user out to the notice, order pushes (5003/5004/5006) moving the waiting screens
 * on, and a 313 acknowledgement for each push.
 */
@RunWith(RobolectricTestRunner.class)
public class LongConnTest {

    private static final String PHONE = "13900005007";

    private StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private ServiceController<LongConnService> service;
    private int heartbeatReplies;

    @Before
    public void setUp() {
        server = TestEnv.server();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heartbeatReplies++;
            }
        }, new IntentFilter("com.valmetor.gbdriver.action.socket.heartbeat"));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void afterLoginTheConnectionIsUpAndAForceOfflinePushLogsOut() throws Exception {
        MainActivity1 home = start(MainActivity1.class, null);
        logIn(start(LoginActivity.class, null));
        assertTrue("no heartbeat", server.awaitHeartbeat(10000));
        assertTrue("no reply", TestEnv.waitFor(() -> heartbeatReplies > 0, 5000));

        String msgId = server.pushForceOffline(PHONE, "下线通知");
        assertNotNull(msgId);
        assertTrue(TestEnv.waitFor(() -> PaxApp.instance.userBean == null, 5000));
        assertTrue("no 313", server.awaitAck(msgId, 3000));
        assertFalse(PaxApp.instance.getSocketService().isRunning);
        assertEquals("", PaxApp.PF.getToken());

        Intent notice = shadowOf(home).getNextStartedActivity();
        assertEquals(ForceOffActivity.class.getName(), notice.getComponent().getClassName());
        ForceOffActivity off = start(ForceOffActivity.class, notice);
        off.findViewById(R.id.btn_force_off_login).performClick();
        Intent again = shadowOf(off).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());

        // logging in again connects again (stop() left the service believing it was connected)
        heartbeatReplies = 0;
        logIn(start(LoginActivity.class, again));
        assertTrue("no reply after the new login", TestEnv.waitFor(() -> heartbeatReplies > 0, 10000));
    }

    @Test
    public void orderPushesMoveTheWaitingScreensOn() throws Exception {
        synchronized (server.state) {
            for (State.Driver d : server.state.drivers) {
                d.busy = false;
            }
        }
        start(MainActivity1.class, null);
        logIn(start(LoginActivity.class, null));
        assertTrue(server.awaitHeartbeat(10000));

        // a ride waiting for a driver: the server binds one and pushes 5003 and 5006
        State.Order order = new State.Order();
        synchronized (server.state) {
            order.orderId = String.valueOf(server.state.nextId());
            order.orderNo = "N" + order.orderId;
            order.phone = PHONE;
            order.cityId = "1";
            order.serviceTypeId = 1;
            order.groupId = "2";
            order.startLa = 39.9088;
            order.startLo = 116.3975;
            server.state.orders.add(order);
        }
        NormalOrderPendingActivity.show(PaxApp.instance, "1", order.orderNo, order.orderId, false, "1",
                new LatLng(order.startLa, order.startLo), new MakeOrderPreBean());
        NormalOrderPendingActivity ride = start(NormalOrderPendingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView status = (TextView) ride.findViewById(R.id.tv_pending_status);
        // the first poll answers "waiting"; the next one is 5 s away on the (paused) main clock
        TestEnv.waitFor(() -> false, 1000);
        assertEquals("正在为您寻找司机...", status.getText().toString());
        String[] pushed = server.bindDriver(order.orderNo);
        assertNotNull(pushed);
        State.Driver driver = null;
        for (State.Driver d : server.state.drivers) {
            if (d.driverId == order.driverId) {
                driver = d;
            }
        }
        String plate = driver.licensePlates;
        assertTrue(TestEnv.waitFor(() -> status.getText().toString().contains(plate), 5000));
        assertTrue("no 313 for 5003", server.awaitAck(pushed[0], 3000));
        assertTrue("no 313 for 5006", server.awaitAck(pushed[1], 3000));

        // a half-day charter of two economy cars: one found by the first poll, the next on 5004
        JSONObject[] placed = new JSONObject[1];
        String bookingDate = String.valueOf(System.currentTimeMillis() / 1000 + 2 * 3600);
        HttpRequestHelper.makeOrderDailyResponse("1", "7", bookingDate, "", "", "116.3975", "39.9088", "", "",
                "天安门", "", "1:2", "700", "", "1", "", "", "", "1:350", "1", "", new IRequestResultInterface() {
                    @Override
                    public void onSuccess(Object result) {
                        placed[0] = (JSONObject) result;
                    }

                    @Override
                    public void onFailed(String message) {
                    }
                });
        assertTrue(TestEnv.waitFor(() -> placed[0] != null, 5000));
        assertEquals("0", placed[0].getString("returnCode"));
        String mainOrderNo = placed[0].getString("mainOrderNo");
        OrderPendingActivity charter = start(OrderPendingActivity.class, new Intent()
                .putExtra("mainOrderId", placed[0].getInt("mainOrderId")).putExtra("mainOrderNo", mainOrderNo));
        TextView progress = (TextView) charter.findViewById(R.id.tv_pending_status);
        assertTrue(TestEnv.waitFor(() -> progress.getText().toString().startsWith("共2辆，已找到1辆"), 5000));
        String msgId = server.pushOrder(mainOrderNo, 5004);
        assertTrue(TestEnv.waitFor(() -> progress.getText().toString().equals("共2辆，司机已全部接单"), 5000));
        assertTrue("no 313 for 5004", server.awaitAck(msgId, 3000));
    }

    @Test
    public void aServerClosingDuringTheHandshakeDoesNotHoldTheStart() throws Exception {
        try (ServerSocket closing = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    closing.accept().close();
                } catch (IOException ignored) {
                }
            }).start();
            PaxApp.PF.setSocketAdd("127.0.0.1");
            PaxApp.PF.setSocketPort(String.valueOf(closing.getLocalPort()));
            SocketService ss = PaxApp.instance.getSocketService();
            ss.start();
            assertFalse(ss.isConnected);
            ss.stop();
        }
    }

    /** Logs in on the login screen, then runs the long-connection service the home starts. */
    private void logIn(LoginActivity login) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        login.findViewById(R.id.btn_login_get_code).performClick();
        assertTrue(TestEnv.waitFor(() -> TestEnv.lastSmsCode(PHONE) != null, 5000));
        ((EditText) login.findViewById(R.id.et_login_code)).setText(TestEnv.lastSmsCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestEnv.waitFor(() -> PaxApp.instance.userBean != null, 5000));
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the home started no LongConnService", started);
        } while (!LongConnService.class.getName().equals(started.getComponent().getClassName()));
        if (service == null) {
            service = Robolectric.buildService(LongConnService.class, started).create();
        }
        service.startCommand(0, 1);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        shadowOf(getMainLooper()).idle();
        return c.get();
    }
}

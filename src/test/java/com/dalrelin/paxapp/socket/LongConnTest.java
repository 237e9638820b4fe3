/*
 * Runs the passenger app under Robolectric against the stub server to test the long socket
 * connection from login to the screens that react to its pushes. Each test logs in through logIn,
 * which finds the LongConnService the home asked to start and builds and starts it by hand, since
 * Robolectric only records started services. Orders and drivers are changed in the server's shared
 * state under its monitor. The server then pushes a message, and the test polls with
 * TestEnv.waitFor until the app's fields or screens change and the server records the 313
 * acknowledgement carrying that message's id.
 */
package com.dalrelin.paxapp.socket;

import static com.valmetor.gbpassenger.TestEnv.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dalrelin.paxapp.activity.ForceOffActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.MyOrderTripActivty;
import com.dalrelin.paxapp.activity.MySelfTripActivity;
import com.dalrelin.paxapp.activity.NormalOrderPendingActivity;
import com.dalrelin.paxapp.activity.OrderPendingActivity;
import com.dalrelin.paxapp.adapter.MyTripAdapter1;
import com.dalrelin.paxapp.bean.CurrentTrip;
import com.dalrelin.paxapp.bean.MakeOrderPreBean;
import com.dalrelin.paxapp.home.MainActivity1;
import com.dalrelin.paxapp.service.LongConnService;
import com.dalrelin.paxapp.socket.protocol.AcknowledgementMessagesProtocol;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.TestEnv;
import com.valmetor.gbpassenger.utils.Constants;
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
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import stubserver.State;
import stubserver.StubServer;
import stubserver.TripApi;

/**
 * The long connection: started by the home after login, heartbeats answered, a force-offline push (5007)
 * logging the user out to the notice, order pushes (5003/5004/5006) moving the waiting screens
 * on and the trip screen up to date, and a 313 acknowledgement for each push.
 */
@RunWith(RobolectricTestRunner.class)
public class LongConnTest {

    /**
     * The account every login uses and every order created here belongs to, so the server's pushes
     * for this phone reach this client.
     */
    private static final String PHONE = "13900005007";

    private StubServer server;
    /**
     * Built at the first logIn of a test and reused by later logins, so a second login sends
     * another start command to the same service; null in the handshake test, which never logs in.
     */
    private ServiceController<LongConnService> service;
    /**
     * Counts broadcasts of the heartbeat action seen by the receiver registered in setUp; a rise
     * shows the app got a heartbeat answer over the connection.
     */
    private int heartbeatReplies;

    @Before
    public void setUp() {
        server = TestEnv.server();
        // The receiver is registered with the local broadcast manager, so only broadcasts sent
        // through it are counted; no test unregisters it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heartbeatReplies++;
            }
        }, new IntentFilter("com.valmetor.gbdriver.action.socket.heartbeat"));
    }

    @After
    public void tearDown() {
        TestEnv.closeActivities();
        // Only tests that logged in built a service to destroy.
        if (service != null) {
            service.destroy();
        }
    }

    @Test
    public void afterLoginTheConnectionIsUpAndAForceOfflinePushLogsOut() throws Exception {
        MainActivity1 home = start(MainActivity1.class, null);
        logIn(start(LoginActivity.class, null));
        // The server seeing a heartbeat and the app reporting a reply together show the connection
        // works both ways.
        assertTrue("no heartbeat", server.awaitHeartbeat(10000));
        assertTrue("no reply", TestEnv.waitFor(() -> heartbeatReplies > 0, 5000));

        // The returned id is the one the app's 313 must carry back.
        String msgId = server.pushForceOffline(PHONE, "下线通知");
        assertNotNull(msgId);
        // The push is handled off the test thread, so the logout is polled for: the cleared user
        // bean marks it.
        assertTrue(TestEnv.waitFor(() -> PaxApp.instance.userBean == null, 5000));
        assertTrue("no 313", server.awaitAck(msgId, 3000));
        // Logging out stops the socket service and clears the stored token.
        assertFalse(PaxApp.instance.getSocketService().isRunning);
        assertEquals("", PaxApp.PF.getToken());

        // The notice screen was started from the home, so its intent is taken from the home's
        // shadow and the activity is then built from it.
        Intent notice = shadowOf(home).getNextStartedActivity();
        assertEquals(ForceOffActivity.class.getName(), notice.getComponent().getClassName());
        ForceOffActivity off = start(ForceOffActivity.class, notice);
        off.findViewById(R.id.btn_force_off_login).performClick();
        Intent again = shadowOf(off).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());

        // logging in again connects again (stop() left the service believing it was connected),
        // and a request queued while the connection was down goes out then
        PaxApp.instance.getSocketService().addRequest(new AcknowledgementMessagesProtocol("queued-while-down"));
        // Reset so the wait below counts only replies over the new connection.
        heartbeatReplies = 0;
        logIn(start(LoginActivity.class, again));
        assertTrue("no reply after the new login", TestEnv.waitFor(() -> heartbeatReplies > 0, 10000));
        assertTrue("queued 313 not sent", server.awaitAck("queued-while-down", 3000));
    }

    @Test
    public void orderPushesMoveTheWaitingScreensOn() throws Exception {
        // Every driver is made free under the state's lock so bindDriver below has one to take.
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
        // The order is filled and added under the same lock so the server never reads it half
        // built.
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
        // show() starts the screen through the application context, so its intent is read from the
        // application's shadow.
        NormalOrderPendingActivity.show(PaxApp.instance, "1", order.orderNo, order.orderId, false, "1",
                new LatLng(order.startLa, order.startLo), new MakeOrderPreBean());
        NormalOrderPendingActivity ride = start(NormalOrderPendingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView status = (TextView) ride.findViewById(R.id.tv_pending_status);
        // the first poll answers "waiting"; the next one is 5 s away on the (paused) main clock
        TestEnv.waitFor(() -> false, 1000);
        assertEquals("正在为您寻找司机...", status.getText().toString());
        // Holds the two pushed message ids, the 5003's first and the 5006's second, as the
        // acknowledgement checks below read them.
        String[] pushed = server.bindDriver(order.orderNo);
        assertNotNull(pushed);
        // The bound driver is looked up by the id the server wrote into the order, to get the
        // plate the screen should show.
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
        // Booking time two hours ahead in epoch seconds: a clock at 1,700,000,000 s gives
        // 1,700,007,200.
        String bookingDate = String.valueOf(System.currentTimeMillis() / 1000 + 2 * 3600);
        // The HTTP result reaches the test through the one-element array the callbacks can write;
        // on failure it stays null and the wait below fails after 5 s.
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
        // The first poll has found one of the two cars; the 5004 push should turn the text to all
        // drivers accepted.
        assertTrue(TestEnv.waitFor(() -> progress.getText().toString().startsWith("共2辆，已找到1辆"), 5000));
        String msgId = server.pushOrder(mainOrderNo, 5004);
        assertTrue(TestEnv.waitFor(() -> progress.getText().toString().equals("共2辆，司机已全部接单"), 5000));
        assertTrue("no 313 for 5004", server.awaitAck(msgId, 3000));
    }

    @Test
    public void anOrderPushBringsTheTripScreenUpToDate() throws Exception {
        MainActivity1 home = start(MainActivity1.class, null);
        logIn(start(LoginActivity.class, null));
        assertTrue(server.awaitHeartbeat(10000));
        // a ride whose driver is on the way, opened from my trips in the personal center
        State.Order order = new State.Order();
        synchronized (server.state) {
            order.orderId = String.valueOf(server.state.nextId());
            order.orderNo = "N" + order.orderId;
            order.phone = PHONE;
            order.cityId = "1";
            order.serviceTypeId = 1;
            order.payFlag = "1";
            order.amount = 45;
            order.driverId = server.state.drivers.get(0).driverId;
            order.status = 20;
            server.state.orders.add(order);
        }
        // Drains the activities the login started so the nextStarted calls below find only the
        // screens these clicks open.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the login opened
        }
        // These two clicks on the home open the trips list.
        home.findViewById(R.id.btn_backspace).performClick();
        home.findViewById(R.id.pc_trip).performClick();
        MySelfTripActivity trips = start(MySelfTripActivity.class, TestEnv.nextStarted(MySelfTripActivity.class));
        ListView list = (ListView) trips.findViewById(R.id.lv_my_trip);
        // Waits until the adapter is set and row 1 is a current-trip row.
        assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null
                && list.getAdapter().getItemViewType(1) == MyTripAdapter1.CURRENT_TRIP, 5000));
        // Scans rows from 1 until one holds this test's order number.
        int row = 1;
        while (!order.orderNo.equals(((CurrentTrip.CurrentTripListEntity) list.getAdapter().getItem(row)).orderNo)) {
            row++;
        }
        // performItemClick needs the row's view, so it is built from the adapter.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        MyOrderTripActivty detail = start(MyOrderTripActivty.class, TestEnv.nextStarted(MyOrderTripActivty.class));
        TextView status = (TextView) detail.findViewById(R.id.tv_trip_status);
        assertTrue(TestEnv.waitFor(() -> status.getText().toString().endsWith("司机已出发"), 5000));

        // the server ends the trip and pushes the order's new status
        synchronized (server.state) {
            // finish changes the order in the server state, including the status read below.
            TripApi.finish(server.state, order);
        }
        String msgId = server.pushOrder(order.orderNo, 5006);
        // The expected text is derived from the order's new status through Constants.getStatus
        // rather than written out.
        String ended = Constants.getStatus(detail, String.valueOf(order.status));
        assertTrue(TestEnv.waitFor(() -> status.getText().toString().endsWith(ended), 5000));
        assertTrue("no 313 for 5006", server.awaitAck(msgId, 3000));
    }

    @Test
    public void aServerClosingDuringTheHandshakeDoesNotHoldTheStart() throws Exception {
        // A loopback server on a free port with backlog 1; its thread accepts one connection and
        // closes it at once, so the handshake meets a peer that has hung up. The try block closes
        // the server socket.
        try (ServerSocket closing = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    closing.accept().close();
                } catch (IOException ignored) {
                }
            }).start();
            // Points the app's socket at that port.
            PaxApp.PF.setSocketAdd("127.0.0.1");
            PaxApp.PF.setSocketPort(String.valueOf(closing.getLocalPort()));
            SocketService ss = PaxApp.instance.getSocketService();
            ss.start();
            // start() must come back without a connection instead of waiting on the closed peer.
            assertFalse(ss.isConnected);
            ss.stop();
        }
    }

    /** Logs in on the login screen, then runs the long-connection service the home starts. */
    private void logIn(LoginActivity login) {
        TestEnv.logIn(login, PHONE);
        Intent started;
        // Pops the started services until LongConnService; if the queue runs out first, the
        // assertion fails.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the home started no LongConnService", started);
        } while (!LongConnService.class.getName().equals(started.getComponent().getClassName()));
        // The service is created only once per test; later logins reuse it.
        if (service == null) {
            service = Robolectric.buildService(LongConnService.class, started).create();
        }
        // Each call runs onStartCommand again, with flags 0 and start id 1.
        service.startCommand(0, 1);
    }
}

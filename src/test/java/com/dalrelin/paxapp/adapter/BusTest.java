package com.dalrelin.paxapp.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrelin.paxapp.activity.BusChooseDriverActivity;
import com.dalrelin.paxapp.activity.BusDailyrentalDriverRateListActivity;
import com.dalrelin.paxapp.activity.DriverRateActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.busbean.BusBasePriceBean;
import com.dalrelin.paxapp.busbean.BusCancelReasonBean;
import com.dalrelin.paxapp.busbean.BusCarTypeBean;
import com.dalrelin.paxapp.busbean.BusCurrentTripBean;
import com.dalrelin.paxapp.busbean.BusMessageBean;
import com.dalrelin.paxapp.busbean.BusPendingBean;
import com.dalrelin.paxapp.busbean.BusWaitPayBean;
import com.dalrelin.paxapp.busbean.CancelAdvanceBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.TestEnv;
import com.valmetor.gbpassenger.utils.BusHttpRequestHelper;
import com.valmetor.gbpassenger.utils.IBusRequestResultInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BusApi;
import stubserver.StubServer;

/**
 * The bus parts, which no screen reaches: requests signed by BusHttpRequestHelper and answered by
 * the stub server's bus service (a mis-signed one refused), and the bus adapters showing the
 * rows of its replies: booking (types, prices, the order, its drivers and messages), the trip
 * list with its way to rating the drivers, and a cancel with its penalty.
 */
@RunWith(RobolectricTestRunner.class)
public class BusTest {

    private static final String PHONE = "13900005566";

    private StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() {
        server = TestEnv.server();
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        login.findViewById(R.id.btn_login_get_code).performClick();
        assertTrue(TestEnv.waitFor(() -> TestEnv.lastSmsCode(PHONE) != null, 5000));
        ((EditText) login.findViewById(R.id.et_login_code)).setText(TestEnv.lastSmsCode(PHONE));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestEnv.waitFor(() -> PaxApp.instance.userBean != null, 5000));
        host = start(FragmentActivity.class, null);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        synchronized (server.state) {
            for (BusApi.BusOrder o : server.state.bus.orders) {
                if (o.status < BusApi.FINISHED) {
                    BusApi.finish(server.state, o);
                }
            }
        }
    }

    @Test
    public void signedRequestIsAnsweredAndMisSignedOneRefused() throws Exception {
        JSONObject reply = book("11,11,13", 24);
        assertEquals(BusApi.OK, BusHttpRequestHelper.getResponseCode(reply));
        JSONObject order = BusHttpRequestHelper.getData(reply).getJSONObject(0);
        assertEquals(1200 * 2 + 2400, order.getDouble("estimatedAmount"), 0.001);
        assertNotNull(server.state.bus.order(order.getString("orderNoGroup")));

        // A field without a value is signed ("memo=null") but left out of the form: the sign no longer fits.
        Map<String, String> form = bookingForm("12", 24);
        form.put("memo", null);
        JSONObject refused = call("/passenger/order/place", form);
        assertEquals(BusApi.BAD_SIGN, BusHttpRequestHelper.getResponseCode(refused));
        assertEquals("签名错误", BusHttpRequestHelper.getResponseMessage(refused));
        assertEquals(1, server.state.bus.orders.stream().filter(o -> o.phone.equals(PHONE) && o.status < BusApi.FINISHED).count());
    }

    @Test
    public void bookingAdaptersShowTheServersRows() {
        Map<String, String> city = new HashMap<>();
        city.put("cityId", "1");
        List<BusCarTypeBean> types = rows("/passenger/car/type/list", city, new TypeToken<List<BusCarTypeBean>>() { }.getType());
        List<BusBasePriceBean> prices = rows("/passenger/base/price/list", city, new TypeToken<List<BusBasePriceBean>>() { }.getType());
        int[] estimate = {-1};
        BusCarTypeAdapter typeAdapter = new BusCarTypeAdapter(host, types, price -> estimate[0] = price);
        typeAdapter.setBasePrice(new ArrayList<>(prices));
        typeAdapter.setServiceTypeId(BusApi.HALF_DAY);
        View typeRow = row(typeAdapter, 0);
        assertEquals("19座中巴", text(typeRow, R.id.tv_car_type_name));
        typeRow.findViewById(R.id.iv_add_car_item).performClick();
        typeRow.findViewById(R.id.iv_add_car_item).performClick();
        assertEquals(2 * 700, estimate[0]);
        assertEquals("19座中巴2辆", text(row(new BusFeeAboutCarTypeAdapter(host, types), 0), R.id.car_type_name));

        String group = BusHttpRequestHelper.getData(book("11,11,13", 24)).optJSONObject(0).optString("orderNoGroup");
        Map<String, String> byGroup = new HashMap<>();
        byGroup.put("orderNoGroup", group);
        List<BusPendingBean> pending = rows("/passenger/order/pending", byGroup,
                new TypeToken<List<BusPendingBean>>() { }.getType());
        View line = row(new BusCheckPendingAdapter(host, pending.get(0).factOrderList), 0);
        assertEquals("19座中巴   x2辆", text(line, R.id.tv_item_check_car_num));
        assertEquals("1200元", text(line, R.id.tv_item_check_single_price));
        assertEquals("2400元", text(line, R.id.tv_item_check_total_price));

        ArrayList<BusWaitPayBean> drivers = rows("/passenger/order/driver/list", byGroup,
                new TypeToken<ArrayList<BusWaitPayBean>>() { }.getType());
        assertEquals(3, drivers.size());
        View bus = row(new BusCurrentDriversAdapter(host, drivers), 2);
        assertEquals("49座大巴", text(bus, R.id.tv_item_driver_msg_type));
        assertEquals(drivers.get(2).licensePlates, text(bus, R.id.tv_item_driver_msg_plate));
        assertEquals(drivers.get(2).driverName + "为您服务,祝您旅途愉快!",
                text(row(new BusCurrentDriversOrderingAdapter(host, drivers), 2), R.id.tv_item_driver_msg_driver));

        List<BusMessageBean> messages = rows("/passenger/order/message/list", byGroup, new TypeToken<List<BusMessageBean>>() { }.getType());
        OrderHintsAdapter hints = new OrderHintsAdapter(host, messages);
        assertEquals(4, hints.getCount());
        assertEquals("订单已提交，共3辆车", text(row(hints, 0), R.id.order_hint_msg));
        assertFalse(text(row(hints, 0), R.id.order_hint_time).isEmpty());
    }

    @Test
    public void finishedTripOpensItsDriversToRate() {
        String group = BusHttpRequestHelper.getData(book("12,13", 24)).optJSONObject(0).optString("orderNoGroup");
        BusTripAdapter current = trips();
        assertEquals(BusTripAdapter.CURRENT_TRIP, current.getItemViewType(1));
        View running = row(current, 1);
        assertEquals("日租", text(running, R.id.tv_item_current_service_type));
        assertEquals("待服务", text(running, R.id.tv_item_current_service_status));
        assertEquals("天安门广场", text(running, R.id.tv_item_current_start_pos));

        synchronized (server.state) {
            BusApi.finish(server.state, server.state.bus.order(group));
        }
        BusTripAdapter trips = trips();
        View done = row(trips, historyRow(trips, group));
        assertEquals("已完成", text(done, R.id.tv_item_his_service_status));
        assertEquals("￥4200", text(done, R.id.tv_item_his_book_cancel_time));
        done.findViewById(R.id.tv_item_his_to_evaluate).performClick();

        Intent toRate = nextStarted(BusDailyrentalDriverRateListActivity.class);
        assertEquals(group, toRate.getStringExtra("orderNoGroup"));
        BusDailyrentalDriverRateListActivity rateList = start(BusDailyrentalDriverRateListActivity.class, toRate);
        ListView list = (ListView) rateList.findViewById(R.id.lv_dailyrental_driver_rate);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        BusWaitPayBean second = (BusWaitPayBean) list.getAdapter().getItem(1);
        View driverRow = row(list.getAdapter(), 1);
        assertEquals(second.driverName, text(driverRow, R.id.car_service_drivername));
        assertEquals(second.licensePlates, text(driverRow, R.id.car_service_car_number));
        driverRow.findViewById(R.id.iv_dailyrental_to_rate).performClick();
        Intent rate = nextStarted(DriverRateActivity.class);
        assertEquals(second.orderId, rate.getIntExtra("orderId", 0));
        assertTrue(rate.getBooleanExtra("isBus", false));
    }

    @Test
    public void cancelCloseToTheStartCostsAPenalty() {
        String group = BusHttpRequestHelper.getData(book("11", 1)).optJSONObject(0).optString("orderNoGroup");
        String orderId = String.valueOf(server.state.bus.order(group).orderId);
        ArrayList<BusCancelReasonBean> reasons = rows("/passenger/cancel/reason/list", new HashMap<>(),
                new TypeToken<ArrayList<BusCancelReasonBean>>() { }.getType());
        assertEquals("车型选错了", text(row(new BusCancelReasonAdapter(host, reasons), 1), R.id.tv_item_reason));

        JSONObject[] advance = {null};
        BusHttpRequestHelper.cancelOrderAdvance(orderId, callback(advance));
        assertTrue(TestEnv.waitFor(() -> advance[0] != null, 5000));
        CancelAdvanceBean notice = new Gson().fromJson(BusHttpRequestHelper.getData(advance[0]).optJSONObject(0).toString(),
                CancelAdvanceBean.class);
        assertEquals(1, notice.isSend);
        assertTrue(notice.content, notice.content.contains("240.00元"));

        Map<String, String> cancel = new HashMap<>();
        cancel.put("orderId", orderId);
        cancel.put("reasonId", String.valueOf(reasons.get(1).id));
        assertEquals(BusApi.OK, BusHttpRequestHelper.getResponseCode(call("/passenger/cancel/order", cancel)));
        BusTripAdapter trips = trips();
        View cancelled = row(trips, historyRow(trips, group));
        assertEquals("已取消", text(cancelled, R.id.tv_item_his_service_status));
        assertEquals("￥240", text(cancelled, R.id.tv_item_his_book_cancel_time));
        assertEquals(View.GONE, cancelled.findViewById(R.id.tv_item_his_to_evaluate).getVisibility());
    }

    /** Its layout is set before BaseActivity's hooks look its views up (it used to come after them). */
    @Test
    public void chooseDriverScreenIsWired() {
        BusChooseDriverActivity choose = start(BusChooseDriverActivity.class, null);
        assertEquals("指定司机", text(choose.getWindow().getDecorView(), R.id.top_view_title));
        choose.findViewById(R.id.btn_backspace_left).performClick();
        assertTrue(choose.isFinishing());
    }

    // --- steps

    private Map<String, String> bookingForm(String groupIds, int hoursAhead) {
        Map<String, String> form = new HashMap<>();
        form.put("cityId", "1");
        form.put("serviceTypeId", String.valueOf(BusApi.DAY));
        form.put("bookingDate", String.valueOf(System.currentTimeMillis() + hoursAhead * 3600_000L));
        form.put("bookingStartAddr", "天安门广场");
        form.put("bookingStartPoint", "116.397755,39.903179");
        form.put("bookingEndAddr", "八达岭长城");
        form.put("bookingEndPoint", "116.016033,40.356188");
        form.put("bookingGroupids", groupIds);
        return form;
    }

    private JSONObject book(String groupIds, int hoursAhead) {
        return call("/passenger/order/place", bookingForm(groupIds, hoursAhead));
    }

    /** The user's current and history bus trips, in the adapter a trips fragment gives them to. */
    private BusTripAdapter trips() {
        Map<String, String> form = new HashMap<>();
        Type type = new TypeToken<List<BusCurrentTripBean.DataEntity.ListEntity>>() { }.getType();
        form.put("isCurrentOrHistory", "1");
        List<BusCurrentTripBean.DataEntity.ListEntity> current = rows("/passenger/order/list", form, type);
        form.put("isCurrentOrHistory", "2");
        List<BusCurrentTripBean.DataEntity.ListEntity> history = rows("/passenger/order/list", form, type);
        FragmentActivity activity = (FragmentActivity) host;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("bus");
        if (fragment == null) {
            fragment = new Fragment();
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "bus").commitNow();
        }
        return new BusTripAdapter(host, current, history, fragment);
    }

    private static int historyRow(BusTripAdapter trips, String group) {
        for (int i = 0; i < trips.getCount(); i++) {
            if (trips.getItemViewType(i) == BusTripAdapter.HISTORY_TRIP
                    && group.equals(((BusCurrentTripBean.DataEntity.ListEntity) trips.getItem(i)).orderNoGroup)) {
                return i;
            }
        }
        throw new AssertionError("no history row for " + group);
    }

    /** The data rows of a bus reply, read as the beans. */
    private <T> T rows(String path, Map<String, String> form, Type type) {
        JSONObject reply = call(path, form);
        assertEquals(reply.toString(), BusApi.OK, BusHttpRequestHelper.getResponseCode(reply));
        return new Gson().fromJson(BusHttpRequestHelper.getData(reply).toString(), type);
    }

    private JSONObject call(String path, Map<String, String> form) {
        JSONObject[] out = {null};
        BusHttpRequestHelper.request(path, form, callback(out));
        assertTrue(TestEnv.waitFor(() -> out[0] != null, 5000));
        return out[0];
    }

    private static IBusRequestResultInterface callback(JSONObject[] out) {
        return new IBusRequestResultInterface() {
            @Override
            public void onSuccess(JSONObject obj) {
                out[0] = obj;
            }

            @Override
            public void onFailed(String fail) {
                throw new AssertionError("bus request failed: " + fail);
            }
        };
    }

    // --- plumbing

    private View row(Adapter adapter, int position) {
        return adapter.getView(position, null, new FrameLayout(host));
    }

    private static Intent nextStarted(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        shadowOf(getMainLooper()).idle();
        return c.get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

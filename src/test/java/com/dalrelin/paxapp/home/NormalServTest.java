/*
 * Drives the home screen's ride tab against the stub server. setUp gives the device a simulated
 * GPS fix, logs in, notes how many orders the user has, opens home and waits for the pickup and
 * car types. Tests then fill the form with pickDestination and chooseCarType and read results
 * through waitForEstimate and newOrder, which counts the user's orders past the noted number.
 * Server changes (an extra car group, a balance, a busy driver) are made under the state's lock
 * and undone afterwards, the first two in finally blocks.
 */
package com.dalrelin.paxapp.home;

import static com.valmetor.gbpassenger.TestEnv.awaitStarted;
import static com.valmetor.gbpassenger.TestEnv.start;
import static com.valmetor.gbpassenger.TestEnv.toast;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrelin.paxapp.activity.AccountActivity;
import com.dalrelin.paxapp.activity.DailySelectDriverActivity;
import com.dalrelin.paxapp.activity.FeeDetailNormalActivity;
import com.dalrelin.paxapp.activity.LocationPickerActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.NormalOrderPendingActivity;
import com.dalrelin.paxapp.activity.PaxSelectorActivity;
import com.dalrelin.paxapp.bean.DailyDriverInfo;
import com.dalrelin.paxapp.bean.FeeDetailInfo;
import com.dalrelin.paxapp.bean.PoiInfoBean;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.TestEnv;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.widget.datepicker.DatePickerDialog;


import antistatic.spinnerwheel.AbstractWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/**
 * The ride now / book a ride tab from the home screen: pickup from the device position, a
 * destination, car type, rider and booking time, the server's estimate and its fee detail, the
 * order and its pending screen, cancelling, a missing destination, a failed estimate,
 * designated drivers who do not answer, the short balance's prompt, and an unset home row set in
 * the location picker.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalServTest {

    private static final String PHONE = "13900005566";
    /** Near 天安门东地铁站 in the geocoder's places and the server's boarding spots. */
    private static final double LAT = 39.90793;
    private static final double LNG = 116.40123;

    private StubServer server;
    private MainActivity1 home;
    /**
     * The ride tab's view found in setUp; text() and all clicks go through it.
     */
    private View tab;

    /**
     * The GPS fix is set before login and home start, so the first location request finds it.
     */
    @Before
    public void setUp() {
        server = TestEnv.server();
        devicePosition(LAT, LNG);
        TestEnv.logIn(start(LoginActivity.class, null), PHONE);
        synchronized (server.state) {
            // Orders the user already has; newOrder indexes past this number.
            ordersBefore = server.state.ordersOf(PHONE).size();
        }
        home = start(MainActivity1.class, null);
        tab = normalTab().getView();
        // located: the pickup comes from the map centre and the city's car types are loaded
        assertTrue(TestEnv.waitFor(() -> !text(R.id.car_type_text).isEmpty()
                && !text(R.id.txt_make_order_start_address).equals(home.getString(R.string.geting_start_location)), 10000));
    }

    @After
    public void tearDown() {
        TestEnv.closeActivities();
    }

    @Test
    public void bookARideForSomeoneReachesPendingAndCancelEndsIt() {
        pickDestination("王府井");
        // Position 1 in the car-type dialog is the type with groupId "2", as the order check below
        // shows.
        chooseCarType(1);
        tab.findViewById(R.id.passenger).performClick();
        PaxSelectorActivity pax = start(PaxSelectorActivity.class, awaitStarted(home, PaxSelectorActivity.class));
        ((EditText) pax.findViewById(R.id.et_pax_name)).setText("王芳");
        ((EditText) pax.findViewById(R.id.et_pax_phone)).setText("13700001234");
        // Adding a named rider finishes the picker and fills the form's passenger field.
        pax.findViewById(R.id.btn_pax_add).performClick();
        assertTrue(TestEnv.waitFor(pax::isFinishing, 5000));
        assertEquals("王芳", text(R.id.passenger_name));

        // Switches the tab to booking, which makes the time row usable and the estimate's service
        // type "2".
        tab.findViewById(R.id.order).performClick();
        tab.findViewById(R.id.choose_time).performClick();
        DatePickerDialog picker = start(DatePickerDialog.class, awaitStarted(home, DatePickerDialog.class));
        ((AbstractWheel) picker.findViewById(R.id.wheel_day)).setCurrentItem(1);
        picker.findViewById(R.id.btn_date_ok).performClick();
        shadowOf(getMainLooper()).idle();

        State.Estimate estimate = waitForEstimate("2");
        assertEquals("预估 " + estimate.amount + " 元", text(R.id.est_fee));
        tab.findViewById(R.id.commit_order).performClick();
        State.Order order = newOrder(0);
        assertEquals(2, order.serviceTypeId);
        assertEquals("2", order.groupId);
        assertEquals("13700001234", order.riderPhone);
        // bookingDate is in seconds; × 1000 compares it with the clock in milliseconds.
        assertTrue(order.bookingDate * 1000 > System.currentTimeMillis() + 23 * 3600 * 1000L);

        Intent pendingIntent = awaitStarted(home, NormalOrderPendingActivity.class);
        assertEquals(order.orderNo, pendingIntent.getStringExtra("orderNo"));
        NormalOrderPendingActivity pending = start(NormalOrderPendingActivity.class, pendingIntent);
        assertEquals("订单号：" + order.orderNo, ((TextView) pending.findViewById(R.id.tv_pending_order_no)).getText().toString());
        // Cancel asks for confirmation; OK cancels the order, status 60, and closes the screen.
        pending.findViewById(R.id.btn_pending_cancel).performClick();
        ((DialogUtil.PassengerDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        assertTrue(TestEnv.waitFor(pending::isFinishing, 5000));
        assertEquals(60, order.status);
    }

    /**
     * The detail lists two items from the estimate: the base fare 起步价, then a distance item
     * beginning 里程费.
     */
    @Test
    public void feeDetailListsTheEstimatesItems() {
        pickDestination("王府井");
        waitForEstimate("1");
        tab.findViewById(R.id.rl_est_fee).performClick();
        FeeDetailNormalActivity detail = start(FeeDetailNormalActivity.class, awaitStarted(home, FeeDetailNormalActivity.class));
        ListView items = (ListView) detail.findViewById(R.id.lv_fee_detail);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("起步价", ((FeeDetailInfo) items.getAdapter().getItem(0)).desc);
        assertTrue(((FeeDetailInfo) items.getAdapter().getItem(1)).desc.startsWith("里程费"));
    }

    @Test
    public void aMissingDestinationGivesTheTabsPrompt() {
        pickDestination("王府井");
        waitForEstimate("1");
        // logging in again clears the form, destination included
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(Constants.LOGIN_IN)
                .putExtra("login", true).putExtra("returnCode", "0"));
        // Delivers the broadcast so the tab has cleared its fields before they are read.
        shadowOf(getMainLooper()).idle();
        assertEquals("", text(R.id.txt_make_order_end_address));
        int before = server.state.orders.size();
        tab.findViewById(R.id.commit_order).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请选择下车地址", toast());
        assertEquals(before, server.state.orders.size());
    }

    /**
     * An estimate that fails brings up a retry dialog with the progress dialog already gone. OK
     * closes it and asks again.
     */
    @Test
    public void aFailedEstimateOffersARetryAndTakesTheSpinnerDown() {
        // a car group the server cannot price makes its estimate fail (HTTP 500)
        State.City beijing = server.state.city("1");
        synchronized (server.state) {
            // "99" stays in the group list only until the retry dialog appears; the finally block
            // removes it even if the wait fails.
            beijing.groupIds.add("99");
        }
        try {
            pickDestination("王府井");
            assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent) != null, 10000));
        } finally {
            synchronized (server.state) {
                beijing.groupIds.remove("99");
            }
        }
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("预估费用失败，点击确定重试", ((TextView) retry.findViewById(R.id.dialogContent)).getText().toString());
        // the retry dialog is the only one up: the estimate's spinner is gone
        int showing = 0;
        // Counts dialogs still showing; the estimate's progress dialog must be closed by now.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            showing += d.isShowing() ? 1 : 0;
        }
        assertEquals(1, showing);
        ((DialogUtil.PassengerDialog) retry).getOkButton().performClick();
        // The retry succeeds because group "99" was removed before OK was tapped.
        assertFalse(retry.isShowing());
        waitForEstimate("1");
    }

    /**
     * A named driver who is busy does not answer. The pending screen closes and offers other
     * drivers, and OK places a second order open to any driver.
     */
    @Test
    public void designatedDriversNotAnsweringOfferOtherDrivers() {
        pickDestination("王府井");
        waitForEstimate("1");
        // the rider names a driver of the tab's car type (王师傅, 经济型 in 北京), who is then busy
        tab.findViewById(R.id.driver).performClick();
        DailySelectDriverActivity drivers = start(DailySelectDriverActivity.class, awaitStarted(home, DailySelectDriverActivity.class));
        ((EditText) drivers.findViewById(R.id.et_driver_search)).setText("王师傅");
        drivers.findViewById(R.id.btn_driver_search).performClick();
        ListView found = (ListView) drivers.findViewById(R.id.lv_driver_search);
        assertTrue(TestEnv.waitFor(() -> found.getAdapter().getCount() == 1, 5000));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        drivers.findViewById(R.id.tv_driver_confirm).performClick();
        shadowOf(getMainLooper()).idle();
        // The id comes from the search result row, matched against the server's drivers.
        State.Driver driver = driver(((DailyDriverInfo) found.getAdapter().getItem(0)).driverId);
        synchronized (server.state) {
            // Made busy only after being chosen, so the form keeps him but the server cannot give
            // him the order.
            driver.busy = true;
        }
        assertEquals("您指定1位司机", text(R.id.driver_text));

        tab.findViewById(R.id.commit_order).performClick();
        State.Order order = newOrder(0);
        // "2" marks the first order as limited to the named driver; the follow-up order below
        // carries "1".
        assertEquals("2", order.isOtherDrivers);
        NormalOrderPendingActivity pending = start(NormalOrderPendingActivity.class, awaitStarted(home, NormalOrderPendingActivity.class));
        assertTrue(TestEnv.waitFor(pending::isFinishing, 5000));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.no_appointed_driver_response),
                ((TextView) offer.findViewById(R.id.message_tv)).getText().toString());
        ((DialogUtil.PassengerDialog) offer).getOkButton().performClick();
        State.Order again = newOrder(1);
        assertEquals("1", again.isOtherDrivers);
        // Freed at the end so other tests can find him again.
        synchronized (server.state) {
            driver.busy = false;
        }
    }

    /**
     * A negative balance stops the order: the prompt sends the user to AccountActivity and no
     * order is made.
     */
    @Test
    public void anAccountInDebtIsSentToTopUpAndThePromptCloses() {
        State.User user = server.state.usersByPhone.get(PHONE);
        synchronized (server.state) {
            user.balance = -10;
        }
        try {
            pickDestination("王府井");
            waitForEstimate("1");
            tab.findViewById(R.id.commit_order).performClick();
            assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent) != null, 5000));
        } finally {
            synchronized (server.state) {
                user.balance = 500;
            }
        }
        DialogUtil.PassengerDialog prompt = (DialogUtil.PassengerDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.alert_go_recharge), ((TextView) prompt.findViewById(R.id.dialogContent)).getText().toString());
        prompt.getOkButton().performClick();
        assertFalse(prompt.isShowing());
        assertEquals(AccountActivity.class.getName(), awaitStarted(home, AccountActivity.class).getComponent().getClassName());
        // The user's order count is unchanged, so the server never received an order.
        assertEquals(ordersBefore, server.state.ordersOf(PHONE).size());
    }

    /**
     * A low but positive balance still lets the server make the order. Choosing cancel in the
     * prompt then cancels it with cancelType "13".
     */
    @Test
    public void cancellingTheShortBalancePromptCancelsTheOrder() {
        State.User user = server.state.usersByPhone.get(PHONE);
        synchronized (server.state) {
            user.balance = 5;
        }
        State.Order order;
        try {
            pickDestination("王府井");
            waitForEstimate("1");
            tab.findViewById(R.id.commit_order).performClick();
            order = newOrder(0);
        } finally {
            synchronized (server.state) {
                user.balance = 500;
            }
        }
        // 140: the server made the order and the prompt offers to go on or cancel
        assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogContent) != null, 5000));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.alert_may_unable_pay_order), ((TextView) prompt.findViewById(R.id.dialogContent)).getText().toString());
        // left_bt is the prompt's cancel choice.
        prompt.findViewById(R.id.left_bt).performClick();
        assertTrue(TestEnv.waitFor(() -> order.status == 60, 5000));
        assertEquals("13", order.cancelType);
    }

    /**
     * With no home address saved, row 0 reads 设置家庭地址. Tapping it and then a search result saves
     * that place as home and shows its name in the row.
     */
    @Test
    public void anUnsetHomeRowIsSetToThePlacePickedNext() {
        tab.findViewById(R.id.txt_make_order_end_address).performClick();
        LocationPickerActivity picker = start(LocationPickerActivity.class, awaitStarted(home, LocationPickerActivity.class));
        ListView rows = (ListView) picker.findViewById(R.id.lv_location_home_company);
        assertTrue(TestEnv.waitFor(() -> rows.getAdapter().getCount() == 2, 5000));
        assertEquals("设置家庭地址", homeRow(rows));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ((EditText) picker.findViewById(R.id.et_location_search)).setText("王府井");
        ListView pois = (ListView) picker.findViewById(R.id.lv_location_poi);
        assertTrue(TestEnv.waitFor(() -> pois.getAdapter().getCount() > 0, 5000));
        String name = ((PoiInfoBean) pois.getAdapter().getItem(0)).name;
        pois.performItemClick(pois.getAdapter().getView(0, null, pois), 0, 0);
        // saved as home (type "4"), read back into the home row; the picker stays open
        assertTrue(TestEnv.waitFor(() -> name.equals(homeRow(rows)), 5000));
        assertFalse(picker.isFinishing());
    }

    // --- steps

    private static String homeRow(ListView rows) {
        return TestEnv.text(rows.getAdapter().getView(0, null, rows), R.id.tv_address_no_set);
    }

    /**
     * Matches on the id's string form, since the search result gives the id as a String.
     */
    private State.Driver driver(String id) {
        synchronized (server.state) {
            for (State.Driver d : server.state.drivers) {
                if (String.valueOf(d.driverId).equals(id)) {
                    return d;
                }
            }
        }
        throw new AssertionError("no driver " + id);
    }

    /**
     * Grants fine location, enables GPS and simulates a fix stamped with the current time.
     */
    private void devicePosition(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Searches the location picker for the keyword and takes the first place. */
    private void pickDestination(String keyword) {
        // The picker is started from home; TestEnv.pickPlace searches it and takes the first
        // result.
        tab.findViewById(R.id.txt_make_order_end_address).performClick();
        TestEnv.pickPlace(awaitStarted(home, LocationPickerActivity.class), keyword);
    }

    /** Picks the car type at the position in the tab's car type dialog. */
    private void chooseCarType(int position) {
        // The dialog's RecyclerView is never laid out by itself here. It is measured 480 wide and
        // at most 800 high, then laid out, so a view holder exists for the position.
        tab.findViewById(R.id.car_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the choice take effect; picking a type closes the dialog.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Waits until the panel shows a fare for the service type's latest estimate of the selected car type. */
    private State.Estimate waitForEstimate(String serviceType) {
        TextView fee = (TextView) tab.findViewById(R.id.est_fee);
        // canOrder is cleared as each estimate is asked for, and set when it prices the car type
        assertTrue(TestEnv.waitFor(() -> fee.isShown() && normalTab().serviceType.equals(serviceType)
                && orderable(), 10000));
        synchronized (server.state) {
            State.Estimate latest = null;
            for (State.Estimate e : server.state.estimates.values()) {
                if (e.groupId.equals(normalTab().mCarType.groupId)
                        && (latest == null || Integer.parseInt(e.estimatedId) > Integer.parseInt(latest.estimatedId))) {
                    latest = e;
                }
            }
            return latest;
        }
    }

    private boolean orderable() {
        try {
            // canOrder is private to NormalServFragment1 and read by reflection from the fragment
            // normalTab finds.
            java.lang.reflect.Field canOrder = NormalServFragment1.class.getDeclaredField("canOrder");
            canOrder.setAccessible(true);
            return canOrder.getBoolean(normalTab());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's order at index (from those of this test's user, in order). */
    private State.Order newOrder(int index) {
        assertTrue(TestEnv.waitFor(() -> {
            synchronized (server.state) {
                return server.state.ordersOf(PHONE).size() > index + ordersBefore;
            }
        }, 10000));
        synchronized (server.state) {
            return server.state.ordersOf(PHONE).get(ordersBefore + index);
        }
    }

    /**
     * -1 until setUp records the count.
     */
    private int ordersBefore = -1;

    /**
     * Searched on every call rather than cached, so the current fragment instance is used.
     */
    private NormalServFragment1 normalTab() {
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        for (Fragment f : homeFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof NormalServFragment1) {
                return (NormalServFragment1) f;
            }
        }
        throw new AssertionError("no normal tab");
    }

    /**
     * Reads a TextView inside the ride tab's view.
     */
    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }
}

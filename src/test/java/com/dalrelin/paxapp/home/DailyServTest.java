/*
 * Drives the home screen's charter tab and several-days tab under Robolectric against an
 * in-process stub server, checking both what the screens show and what the server records. Every
 * test starts with openTab, which logs in, places the device at 天安门, runs the location service,
 * waits for 北京 and the tab, and returns the tab's view. Steps such as addCar, pickTime and
 * pickAddress then fill the form. nextStarted takes the intents home has started, one at a time
 * and in launch order. luxuryCharterOutOfDrivers keeps its order in charter for the three
 * waiting-screen tests, and most changes to the shared server state are undone afterwards.
 */
package com.dalrelin.paxapp.home;

import static com.valmetor.gbpassenger.TestEnv.awaitStarted;
import static com.valmetor.gbpassenger.TestEnv.idle;
import static com.valmetor.gbpassenger.TestEnv.start;
import static com.valmetor.gbpassenger.TestEnv.text;
import static com.valmetor.gbpassenger.TestEnv.texts;
import static com.valmetor.gbpassenger.TestEnv.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrelin.paxapp.activity.ChooseDateActivity;
import com.dalrelin.paxapp.activity.ChooseDayOrHalfActivity;
import com.dalrelin.paxapp.activity.CityPickerActivity;
import com.dalrelin.paxapp.activity.DailySelectDriverActivity;
import com.dalrelin.paxapp.activity.FeeDetailDailyActivity;
import com.dalrelin.paxapp.activity.LocationPickerActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.NormalOrderPendingActivity;
import com.dalrelin.paxapp.activity.OrderPendingActivity;
import com.dalrelin.paxapp.activity.PaxSelectorActivity;
import com.dalrelin.paxapp.bean.CityBean;
import com.dalrelin.paxapp.bean.DailyDriverInfo;
import com.dalrelin.paxapp.bean.EstimatedInfo;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.service.LocationService;
import com.dalrelin.paxapp.view.CalendarCard;
import com.dalrelin.paxapp.view.CustomDate;
import com.dalrelin.paxapp.view.DateUtil;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.TestEnv;
import com.valmetor.gbpassenger.activity.DateTimePickerDailyRental;
import com.valmetor.gbpassenger.activity.DateTimePickerSeveralDays;
import com.valmetor.gbpassenger.widget.datepicker.DatePickerDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import antistatic.spinnerwheel.AbstractWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/**
 * The daily-charter tab (包车, services 6/7) and the several-days tab (多日接送, service 10) from
 * the home screen: a charter of two car types to its waiting screen, a three-day order to the
 * pending screen, the car-count limit, and another city's car types.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyServTest {

    /**
     * setUp creates this account only if the shared state lacks it, so repeated runs against one
     * server reuse a single user.
     */
    private static final String PHONE = "13900006655";
    /**
     * Stored as the user's name, so an order whose rider is the user's own entry carries it as
     * riderName.
     */
    private static final String NAME = "王芳";

    private StubServer server;
    /**
     * Set by openTab; nextStarted and clickUntilStarted read the intents this activity started.
     */
    private MainActivity1 home;
    /** The charter luxuryCharterOutOfDrivers placed. */
    private State.Order charter;

    /**
     * Runs before each test but only adds the user once; the customer id comes from
     * state.nextId().
     */
    @Before
    public void setUp() {
        server = TestEnv.server();
        // a passenger with a name, as the server holds it
        synchronized (server.state) {
            if (!server.state.usersByPhone.containsKey(PHONE)) {
                State.User u = new State.User();
                u.phone = PHONE;
                u.customerId = String.valueOf(server.state.nextId());
                u.name = NAME;
                server.state.usersByPhone.put(PHONE, u);
            }
        }
    }

    /**
     * City 1's multiOpen is put back here rather than in choosingAnotherCityReloadsItsCarTypes, so
     * it is restored even when that test fails.
     */
    @After
    public void tearDown() {
        TestEnv.closeActivities();
        synchronized (server.state) {
            server.state.city("1").multiOpen = true;
        }
    }

    /**
     * Two cars on the half-day combo: the fee is the sum of the two rows, the server records
     * service 7, and the waiting screen counts two cars.
     */
    @Test
    public void halfDayCharterOfTwoCarTypesReachesTheWaitingScreen() {
        View form = openTab("包车", DailyServFragment1.class);
        ListView cars = (ListView) form.findViewById(R.id.layout_car_type_list);
        // 北京 lists four car types; the rows addCar taps by index exist only once the adapter holds
        // all four.
        assertTrue(TestEnv.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 4, 10000));

        // the half-day combo
        assertTrue(TestEnv.waitFor(() -> "全天".equals(text(form, R.id.tv_choose_combo)), 5000));
        // Opens the combo chooser; row 1 of its list is 半天, as the assertion after idle()
        // confirms.
        form.findViewById(R.id.layout_choose_daily_half_combo).performClick();
        ChooseDayOrHalfActivity combo = start(ChooseDayOrHalfActivity.class, nextStarted(ChooseDayOrHalfActivity.class));
        ListView combos = (ListView) combo.findViewById(R.id.lv_choose_combo);
        combos.performItemClick(combos.getAdapter().getView(1, null, combos), 1, 1);
        idle();
        assertEquals("半天", text(form, R.id.tv_choose_combo));

        // one 商务型 (600 for half a day) and one 豪华型 (900)
        addCar(cars, 2);
        addCar(cars, 3);
        // 600 + 900 = 1500, shown with one decimal place.
        assertTrue(TestEnv.waitFor(() -> "￥1500.0".equals(text(form, R.id.fee_number)), 5000));

        form.findViewById(R.id.go_fee_detail).performClick();
        // The fee detail receives the estimates as a serializable list, one per car type in row
        // order: rows 2 and 3 give groupIds "3" and "4".
        Intent detail = nextStarted(FeeDetailDailyActivity.class);
        List<EstimatedInfo> fees = (List<EstimatedInfo>) detail.getSerializableExtra("fees");
        assertEquals(2, fees.size());
        assertEquals("3", fees.get(0).groupId);
        assertEquals("4", fees.get(1).groupId);
        FeeDetailDailyActivity feeDetail = start(FeeDetailDailyActivity.class, detail);
        assertEquals("￥1500.0", ((TextView) feeDetail.findViewById(R.id.tv_fee_daily_total)).getText().toString());

        pickTime(form);
        pickAddress(form, R.id.txt_make_order_start_address, "天安门");
        // the rider: the user's own entry, which the list names "我"
        form.findViewById(R.id.layout_make_order_rider).performClick();
        PaxSelectorActivity riders = start(PaxSelectorActivity.class, nextStarted(PaxSelectorActivity.class));
        ListView list = (ListView) riders.findViewById(R.id.lv_pax);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();

        // The new order is the one appended at index before, so only this test may add orders
        // while it waits.
        int before = server.state.orders.size();
        form.findViewById(R.id.btn_make_order).performClick();
        assertTrue(TestEnv.waitFor(() -> server.state.orders.size() > before, 10000));
        State.Order order = server.state.orders.get(before);
        assertEquals(7, order.serviceTypeId);
        assertEquals(NAME, order.riderName);
        assertEquals(1500, order.amount, 0.001);

        // Placing the order is asynchronous, so awaitStarted waits for home to start the waiting
        // screen.
        OrderPendingActivity pending = start(OrderPendingActivity.class, awaitStarted(home, OrderPendingActivity.class));
        assertEquals("订单号：" + order.orderNo, ((TextView) pending.findViewById(R.id.tv_pending_order_no)).getText().toString());
        TextView status = (TextView) pending.findViewById(R.id.tv_pending_status);
        // The status line begins with the car count, here 共2辆.
        assertTrue(TestEnv.waitFor(() -> status.getText().toString().startsWith("共2辆"), 5000));
    }

    /**
     * Eleven taps on row 0 exceed the ten-car limit; the tab refuses with its toast, and the
     * unchanged order count shows nothing reached the server.
     */
    @Test
    public void moreThanTenCarsGivesTheTabsMessage() {
        View form = openTab("包车", DailyServFragment1.class);
        ListView cars = (ListView) form.findViewById(R.id.layout_car_type_list);
        assertTrue(TestEnv.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() > 0, 10000));
        for (int i = 0; i < 11; i++) {
            addCar(cars, 0);
        }
        pickTime(form);
        pickAddress(form, R.id.txt_make_order_start_address, "天安门");
        int before = server.state.orders.size();
        form.findViewById(R.id.btn_make_order).performClick();
        // Runs the main looper so the toast posted by the click is shown before it is read.
        idle();
        assertEquals(home.getString(R.string.daily_order_car_num_max), toast());
        assertEquals(before, server.state.orders.size());
    }

    /**
     * Names one driver per car type; once both accept, status 20, the order holds exactly their
     * ids, in the order they were chosen.
     */
    @Test
    public void aCharterWithTwoNamedDriversGetsJustThem() {
        View form = openTab("包车", DailyServFragment1.class);
        ListView cars = (ListView) form.findViewById(R.id.layout_car_type_list);
        assertTrue(TestEnv.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 4, 10000));
        // one 经济型 and one 舒适型, driven by the named 陈师傅 (1005, 经济型) and 杨师傅 (1006, 舒适型)
        addCar(cars, 0);
        addCar(cars, 1);
        form.findViewById(R.id.layout_make_order_select_driver).performClick();
        DailySelectDriverActivity drivers = start(DailySelectDriverActivity.class, nextStarted(DailySelectDriverActivity.class));
        ListView found = (ListView) drivers.findViewById(R.id.lv_driver_search);
        // For each name: search, wait until the single result is that driver, then tap the row to
        // add him to the selection.
        for (String name : new String[] {"陈师傅", "杨师傅"}) {
            ((EditText) drivers.findViewById(R.id.et_driver_search)).setText(name);
            drivers.findViewById(R.id.btn_driver_search).performClick();
            TestEnv.waitUntil(() -> found.getAdapter().getCount() == 1
                    && name.equals(((DailyDriverInfo) found.getAdapter().getItem(0)).driverName));
            found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        }
        // Confirming returns the selection to the form, which reports the count as 您指定2位司机.
        drivers.findViewById(R.id.tv_driver_confirm).performClick();
        idle();
        assertEquals("您指定2位司机", text(form, R.id.txt_make_order_select_driver));
        pickTime(form);
        pickAddress(form, R.id.txt_make_order_start_address, "天安门");

        int before = server.state.orders.size();
        form.findViewById(R.id.btn_make_order).performClick();
        assertTrue(TestEnv.waitFor(() -> server.state.orders.size() > before, 10000));
        State.Order order = server.state.orders.get(before);
        start(OrderPendingActivity.class, awaitStarted(home, OrderPendingActivity.class));
        // The order reaches status 20 only after the server has given both cars to drivers.
        assertTrue(TestEnv.waitFor(() -> order.status == 20, 10000));
        assertEquals(Arrays.asList(1005, 1006), order.carDriverIds);
        // the two drivers are free again for the other tests
        synchronized (server.state) {
            for (State.Driver d : server.state.drivers) {
                // The &= clears busy only for the two drivers this order used and leaves every
                // other driver's flag unchanged.
                d.busy &= !order.carDriverIds.contains(d.driverId);
            }
        }
    }

    /**
     * Three consecutive days from tomorrow at 08:30: the server records service 10 with the first
     * day's time as bookingDate, and home opens the normal pending screen.
     */
    @Test
    public void threeDaysAtOneTimeReachThePendingScreen() {
        View form = openTab("多日接送", SeveralDaysServFragment1.class);

        // the tab asks for its limits first; a tap before they arrive asks again
        clickUntilStarted(form.findViewById(R.id.layout_make_order_select_calendar));
        Intent dates = nextStarted(ChooseDateActivity.class);
        // daySize is one of the limits the tab fetched; the chooser offers 30 days.
        assertEquals("30", dates.getStringExtra("daySize"));
        ChooseDateActivity chooser = start(ChooseDateActivity.class, dates);
        List<Long> days = new ArrayList<>();
        // Days 1 to 3 after today may fall in two months; tapDay finds the page showing each day.
        for (int i = 1; i <= 3; i++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_YEAR, i);
            tapDay(chooser, day);
            days.add(day.getTimeInMillis());
        }
        chooser.findViewById(R.id.btn_choose_date_ok).performClick();
        idle();
        // The form lists the chosen dates separated by commas, three of them here.
        assertTrue(text(form, R.id.txt_make_order_select_calendar).split(",").length == 3);

        clickUntilStarted(form.findViewById(R.id.layout_make_order_time));
        // Hour item 2 and minute item 3 make the form read 每日08:30, checked after OK.
        DateTimePickerSeveralDays time = start(DateTimePickerSeveralDays.class, nextStarted(DateTimePickerSeveralDays.class));
        ((AbstractWheel) time.findViewById(R.id.wheel_several_hour)).setCurrentItem(2);
        ((AbstractWheel) time.findViewById(R.id.wheel_several_minute)).setCurrentItem(3);
        time.findViewById(R.id.btn_several_time_ok).performClick();
        idle();
        assertEquals("每日08:30", text(form, R.id.txt_show_make_order_time));

        pickAddress(form, R.id.txt_make_order_start_address, "天安门");
        pickAddress(form, R.id.txt_make_order_end_address, "王府井");
        View fee = form.findViewById(R.id.rl_est_fee);
        // The estimated-fee panel appears only after both addresses are set and the server has
        // priced the trip.
        assertTrue(TestEnv.waitFor(() -> fee.getVisibility() == View.VISIBLE, 10000));

        int before = server.state.orders.size();
        // a second tap right after the first sends nothing more
        form.findViewById(R.id.btn_make_order).performClick();
        form.findViewById(R.id.btn_make_order).performClick();
        assertTrue(TestEnv.waitFor(() -> server.state.orders.size() > before, 10000));
        // After the first order arrives, idle() lets any second request go out, so the next check
        // really shows one order only.
        idle();
        assertEquals(before + 1, server.state.orders.size());
        State.Order order = server.state.orders.get(before);
        assertEquals(10, order.serviceTypeId);
        // The expected time: the first chosen day with the hour, minute and second replaced. Its
        // milliseconds remain, but dividing by 1000 drops them to match the server's seconds.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(days.get(0));
        first.set(Calendar.HOUR_OF_DAY, 8);
        first.set(Calendar.MINUTE, 30);
        first.set(Calendar.SECOND, 0);
        assertEquals(first.getTimeInMillis() / 1000, order.bookingDate);

        // Several-days orders go to NormalOrderPendingActivity, not the charter's
        // OrderPendingActivity.
        Intent pending = awaitStarted(home, NormalOrderPendingActivity.class);
        assertEquals(order.orderNo, pending.getStringExtra("orderNo"));
    }

    /**
     * With several-days closed in 北京, the tab offers a city change. Picking 广州 reloads the car
     * types from four to three.
     */
    @Test
    public void choosingAnotherCityReloadsItsCarTypes() {
        synchronized (server.state) {
            server.state.city("1").multiOpen = false;
        }
        View form = openTab("多日接送", SeveralDaysServFragment1.class);
        assertTrue(TestEnv.waitFor(() -> carTypeCount(form) == 4, 10000));

        // OK on the not-open dialog opens the city picker from home.
        dialogWith("当前城市未开通多日接送服务").getOkButton().performClick();
        CityPickerActivity picker = start(CityPickerActivity.class, nextStarted(CityPickerActivity.class));
        ListView cities = (ListView) picker.findViewById(R.id.lv_city);
        // Scans every row and taps the one named 广州.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("广州".equals(((CityBean.CityEntity) cities.getAdapter().getItem(i)).cityName)) {
                cities.performItemClick(cities.getAdapter().getView(i, null, cities), i, i);
            }
        }
        assertTrue(TestEnv.waitFor(() -> carTypeCount(form) == 3, 10000));
    }

    /**
     * With 北京's only 豪华型 driver busy, one car finds nobody and no accept button is shown. Freeing
     * him and tapping continue lets the next poll find him.
     */
    @Test
    public void continuingFindsADriverFreedMeanwhile() {
        luxuryDriverBusy(true);
        OrderPendingActivity pending = luxuryCharterOutOfDrivers(1);
        assertEquals(View.GONE, pending.findViewById(R.id.btn_pending_accept).getVisibility());
        luxuryDriverBusy(false);
        pending.findViewById(R.id.btn_pending_continue).performClick();
        TestEnv.waitUntil(() -> "共1辆，司机已全部接单".equals(text(pending, R.id.tv_pending_status)));
        assertEquals(1, charter.carDriverIds.size());
    }

    /**
     * Two 豪华型 cars but only one free driver: one is found. Accepting goes on with that car alone,
     * at status 20 and one car's fare of 1500 instead of 3000.
     */
    @Test
    public void acceptingGoesOnWithTheCarFound() {
        luxuryDriverBusy(false);
        OrderPendingActivity pending = luxuryCharterOutOfDrivers(2);
        assertEquals("共2辆，已找到1辆，暂无更多司机接单", text(pending, R.id.tv_pending_status));
        pending.findViewById(R.id.btn_pending_accept).performClick();
        TestEnv.waitUntil(() -> "共1辆，司机已全部接单".equals(text(pending, R.id.tv_pending_status)));
        assertEquals(20, charter.status);
        assertEquals(1500, charter.amount, 0.001);
    }

    /**
     * Cancelling after one car is found shows the penalty, then a list of four reasons. Row 1
     * cancels the order (status 60) with that reason and the penalty recorded.
     */
    @Test
    public void cancellingShowsThePenaltyAndTheReasonsAndRecordsTheChosenOne() {
        luxuryDriverBusy(false);
        OrderPendingActivity pending = luxuryCharterOutOfDrivers(2);
        pending.findViewById(R.id.btn_pending_cancel).performClick();
        // one car found, an hour before the charter: 20 % of its 1500
        TestEnv.waitUntil(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("违约金￥300"));
        dialogWith("违约金￥300").getOkButton().performClick();
        // The reason list opens as a new dialog once the penalty dialog's OK is handled.
        TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list) != null);
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        assertEquals(4, reasons.getAdapter().getCount());
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        TestEnv.waitUntil(() -> charter.status == 60);
        assertEquals("等待时间太长", charter.cancelReason);
        assertEquals(300, charter.penalty, 0.001);
    }

    // --- steps

    /** Sets 北京's one 豪华型 driver busy or free. */
    private void luxuryDriverBusy(boolean busy) {
        synchronized (server.state) {
            for (State.Driver d : server.state.drivers) {
                // City "1" is 北京 and group "4" is 豪华型 in the server's data; every driver matching
                // both is changed.
                if ("1".equals(d.cityId) && "4".equals(d.groupId)) {
                    d.busy = busy;
                }
            }
        }
    }

    /** An all-day charter of 豪华型 cars at 天安门 in an hour, on its waiting screen polled until no more drivers answer. */
    private OrderPendingActivity luxuryCharterOutOfDrivers(int count) {
        // Each call logs in again and opens home anew.
        View form = openTab("包车", DailyServFragment1.class);
        ListView cars = (ListView) form.findViewById(R.id.layout_car_type_list);
        assertTrue(TestEnv.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 4, 10000));
        for (int i = 0; i < count; i++) {
            addCar(cars, 3);
        }
        // The expected fee for count cars, e.g. count 2 gives "￥" + 3000.0, i.e. "￥3000.0".
        assertTrue(TestEnv.waitFor(() -> ("￥" + 1500.0 * count).equals(text(form, R.id.fee_number)), 5000));
        pickTime(form);
        pickAddress(form, R.id.txt_make_order_start_address, "天安门");
        form.findViewById(R.id.layout_make_order_rider).performClick();
        ListView riders = (ListView) start(PaxSelectorActivity.class, nextStarted(PaxSelectorActivity.class)).findViewById(R.id.lv_pax);
        riders.performItemClick(riders.getAdapter().getView(0, null, riders), 0, 0);
        int before = server.state.orders.size();
        form.findViewById(R.id.btn_make_order).performClick();
        OrderPendingActivity pending = start(OrderPendingActivity.class, awaitStarted(home, OrderPendingActivity.class));
        // Read after the waiting screen starts, when the order is known to exist at index before.
        charter = server.state.orders.get(before);
        // each poll goes out five seconds after the last reply
        assertTrue(TestEnv.waitFor(() -> {
            // Each check advances the main looper five seconds, so each round lets the screen's
            // next poll run and show its reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return text(pending, R.id.tv_pending_status).endsWith("暂无更多司机接单");
        }, 20000));
        return pending;
    }

    /** Logs in, opens home in 北京 and the named tab; the tab's view. */
    private View openTab(String name, Class<? extends Fragment> tab) {
        TestEnv.logIn(start(LoginActivity.class, null), PHONE);

        // the device stands at 天安门
        TestEnv.deviceAt(39.908823, 116.397470);
        // the location service MainActivity1 starts (Robolectric runs no service by itself)
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // Only once the location service has resolved 北京 does home load that city's data.
        assertTrue(TestEnv.waitFor(() -> "北京".equals(PaxApp.PFLocation.getCity()), 5000));

        home = start(MainActivity1.class, null);
        // Home needs its city id map and city name before the tabs can load car types.
        assertTrue(TestEnv.waitFor(() -> PaxApp.instance.getCityIdMap.size() > 0
                && "北京".equals(PaxApp.instance.mCityName), 10000));
        // The tab strip is the first child of R.id.tab; its tab views appear asynchronously, so
        // the loop waits for more than three.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(0);
        assertTrue(TestEnv.waitFor(() -> strip.getChildCount() > 3, 5000));
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (name.equals(((TextView) strip.getChildAt(i)).getText().toString())) {
                strip.getChildAt(i).performClick();
            }
        }
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // A one-element array lets the lambda store the fragment it found.
        Fragment[] found = {null};
        // Tab fragments are child fragments of HomeFragment, tagged with their class name.
        assertTrue(TestEnv.waitFor(() -> (found[0] = homeFragment.getChildFragmentManager()
                .findFragmentByTag(tab.getName())) != null && found[0].getView() != null, 5000));
        return found[0].getView();
    }

    /** "+" on the car-type row. */
    private void addCar(ListView cars, int row) {
        cars.getChildAt(row).findViewById(R.id.iv_add_car_item).performClick();
        idle();
    }

    /** The charter time picker's first slot (now + the lead time). */
    private void pickTime(View form) {
        form.findViewById(R.id.layout_make_order_time).performClick();
        Intent intent = nextStarted(DateTimePickerDailyRental.class);
        assertEquals(60, intent.getIntExtra("limitTime", 0));
        DatePickerDialog picker = start(DateTimePickerDailyRental.class, intent);
        picker.findViewById(R.id.btn_date_ok).performClick();
        idle();
        assertTrue(text(form, R.id.txt_show_make_order_time).length() > 0);
    }

    /** Searches the location picker for the keyword and takes the first place. */
    private void pickAddress(View form, int id, String keyword) {
        // Works for both the start and end fields; TestEnv.pickPlace drives the picker started
        // from home.
        form.findViewById(id).performClick();
        TestEnv.pickPlace(nextStarted(LocationPickerActivity.class), keyword);
    }

    /** Taps the day on the calendar page of its month. */
    private void tapDay(ChooseDateActivity chooser, Calendar day) {
        ViewPager pager = (ViewPager) chooser.findViewById(R.id.vp_choose_date);
        for (int i = 0; i < pager.getChildCount(); i++) {
            CalendarCard card = (CalendarCard) pager.getChildAt(i);
            CustomDate shown = card.mShowDate;
            // CustomDate months are 1-based while Calendar's are 0-based, hence the + 1.
            if (shown.year == day.get(Calendar.YEAR) && shown.month == day.get(Calendar.MONTH) + 1) {
                int cell = DateUtil.getWeekDayFromDate(shown.year, shown.month) + day.get(Calendar.DAY_OF_MONTH) - 1;
                float size = card.getWidth() / 7f;
                float x = (cell % 7 + 0.5f) * size;
                float y = (cell / 7 + 0.5f) * (int) (((int) size) * 0.75);
                long t = SystemClock.uptimeMillis();
                // A DOWN then an UP at the same point makes a tap that CalendarCard handles
                // itself.
                card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // Only the pager's current child views are searched, so a month with no page created fails
        // here.
        throw new AssertionError("no page for " + day.getTime());
    }

    /** The number of car types the several-days tab's car-type dialog lists (0 before they load). */
    private int carTypeCount(View form) {
        if (((TextView) form.findViewById(R.id.car_type_text)).getText().length() == 0) {
            return 0;
        }
        form.findViewById(R.id.car_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        int count = ((ListView) dialog.findViewById(R.id.choose_car_list)).getAdapter().getCount();
        dialog.dismiss();
        return count;
    }

    /** The shown dialog whose text contains the words. */
    private static DialogUtil.PassengerDialog dialogWith(String words) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(words)) {
                return (DialogUtil.PassengerDialog) d;
            }
        }
        throw new AssertionError("no dialog with " + words);
    }

    // --- plumbing

    private void clickUntilStarted(View v) {
        assertTrue(TestEnv.waitFor(() -> {
            v.performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        }, 5000));
    }

    /**
     * Takes the next intent home started and checks that its target is the expected class.
     */
    private Intent nextStarted(Class<? extends Activity> type) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }
}

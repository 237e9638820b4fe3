/*
 * Tests the airport tab of the home screen, pickup and drop-off, by putting the device near 天安门
 * and driving MainActivity1 through location and login in setUp, then opening the tab. Each test
 * reaches a form view through nested fragment managers, drives the pickers the form starts
 * (flight, place, date, city) with the intents caught by awaitStarted, waits for the fee estimate,
 * and places the order. The new order is read straight from the stub server's state and checked
 * against the form's choices, and the pending screen's intent is checked to carry its order
 * number.
 */
package com.dalrelin.paxapp.home;

import static com.valmetor.gbpassenger.TestEnv.awaitStarted;
import static com.valmetor.gbpassenger.TestEnv.start;
import static com.valmetor.gbpassenger.TestEnv.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrelin.paxapp.activity.AirLinePickerActivity;
import com.dalrelin.paxapp.activity.CityPickerActivity;
import com.dalrelin.paxapp.activity.LocationPickerActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.NormalOrderPendingActivity;
import com.dalrelin.paxapp.bean.AirPortResponse;
import com.dalrelin.paxapp.bean.CityBean;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.TestEnv;
import com.valmetor.gbpassenger.adapter.AirLineInfosAdapter;
import com.valmetor.gbpassenger.widget.datepicker.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.AbstractWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/**
 * The airport tab from the home screen: pickup (接机, "3") and drop-off (送机, "5") from a flight,
 * the airport list's city choice (the destination searched in that city), an unknown flight
 * number, and the flight row's date.
 */
@RunWith(RobolectricTestRunner.class)
public class AirportServTest {

    private static final String PHONE = "13900007788";

    private StubServer server;
    private MainActivity1 home;

    @Before
    public void setUp() {
        server = TestEnv.server();
        // the device stands near 天安门, 北京
        TestEnv.deviceAt(39.9087, 116.3975);
        // the home locates the device, the user logs in and comes back to it
        ActivityController<MainActivity1> homeController = TestEnv.keep(Robolectric.buildActivity(MainActivity1.class).setup());
        home = homeController.get();
        // Up to 30 seconds for the city id map to fill and for the located city to be 北京; both
        // must be known before the order forms are used.
        assertTrue(TestEnv.waitFor(() -> PaxApp.instance.getCityIdMap.size() > 0
                && "北京".equals(PaxApp.PFLocation.getCity()), 30000));
        // The home is paused and stopped while the login screen runs, then restarted and resumed
        // as if the user had returned to it.
        homeController.pause().stop();
        TestEnv.logIn(start(LoginActivity.class, null), PHONE);
        homeController.restart().start().resume();
        assertTrue(TestEnv.waitFor(() -> "北京".equals(PaxApp.instance.mCityName), 5000));
        // the home tabs: 专车, 接送机, ...
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(0);
        assertTrue(TestEnv.waitFor(() -> strip.getChildCount() > 1, 5000));
        assertEquals("接送机", ((TextView) strip.getChildAt(1)).getText().toString());
        strip.getChildAt(1).performClick();
        // Runs the work posted by the tab click so the airport fragment and its forms exist.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TestEnv.closeActivities();
    }

    @Test
    public void pickupFromFlight() {
        View form = form(true);
        // Day 1 on the picker's wheel is tomorrow.
        pickFlight(form, "CA1501", 1);
        // the flight lands at 上海虹桥 (the home city was 北京)
        assertEquals("CA1501", text(form, R.id.txt_make_order_airline));
        assertEquals("上海虹桥国际机场", text(form, R.id.txt_make_order_start_address));

        pickAddress(form, R.id.txt_make_order_end_address, "人民广场");
        waitForEstimate(form);
        // the server takes the order only with the rider's position as latitude and longitude
        State.Order order = placeOrder(form);
        assertEquals(3, order.serviceTypeId);
        // The order's city id is checked against the flight's city rather than the 北京 home city.
        assertEquals("2", order.cityId);
        assertEquals("上海虹桥国际机场", order.startAddr);

        // clearing the flight in the drop-off form's picker leaves the pickup's flight
        home.findViewById(R.id.tv_airport_send).performClick();
        form(false).findViewById(R.id.layout_make_order_airline).performClick();
        Intent clear = awaitStarted(home, AirLinePickerActivity.class);
        // The drop-off form starts the flight picker with airServiceType 0.
        assertEquals(0, clear.getIntExtra("airServiceType", -1));
        start(AirLinePickerActivity.class, clear).findViewById(R.id.tv_airline_clear).performClick();
        shadowOf(getMainLooper()).idle();
        // Clearing there leaves the pickup form's flight, so each form keeps its own flight.
        assertEquals("CA1501", text(form, R.id.txt_make_order_airline));
    }

    @Test
    public void dropOffFromFlight() {
        home.findViewById(R.id.tv_airport_send).performClick();
        shadowOf(getMainLooper()).idle();
        View form = form(false);
        // Only the drop-off form is shown once its tab is chosen.
        assertTrue(form.isShown() && !form(true).isShown());

        pickFlight(form, "MU5100", 1);
        // the flight leaves from 上海虹桥: the destination, and the time is to be chosen again
        assertEquals("上海虹桥国际机场", text(form, R.id.txt_make_order_end_address_send));
        assertEquals("", text(form, R.id.txt_show_make_order_time));

        pickAddress(form, R.id.txt_make_order_start_address, "人民广场");
        form.findViewById(R.id.layout_make_order_time).performClick();
        // The date picker is a screen started by intent, and it is given the latest date that may
        // be chosen.
        Intent timeIntent = awaitStarted(home, DatePickerDialog.class);
        assertNotNull(timeIntent.getSerializableExtra("end_date"));
        // Confirming without a change takes the picker's default date.
        start(DatePickerDialog.class, timeIntent).findViewById(R.id.btn_date_ok).performClick();
        shadowOf(getMainLooper()).idle();

        waitForEstimate(form);
        State.Order order = placeOrder(form);
        // Service type 5 is drop-off, and the flight's airport becomes the order's end address.
        assertEquals(5, order.serviceTypeId);
        assertEquals("上海虹桥国际机场", order.endAddr);
    }

    @Test
    public void choosingACityListsItsAirportsAndTheDestinationFollows() {
        View form = form(true);
        form.findViewById(R.id.txt_make_order_start_address).performClick();
        // Tapping the start address opens a dialog of the current city's airports, with a button
        // to choose another city.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.choose_city).performClick();
        CityPickerActivity picker = start(CityPickerActivity.class, awaitStarted(home, CityPickerActivity.class));

        ListView cities = (ListView) picker.findViewById(R.id.lv_city);
        int shanghai = -1;
        // Finds the row for 上海 in the city picker's list.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("上海".equals(((CityBean.CityEntity) cities.getAdapter().getItem(i)).cityName)) {
                shanghai = i;
            }
        }
        cities.performItemClick(cities.getChildAt(shanghai), shanghai, shanghai);
        shadowOf(getMainLooper()).idle();

        // Back from the city picker, the dialog's title and list show 上海 and its two airports in
        // this order.
        assertEquals("上海", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        ListAdapter airports = ((ListView) dialog.findViewById(R.id.dialog_list)).getAdapter();
        assertEquals(2, airports.getCount());
        assertEquals("上海浦东国际机场", ((CityBean.CityEntity.AirportsEntity) airports.getItem(0)).airportName);
        assertEquals("上海虹桥国际机场", ((CityBean.CityEntity.AirportsEntity) airports.getItem(1)).airportName);

        // 浦东 taken: the destination is searched in 上海 too
        ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The destination search now runs in 上海, so a place there can be found.
        pickAddress(form, R.id.txt_make_order_end_address, "外滩");
        assertEquals("外滩", text(form, R.id.txt_make_order_end_address));
    }

    @Test
    public void anAirportTakenAfterACityWasBrowsedKeepsItsOwnCity() {
        View form = form(true);
        form.findViewById(R.id.txt_make_order_start_address).performClick();
        Dialog browsed = ShadowDialog.getLatestDialog();
        browsed.findViewById(R.id.choose_city).performClick();
        CityPickerActivity picker = start(CityPickerActivity.class, awaitStarted(home, CityPickerActivity.class));
        ListView cities = (ListView) picker.findViewById(R.id.lv_city);
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("上海".equals(((CityBean.CityEntity) cities.getAdapter().getItem(i)).cityName)) {
                cities.performItemClick(cities.getChildAt(i), i, i);
            }
        }
        shadowOf(getMainLooper()).idle();
        // closed without an airport, then opened again: 北京's airports
        browsed.dismiss();
        form.findViewById(R.id.txt_make_order_start_address).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("北京", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
        list.performItemClick(list.getChildAt(0), 0, 0);

        form.findViewById(R.id.txt_make_order_end_address).performClick();
        // The end-address picker gets 北京 as its city, the taken airport's city, not the browsed
        // one.
        assertEquals("北京", awaitStarted(home, LocationPickerActivity.class).getStringExtra("cityName"));
    }

    @Test
    public void unknownFlightShowsEmptyResult() {
        form(true).findViewById(R.id.layout_make_order_airline).performClick();
        AirLinePickerActivity picker = start(AirLinePickerActivity.class, awaitStarted(home, AirLinePickerActivity.class));
        ((EditText) picker.findViewById(R.id.et_airline_no)).setText("XX0000");
        picker.findViewById(R.id.btn_airline_search).performClick();
        View empty = picker.findViewById(R.id.tv_airline_empty);
        // The empty view appears within 5 seconds while the result list stays empty.
        assertTrue(TestEnv.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));
        assertEquals(0, ((ListView) picker.findViewById(R.id.lv_airline_infos)).getAdapter().getCount());
    }

    @Test
    public void flightRowWithUnparseableDateShowsNoTime() {
        AirPortResponse.FlightMapListEntity flight = new AirPortResponse.FlightMapListEntity();
        flight.flightDep = "北京";
        flight.flightArr = "上海";
        // An arrival date that cannot be parsed as a date or time.
        flight.arrDate = "明天上午";
        List<AirPortResponse.FlightMapListEntity> list = new ArrayList<>();
        list.add(flight);
        View row = new AirLineInfosAdapter(home, list, 1).getView(0, null, new ListView(home));
        assertEquals("北京至上海", text(row, R.id.tv_airline_name));
        // The time line then reads only 到达, with no time before it.
        assertEquals("到达", text(row, R.id.tv_airline_time));
    }

    // --- steps

    /** Picks the flight on the given day of the picker's wheel (0 today). */
    private void pickFlight(View form, String number, int day) {
        form.findViewById(R.id.layout_make_order_airline).performClick();
        AirLinePickerActivity picker = start(AirLinePickerActivity.class, awaitStarted(home, AirLinePickerActivity.class));
        ((EditText) picker.findViewById(R.id.et_airline_no)).setText(number);
        ((AbstractWheel) picker.findViewById(R.id.wheel_airline_day)).setCurrentItem(day);
        picker.findViewById(R.id.btn_airline_search).performClick();
        ListView list = (ListView) picker.findViewById(R.id.lv_airline_infos);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getCount() > 0, 5000));
        // The first result row is clicked with a freshly made view, and the flight number must
        // then reach the form.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(TestEnv.waitFor(() -> number.equals(text(form, R.id.txt_make_order_airline)), 5000));
    }

    /** Searches the location picker for the keyword and takes the first place. */
    private void pickAddress(View form, int id, String keyword) {
        form.findViewById(id).performClick();
        // TestEnv.pickPlace drives the picker that the click started, using the keyword.
        TestEnv.pickPlace(awaitStarted(home, LocationPickerActivity.class), keyword);
    }

    private void waitForEstimate(View form) {
        View fee = form.findViewById(R.id.rl_est_fee);
        TextView amount = (TextView) form.findViewById(R.id.est_fee);
        // Waits up to 10 seconds for the fee row to show and its amount to hold a digit from 1 to
        // 9, so a zero amount does not count.
        assertTrue(TestEnv.waitFor(() -> fee.getVisibility() == View.VISIBLE
                && amount.getText().toString().matches(".*[1-9].*"), 10000));
    }

    /** Orders and returns the server's new order; the pending screen opens for it. */
    private State.Order placeOrder(View form) {
        // The new order is expected at this index, the first one after the orders that existed
        // before the click.
        int before = server.state.orders.size();
        form.findViewById(R.id.btn_make_order).performClick();
        assertTrue(TestEnv.waitFor(() -> server.state.orders.size() > before, 10000));
        State.Order order = server.state.orders.get(before);
        Intent pending = awaitStarted(home, NormalOrderPendingActivity.class);
        // The pending screen is started for the same order number.
        assertEquals(order.orderNo, pending.getStringExtra("orderNo"));
        return order;
    }

    // --- plumbing

    /** The pickup (true) or drop-off form's view in the airport tab. */
    private View form(boolean pickup) {
        // The airport fragment is a child of HomeFragment, tagged with its class name, and the two
        // forms are its own child fragments.
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        Fragment airport = homeFragment.getChildFragmentManager().findFragmentByTag(ServForAirPortFragment.class.getName());
        for (Fragment f : airport.getChildFragmentManager().getFragments()) {
            if (pickup ? f instanceof AirPortServForOtherFragment1 : f instanceof AirPortServForOtherSendFragment1) {
                return f.getView();
            }
        }
        // Fails if neither form fragment exists.
        throw new AssertionError("no airport form");
    }
}

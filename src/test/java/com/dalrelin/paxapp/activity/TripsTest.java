/*
 * Drives the passenger app's trip screens end to end under Robolectric, against a stub server
 * whose State each test seeds and then inspects. setUp logs one fixed phone in and keeps its
 * server-side user. ride creates and settles orders directly in that state, and openTrips walks
 * from the home screen to the trips list and keeps its controller. historyRow and row then locate
 * and inflate a list row for an order. Screens a click starts are taken from the started-activity
 * queue with nextStarted and launched by start, and server replies are awaited with waitFor polls
 * of up to five seconds; tests that leave the trips screen pause its controller first and come
 * back through backToTrips.
 */
package com.dalrelin.paxapp.activity;

import static com.valmetor.gbpassenger.TestEnv.nextStarted;
import static com.valmetor.gbpassenger.TestEnv.start;
import static com.valmetor.gbpassenger.TestEnv.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrelin.paxapp.adapter.MyTripAdapter1;
import com.dalrelin.paxapp.bean.HistoryTrip;
import com.dalrelin.paxapp.home.MainActivity1;
import com.dalrelin.paxapp.view.RefreshStarLayout;
import com.valmetor.gbpassenger.PayActivity;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.TestEnv;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.wxapi.WXPayEntryActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;
import stubserver.TripApi;
import stubserver.WalletState;

/**
 * My trips (MySelfTripActivity, from the home's personal centre) and the screens a trip opens: a finished ride in the history
 * with its fare, rated with three stars and a tag; its fare disputed and the dispute's outcome;
 * a ride the wallet could not pay paid from the balance after a top-up; a rider-paid ride with a
 * coupon taken off sent to WeChat, which does not pay; two cancelled trips deleted before either
 * reply came, each reply taking off its own trip.
 */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

    /**
     * The one phone that every login and order in this class uses; ride stores it on each order,
     * so the server counts the orders as this user's.
     */
    private static final String PHONE = "13900007788";

    private StubServer server;
    private State.User user;
    /**
     * Set by openTrips, then paused and resumed by the tests and by backToTrips, so openTrips must
     * run before either of them.
     */
    private ActivityController<MySelfTripActivity> tripsController;

    @Before
    public void setUp() {
        server = TestEnv.server();
        // The login has to come first, because it creates the user record that the next line reads
        // back by phone.
        TestEnv.logIn(start(LoginActivity.class, null), PHONE);
        user = server.state.usersByPhone.get(PHONE);
    }

    @After
    public void tearDown() {
        TestEnv.closeActivities();
    }

    @Test
    public void finishedRideShowsItsFareAndIsRatedWithThreeStarsAndATag() {
        // payFlag "0" with a fare of 56 and the user's balance left as it is; the checks below
        // expect the row to show the full fare and the rate action.
        State.Order order = ride("0", 56);
        ListView trips = openTrips();
        int row = historyRow(trips, order);
        View view = row(trips, row);
        assertEquals("￥56.00", text(view, R.id.tv_item_his_book_cancel_time));
        assertEquals("已完成", text(view, R.id.tv_item_his_service_status));
        TextView rate = (TextView) view.findViewById(R.id.tv_item_his_to_evaluate);
        assertEquals("待评价", rate.getText().toString());

        // The trips screen is paused before the click so it stays paused while the rating screen
        // runs, which lets backToTrips resume it afterwards.
        tripsController.pause();
        rate.performClick();
        Intent rateIntent = nextStarted(DriverRateActivity.class);
        DriverRateActivity rating = start(DriverRateActivity.class, rateIntent);
        // The driver's name is filled by a server reply, so it is polled; startsWith allows more
        // text after the name.
        assertTrue(TestEnv.waitFor(() -> text(rating.getWindow().getDecorView(), R.id.tv_rate_driver_name)
                .startsWith(driver(order).driverName), 5000));
        GridView tags = (GridView) rating.findViewById(R.id.gv_rate_tag);
        assertTrue(TestEnv.waitFor(() -> tags.getAdapter().getCount() > 1, 5000));
        // Position 1 is the second tag, and the evaluate text checked below must be that tag's
        // text.
        tags.performItemClick(tags.getAdapter().getView(1, null, tags), 1, 1);
        // Touches the third of five stars; touchStar shows how the touch point is computed.
        touchStar((RefreshStarLayout) rating.findViewById(R.id.rsl_rate_star), 3);
        assertEquals("一般", text(rating.getWindow().getDecorView(), R.id.tv_rate_star_hint));
        rating.findViewById(R.id.btn_rate_submit).performClick();
        assertTrue(TestEnv.waitFor(rating::isFinishing, 5000));

        // The server keeps ratings keyed by order number; the score, tag text and driver id must
        // all match what was chosen.
        State.Rating stored = order.ratings.get(order.orderNo);
        assertEquals(3, stored.score);
        assertEquals("准时到达", stored.evaluate);
        assertEquals(order.driverId, stored.driverId);

        backToTrips(rateIntent);
        // A new row view is inflated on each poll, so it shows the reloaded data rather than the
        // stale view held above.
        assertTrue(TestEnv.waitFor(() -> row(trips, historyRow(trips, order))
                .findViewById(R.id.tv_item_his_to_evaluate).getVisibility() == View.GONE, 5000));
    }

    @Test
    public void disputedFareShowsTheServersOutcome() {
        State.Order order = ride("0", 80);
        ListView trips = openTrips();
        // historyRow throws an AssertionError if the order has no history row, which fails the
        // test here.
        MyOrderTripActivty detail = openDetail(trips, historyRow(trips, order));
        View dissent = detail.findViewById(R.id.btn_trip_dissent);
        assertTrue(TestEnv.waitFor(() -> dissent.getVisibility() == View.VISIBLE, 5000));
        dissent.performClick();
        assertTrue(TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView list = (ListView) reasons.findViewById(R.id.dialog_list);
        // Picks the second reason in the dialog; its text is what the outcome screen later shows
        // as the objection type.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The server moves the order to status 55 once it has recorded the dispute.
        assertTrue(TestEnv.waitFor(() -> order.status == 55, 5000));
        View result = detail.findViewById(R.id.btn_trip_dissent_result);
        assertTrue(TestEnv.waitFor(() -> result.getVisibility() == View.VISIBLE, 5000));

        // the back office settles it
        synchronized (server.state) {
            // Written under the state's lock, as every other change to the state in these tests
            // is, so the outcome screen's request gets these fields.
            order.dissent.reductionAmount = "12.00";
            order.dissent.reductionType = "部分减免";
            order.dissent.reductionMemo = "经核实司机绕路，减免12元";
        }
        // The outcome screen asks the server only after it starts, so its fields are polled for
        // rather than read at once.
        result.performClick();
        ObjectionProcessResultActivity outcome = start(ObjectionProcessResultActivity.class,
                nextStarted(ObjectionProcessResultActivity.class));
        View root = outcome.getWindow().getDecorView();
        assertTrue(TestEnv.waitFor(() -> "部分减免".equals(text(root, R.id.tv_objection_state)), 5000));
        assertEquals("司机绕路", text(root, R.id.tv_objection_type));
        assertEquals("12.00", text(root, R.id.tv_objection_money));
        assertEquals("经核实司机绕路，减免12元", text(root, R.id.tv_objection_reason));
    }

    @Test
    public void twoTripsDeletedAtOnceAreTheTwoThatGo() {
        // Three payFlag "1" orders, all forced to status 60 under the lock before the list is
        // opened.
        State.Order[] cancelled = {ride("1", 30), ride("1", 40), ride("1", 50)};
        synchronized (server.state) {
            for (State.Order o : cancelled) {
                o.status = 60;
            }
        }
        ListView trips = openTrips();
        // Waiting for the last row to be a history row makes sure the whole list, history
        // included, is loaded before any position is read.
        assertTrue(TestEnv.waitFor(() -> trips.getAdapter().getItemViewType(trips.getAdapter().getCount() - 1)
                == MyTripAdapter1.HISTORY_TRIP, 5000));
        // the newest three head the history: the first two are deleted before either reply comes
        int top = Math.min(historyRow(trips, cancelled[0]),
                Math.min(historyRow(trips, cancelled[1]), historyRow(trips, cancelled[2])));
        // The count is read before any delete, so the wait below checks that exactly two rows
        // went, for example 10 before and 8 after.
        int count = trips.getAdapter().getCount();
        // The row just after the two to delete. After both deletes it must move up two places,
        // from top + 2 to top (for example from 5 to 3), and assertSame requires the same object,
        // not an equal one.
        Object kept = trips.getAdapter().getItem(top + 2);
        // Both taps are made one after the other before any wait, so the second uses row top + 1
        // as it stood before either reply arrived.
        row(trips, top).findViewById(R.id.ll_item_his_delete).performClick();
        row(trips, top + 1).findViewById(R.id.ll_item_his_delete).performClick();
        assertTrue(TestEnv.waitFor(() -> trips.getAdapter().getCount() == count - 2, 5000));
        assertSame(kept, trips.getAdapter().getItem(top));
    }

    @Test
    public void rideTheWalletCouldNotPayIsPaidFromTheBalanceAfterATopUp() {
        synchronized (server.state) {
            // With 20 in the wallet, the settled fare of 56 leaves 36 due (56 − 20 = 36), which is
            // the amount the row and the pay screen must show.
            user.balance = 20;
        }
        State.Order order = ride("0", 56);
        // Status 44 is what this test expects for a settled order that is still owed; it must stay
        // there until the balance payment succeeds and moves it to 50.
        assertEquals(44, order.status);
        ListView trips = openTrips();
        View view = row(trips, historyRow(trips, order));
        assertEquals("请支付￥36.00", text(view, R.id.tv_item_his_book_cancel_time));
        TextView pay = (TextView) view.findViewById(R.id.tv_item_his_to_evaluate);
        assertEquals("支付", pay.getText().toString());

        tripsController.pause();
        pay.performClick();
        Intent payIntent = nextStarted(PostPayActivity.class);
        PostPayActivity postPay = start(PostPayActivity.class, payIntent);
        View root = postPay.getWindow().getDecorView();
        assertTrue(TestEnv.waitFor(() -> "待支付  ￥36.00".equals(text(root, R.id.tv_post_pay_due)), 5000));

        // the wallet is still empty
        postPay.findViewById(R.id.btn_post_pay_balance).performClick();
        // The hint must equal the message Constants gives for code "300", which is the reply while
        // the balance is too low; the order's status does not change.
        assertTrue(TestEnv.waitFor(() -> Constants.returnCode("300").equals(text(root, R.id.tv_post_pay_hint)), 5000));
        assertEquals(44, order.status);

        synchronized (server.state) {
            // Enough to cover the 36 due: 100 − 36 leaves the 64 checked below, and due drops to
            // 0.
            user.balance = 100;
        }
        postPay.findViewById(R.id.btn_post_pay_balance).performClick();
        assertTrue(TestEnv.waitFor(postPay::isFinishing, 5000));
        assertEquals(64, user.balance, 0.001);
        assertEquals(50, order.status);
        assertEquals(0, order.due, 0.001);

        // After the result is delivered, the row is polled until it shows the full fare of 56
        // instead of the amount due.
        backToTrips(payIntent);
        assertTrue(TestEnv.waitFor(() -> "￥56.00".equals(text(row(trips, historyRow(trips, order)),
                R.id.tv_item_his_book_cancel_time)), 5000));
    }

    @Test
    public void riderTakesACouponOffAndPaysByWechatWhichDoesNotPay() {
        // payFlag "1" leaves the order at status 40, waiting for the rider's own payment, so it
        // appears as a current trip and not a history one.
        State.Order order = ride("1", 45);
        assertEquals(40, order.status);
        // A coupon worth 10 for this phone, valid from a past date to a far later one, so the
        // chooser lists exactly this one.
        WalletState.Coupon coupon = new WalletState.Coupon();
        synchronized (server.state) {
            // The id comes from the state's shared counter, as order ids do.
            coupon.couponsId = server.state.nextId();
            coupon.owner = PHONE;
            coupon.amount = 10;
            coupon.sourceName = "新用户礼包";
            coupon.activateDate = "2020-01-01";
            coupon.expiresDate = "2099-12-31";
            server.state.wallet.coupons.add(coupon);
        }
        ListView trips = openTrips();
        // the ride waits for the rider's payment: a current trip, first under its header
        assertEquals(MyTripAdapter1.CURRENT_TRIP, trips.getAdapter().getItemViewType(1));
        // Position 1 is the first row under the current-trip header, as checked just above.
        MyOrderTripActivty detail = openDetail(trips, 1);
        View payButton = detail.findViewById(R.id.btn_trip_pay);
        assertTrue(TestEnv.waitFor(() -> payButton.getVisibility() == View.VISIBLE, 5000));
        payButton.performClick();

        // Built here instead of through start so the test holds the controller, which it pauses
        // while the coupon chooser runs and resumes afterwards.
        ActivityController<OrderPayActivity> orderPayController =
                TestEnv.keep(Robolectric.buildActivity(OrderPayActivity.class, nextStarted(OrderPayActivity.class)).setup());
        OrderPayActivity orderPay = orderPayController.get();
        View root = orderPay.getWindow().getDecorView();
        View wx = orderPay.findViewById(R.id.btn_order_pay_wx);
        assertTrue(TestEnv.waitFor(wx::isEnabled, 5000));
        assertEquals("￥45.00", text(root, R.id.tv_order_pay_amount));

        // Paused before the chooser opens; the resume after it makes the screen show the chosen
        // coupon's effect.
        orderPayController.pause();
        orderPay.findViewById(R.id.tv_order_pay_coupon).performClick();
        ChooseGiftCouponActivity coupons = start(ChooseGiftCouponActivity.class, nextStarted(ChooseGiftCouponActivity.class));
        ListView list = (ListView) coupons.findViewById(R.id.lv_choose_coupon);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getCount() == 1, 5000));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(TestEnv.waitFor(coupons::isFinishing, 5000));
        orderPayController.resume();
        // 45 − 10 = 35 once the coupon is applied; coupon.used shows the server marked it when it
        // was chosen, before any payment.
        assertTrue(TestEnv.waitFor(() -> "￥35.00".equals(text(root, R.id.tv_order_pay_amount)), 5000));
        assertTrue(coupon.used);

        wx.performClick();
        PayActivity pay = start(PayActivity.class, nextStarted(PayActivity.class));
        // The pay screen must have left this order's number in Constants.tmpOrderNo.
        assertEquals(order.orderNo, Constants.tmpOrderNo);
        assertTrue(TestEnv.waitFor(pay::isFinishing, 5000));
        WXPayEntryActivity result = start(WXPayEntryActivity.class, nextStarted(WXPayEntryActivity.class));
        // No WeChat client runs under the tests, so the result screen reports a failure and the
        // order stays at 40.
        assertTrue(text(result.getWindow().getDecorView(), R.id.tv_wx_pay_result).startsWith("支付失败"));
        assertEquals(40, order.status);
    }

    // --- steps

    /** An order of the user's with a driver, ridden and settled by the server at the fare. */
    private State.Order ride(String payFlag, double fare) {
        // Built and added under the state's lock, then settled by TripApi.finish from status 30.
        // The tests expect 44 for payFlag "0" with a short balance and 40 for payFlag "1".
        synchronized (server.state) {
            State.Order o = new State.Order();
            o.orderId = String.valueOf(server.state.nextId());
            // Order numbers are "N" plus the id (id 7 gives "N7"), and historyRow matches rows by
            // this number.
            o.orderNo = "N" + o.orderId;
            o.phone = PHONE;
            o.cityId = "1";
            o.serviceTypeId = 1;
            o.payFlag = payFlag;
            o.groupId = "1";
            o.amount = fare;
            // Booked one hour before now, in seconds since the epoch.
            o.bookingDate = System.currentTimeMillis() / 1000 - 3600;
            o.startAddr = "天安门";
            o.endAddr = "王府井";
            o.startLa = 39.9075;
            o.startLo = 116.4010;
            o.endLa = 39.9150;
            o.endLo = 116.4110;
            // Driver 1001 must exist in server.state.drivers, otherwise driver() throws.
            o.driverId = 1001;
            o.status = 30;
            server.state.orders.add(o);
            TripApi.finish(server.state, o);
            return o;
        }
    }

    /** My trips from the home's personal centre, with its list loaded. */
    private ListView openTrips() {
        MainActivity1 home = start(MainActivity1.class, null);
        // Empties the started-activity queue so that nextStarted below returns the trips screen
        // started by the click, not screens started during login.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the login opened
        }
        // Tapping btn_backspace shows the personal centre, which the next line checks.
        home.findViewById(R.id.btn_backspace).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.personal_center).getVisibility());
        home.findViewById(R.id.pc_trip).performClick();
        tripsController = TestEnv.keep(Robolectric.buildActivity(MySelfTripActivity.class, nextStarted(MySelfTripActivity.class)).setup());
        ListView list = (ListView) tripsController.get().findViewById(R.id.lv_my_trip);
        // The adapter exists only after the list reply arrives, so the list is polled until it has
        // an adapter with more than two rows.
        assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 5000));
        return list;
    }

    /** The list position of the order among the history trips. */
    private static int historyRow(ListView list, State.Order order) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The type is checked first and && short-circuits, so only history rows are ever cast
            // to HistoryTripListEntity.
            if (list.getAdapter().getItemViewType(i) == MyTripAdapter1.HISTORY_TRIP
                    && order.orderNo.equals(((HistoryTrip.HistoryTripListEntity) list.getAdapter().getItem(i)).orderNo)) {
                return i;
            }
        }
        throw new AssertionError("no history row for " + order.orderNo);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new view on each call, so callers get a
        // view built from the adapter's current data, not the one on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private MyOrderTripActivty openDetail(ListView list, int position) {
        // The position also serves as the item id for the click.
        list.performItemClick(row(list, position), position, position);
        MyOrderTripActivty detail = start(MyOrderTripActivty.class, nextStarted(MyOrderTripActivty.class));
        // The detail is ready once its status text is non-empty, meaning the detail reply has
        // arrived.
        assertTrue(TestEnv.waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.tv_trip_status).isEmpty(), 5000));
        return detail;
    }

    /** Touches the star layout on the nth star. */
    private static void touchStar(RefreshStarLayout stars, int n) {
        // A width of zero would put every touch at x 0, so the layout must already have been
        // measured.
        assertTrue(stars.getWidth() > 0);
        // The middle of the nth of five equal slices: with a width of 500 and n of 3, x = 500 ×
        // 2.5 / 5 = 250. The touch is made at half the height.
        float x = stars.getWidth() * (n - 0.5f) / 5;
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, and recycle returns the event to its pool after it has been
        // dispatched.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, stars.getHeight() / 2f, 0);
        stars.dispatchTouchEvent(down);
        down.recycle();
    }

    /** The screen started for a result returns to my trips, which shows itself again. */
    private void backToTrips(Intent startedForResult) {
        // Delivers RESULT_OK for the intent the trips screen started, as if that screen had
        // returned. The resume and the main-looper idle then let queued work run before the test
        // checks anything.
        shadowOf(tripsController.get()).receiveResult(startedForResult, Activity.RESULT_OK, null);
        tripsController.resume();
        shadowOf(getMainLooper()).idle();
    }

    private State.Driver driver(State.Order order) {
        // A linear search over the state's drivers that throws if the order's driver id is not
        // among them.
        for (State.Driver d : server.state.drivers) {
            if (d.driverId == order.driverId) {
                return d;
            }
        }
        throw new AssertionError();
    }

}

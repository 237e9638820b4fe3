/*
 * Exercises the personal-center wallet screens under Robolectric, against a stub server whose
 * State and WalletState each test seeds under the state's lock and checks afterwards. setUp logs
 * in a fresh phone number, keeps the server-side user and opens the home screen's personal center.
 * open then empties the started-activity queue, taps an entry and builds the screen it started
 * with a kept controller. Helpers such as finishedOrder, coupon and invoice write straight into
 * the shared state and expect their caller to hold its lock. Server replies arrive asynchronously,
 * so results are polled with waitFor for up to five seconds and toasts are read through toast().
 */
package com.dalrelin.paxapp.activity;

import static com.valmetor.gbpassenger.TestEnv.idle;
import static com.valmetor.gbpassenger.TestEnv.nextStarted;
import static com.valmetor.gbpassenger.TestEnv.start;
import static com.valmetor.gbpassenger.TestEnv.text;
import static com.valmetor.gbpassenger.TestEnv.texts;
import static com.valmetor.gbpassenger.TestEnv.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrelin.paxapp.bean.HobbiesListBean;
import com.dalrelin.paxapp.home.MainActivity1;
import com.valmetor.gbpassenger.CreditCardActivity;
import com.valmetor.gbpassenger.CreditCardAddActivity;
import com.valmetor.gbpassenger.InvoiceDetailActivity;
import com.valmetor.gbpassenger.InvoiceListActivity;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.TestEnv;
import com.valmetor.gbpassenger.activity.CouponAty;
import com.valmetor.gbpassenger.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;
import stubserver.WalletState;

/**
 * The wallet screens, each opened from the personal center after a login: balance and records with
 * an unpaid WeChat recharge and a stored-value card, binding a credit card and changing its expiry,
 * coupons, invoices (the title check, the list, the detail, a paper invoice's express and cancel),
 * invitations, ride preferences and the driver blacklist (a driver blocked in the driver picker).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Static, so it keeps counting across the tests in this class: the first setUp uses
     * "13700001001" and the next "13700001002", which gives each test its own user.
     */
    private static int phoneSeq = 1000;

    private StubServer server;
    private String phone;
    private State.User user;
    /**
     * Started in setUp with its personal center showing; open taps entries on it, and the
     * blacklist test reads views from it directly.
     */
    private MainActivity1 home;

    @Before
    public void setUp() {
        server = TestEnv.server();
        phone = "1370000" + (++phoneSeq);
        // Must run after phone is set, because it logs that number in; the user is read back under
        // the lock afterwards.
        login();
        synchronized (server.state) {
            user = server.state.usersByPhone.get(phone);
        }
        home = start(MainActivity1.class, null);
        home.findViewById(R.id.btn_backspace).performClick();
        // idle runs queued main-thread work so the click has taken effect before the visibility is
        // checked.
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.personal_center).getVisibility());
    }

    @After
    public void tearDown() {
        TestEnv.closeActivities();
    }

    @Test
    public void walletShowsBalanceAndRecordsAndAStoredCardTopsItUp() {
        synchronized (server.state) {
            // The balance must show as "321.50", and the finished order of 45 is the one
            // consumption record expected.
            user.balance = 321.5;
            finishedOrder(45);
            WalletState.StoredCard card = new WalletState.StoredCard();
            // Cards are keyed by password, so typing the same "CZK" plus phone text redeems this
            // card and adds its value of 100 (321.5 + 100 = 421.5).
            card.password = "CZK" + phone;
            card.value = 100;
            server.state.wallet.storedCards.put(card.password, card);
        }
        ActivityController<AccountActivity> controller = open(R.id.pc_wallet, AccountActivity.class);
        AccountActivity wallet = controller.get();
        TextView balance = (TextView) wallet.findViewById(R.id.tv_account_balance);
        assertTrue(TestEnv.waitFor(() -> "321.50".equals(balance.getText().toString()), 5000));
        ListView records = (ListView) wallet.findViewById(R.id.lv_account_records);
        assertTrue(TestEnv.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1, 5000));
        assertEquals("￥45.00", text(records.getAdapter().getView(0, null, records), R.id.tv_item_consume_detail_cost));
        // the server's amounts on the buttons, its default (the second) chosen
        assertEquals("100元", text(wallet, R.id.tv_recharge_2));

        // WeChat: no client here, its answer is "not paid"; back on the wallet the recharge is found unpaid
        payWith(wallet, "微信充值");
        // Waits until any activity has been started, then takes it as the WeChat entry screen.
        assertTrue(TestEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        nextStarted(WXPayEntryActivity.class);
        // Pausing and then resuming stands for coming back to the wallet, after which the toast
        // must say the recharge is unfinished.
        controller.pause().resume();
        assertTrue(TestEnv.waitFor(() -> "充值未完成".equals(toast()), 5000));
        // stored-value card
        payWith(wallet, "储值卡充值");
        ((EditText) wallet.findViewById(R.id.et_card_pwd)).setText("CZK" + phone);
        wallet.findViewById(R.id.btn_card_recharge).performClick();
        assertTrue(TestEnv.waitFor(() -> "421.50".equals(balance.getText().toString()), 5000));
        // The charge tab must hold one record, the card's 100, so the unpaid WeChat recharge is
        // not listed.
        wallet.findViewById(R.id.tv_tab_charge).performClick();
        assertTrue(TestEnv.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1, 5000));
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("100.00", text(row, R.id.recharge_account));
        assertEquals("获得方式 : 储值卡", text(row, R.id.recharge_way));
        synchronized (server.state) {
            // The server's balance must agree with the 421.50 on screen.
            assertEquals(421.5, user.balance, 0.001);
        }
    }

    @Test
    public void anAddedCreditCardAppearsInTheList() {
        ActivityController<CreditCardActivity> cards = open(R.id.pc_credit_card, CreditCardActivity.class);
        CreditCardActivity list = cards.get();
        assertTrue(TestEnv.waitFor(() -> list.findViewById(R.id.btn_add_card).getVisibility() == View.VISIBLE, 5000));
        list.findViewById(R.id.btn_add_card).performClick();
        CreditCardAddActivity add = start(CreditCardAddActivity.class, nextStarted(CreditCardAddActivity.class));
        type(add, R.id.et_card_no, "4392250012341234");
        type(add, R.id.et_card_holder, "张三");
        type(add, R.id.et_card_holder_id, "110101199001011234");
        type(add, R.id.et_card_expired, "1239");
        type(add, R.id.et_card_cvv2, "123");
        type(add, R.id.et_card_phone, phone);
        // Asking for a code makes the server keep a pending card for this phone with an SMS code,
        // which the test reads next.
        add.findViewById(R.id.tv_get_card_code).performClick();
        assertTrue(TestEnv.waitFor(() -> "验证码已发送".equals(toast()), 5000));
        String code;
        synchronized (server.state) {
            code = server.state.wallet.pendingCards.get(phone).smsCode;
        }
        type(add, R.id.et_card_code, code);
        add.findViewById(R.id.btn_bind_card).performClick();
        assertTrue(TestEnv.waitFor(add::isFinishing, 5000));

        // Pausing and then resuming stands for coming back from the add screen; the bound card is
        // then expected, masked to its last four digits, 1234.
        cards.pause().resume();
        assertTrue(TestEnv.waitFor(() -> list.findViewById(R.id.ll_credit_card).getVisibility() == View.VISIBLE, 5000));
        assertEquals("**** **** **** 1234", text(list, R.id.tv_card_no));
        assertEquals("VISA信用卡", text(list, R.id.tv_card_bank));
    }

    @Test
    public void theBoundCardsExpiryIsChangedAndABadOneRefused() {
        WalletState.CreditCard card = new WalletState.CreditCard();
        card.cardNo = "5200000000005678";
        card.bankName = "万事达信用卡";
        card.expiredDate = "1239";
        synchronized (server.state) {
            // Credit cards are keyed by phone, so this is the card bound to this user.
            server.state.wallet.creditCards.put(phone, card);
        }
        CreditCardActivity cards = open(R.id.pc_credit_card, CreditCardActivity.class).get();
        assertTrue(TestEnv.waitFor(() -> cards.findViewById(R.id.ll_credit_card).getVisibility() == View.VISIBLE, 5000));
        // This value is refused with an input-error toast; the stored date stays "1239" until
        // "0545" is accepted.
        type(cards, R.id.et_card_expired, "1399");
        cards.findViewById(R.id.tv_update_card).performClick();
        assertTrue(TestEnv.waitFor(() -> "信用卡信息输入错误，请重试".equals(toast()), 5000));
        type(cards, R.id.et_card_expired, "0545");
        cards.findViewById(R.id.tv_update_card).performClick();
        assertTrue(TestEnv.waitFor(() -> "有效期修改成功".equals(toast()), 5000));
        synchronized (server.state) {
            assertEquals("0545", card.expiredDate);
        }
    }

    @Test
    public void couponsListTheUsersCouponsByStatus() {
        synchronized (server.state) {
            // Three coupons: a valid one for this phone, an expired one for this phone ending
            // 2001-01-01, and a valid one for another phone. The valid list must hold only the
            // first.
            coupon(phone, 15, "2000-01-01", "2999-12-31", "新用户专享", "仅限专车使用");
            coupon(phone, 8, "2000-01-01", "2001-01-01", "过期券");
            coupon("13911112222", 99, "2000-01-01", "2999-12-31", "别人的券");
        }
        CouponAty coupons = open(R.id.pc_coupon, CouponAty.class).get();
        ListView list = (ListView) coupons.findViewById(R.id.lv_coupon);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getCount() == 1, 5000));
        View card = list.getAdapter().getView(0, null, list);
        assertEquals("15", text(card, R.id.coupond_money));
        assertEquals("新用户专享", text(card, R.id.coupond_from));
        // Remarks are shown numbered, the first prefixed "1、".
        assertEquals("1、仅限专车使用", text(card, R.id.tv_use_text1));
        // The end date is shown with dots, so "2999-12-31" becomes "2999.12.31".
        assertEquals("2999.12.31", text(card, R.id.tv_time_end));

        coupons.findViewById(R.id.tv_coupon_expired).performClick();
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getCount() == 1
                && "过期券".equals(text(list.getAdapter().getView(0, null, list), R.id.coupond_from)), 5000));
        // a row that showed the grey expired coupon shows a valid one in the valid coupon's colour
        View expiredCard = list.getAdapter().getView(0, null, list);
        coupons.findViewById(R.id.tv_coupon_valid).performClick();
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getCount() == 1
                && "新用户专享".equals(text(list.getAdapter().getView(0, null, list), R.id.coupond_from)), 5000));
        // Passing the expired row as convertView makes the adapter rebind a recycled view. Its
        // money colour must match the newly inflated valid row, so the grey must be reset on
        // reuse.
        View reused = list.getAdapter().getView(0, expiredCard, list);
        assertEquals(((TextView) card.findViewById(R.id.coupond_money)).getCurrentTextColor(),
                ((TextView) reused.findViewById(R.id.coupond_money)).getCurrentTextColor());
    }

    @Test
    public void anInvoiceAppliedForIsListedWithItsDetailAndAnEmptyTitleIsRefused() {
        synchronized (server.state) {
            // The finished order of 120 sets the limit that can be invoiced to 120.00.
            finishedOrder(120);
        }
        InvoiceListActivity invoices = open(R.id.pc_invoice, InvoiceListActivity.class).get();
        assertTrue(TestEnv.waitFor(() -> "可开发票金额上限为120.00元".equals(text(invoices, R.id.tv_invoice_limit)), 5000));
        invoices.findViewById(R.id.btn_right).performClick();
        type(invoices, R.id.et_invoice_amount, "100");
        type(invoices, R.id.et_invoice_email, "me@example.com");
        invoices.findViewById(R.id.btn_invoice_submit).performClick();
        // Only idle, with no poll: after queued work has run the refusal toast must be showing,
        // and the server must hold no invoice.
        idle();
        assertEquals("请填写发票抬头", toast());
        synchronized (server.state) {
            assertTrue(server.state.wallet.invoices.isEmpty());
        }

        type(invoices, R.id.et_invoice_title, "北京某某科技有限公司");
        invoices.findViewById(R.id.btn_invoice_submit).performClick();
        ListView list = (ListView) invoices.findViewById(R.id.lv_invoice);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getCount() == 1, 5000));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("北京某某科技有限公司", text(row, R.id.tv_invoice_title));
        assertEquals("100.00", text(row, R.id.tv_invoice_momey));
        // 120 − 100 leaves a limit of 20.00.
        assertTrue(TestEnv.waitFor(() -> "可开发票金额上限为20.00元".equals(text(invoices, R.id.tv_invoice_limit)), 5000));

        list.performItemClick(row, 0, 0);
        InvoiceDetailActivity detail = start(InvoiceDetailActivity.class, nextStarted(InvoiceDetailActivity.class));
        // texts gathers all the text under the detail layout, so the check needs no view ids, and
        // the whole string is the failure message.
        String shown = texts(detail.findViewById(R.id.ll_invoice_detail));
        assertTrue(shown, shown.contains("电子发票") && shown.contains("北京某某科技有限公司") && shown.contains("100.00")
                && shown.contains("客运服务费") && shown.contains("me@example.com") && shown.contains("待开票"));
    }

    @Test
    public void aPaperInvoiceRowShowsItsExpressAndCanBeCancelled() {
        WalletState.Invoice mailed;
        WalletState.Invoice waiting;
        synchronized (server.state) {
            finishedOrder(300);
            // The mailed invoice has status 1 with its express details; the waiting one has status
            // 0 and empty express fields.
            mailed = invoice(1, "顺丰速运", "SF1234567890");
            waiting = invoice(0, "", "");
        }
        InvoiceListActivity invoices = open(R.id.pc_invoice, InvoiceListActivity.class).get();
        ListView list = (ListView) invoices.findViewById(R.id.lv_invoice);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        // Row 1 is the mailed invoice and row 0 the waiting one, even though the waiting one was
        // added second.
        View mailedRow = list.getAdapter().getView(1, null, list);
        assertEquals("顺丰速运", text(mailedRow, R.id.tv_invoice_express));
        assertEquals("SF1234567890", text(mailedRow, R.id.tv_invoice_number));

        View waitingRow = list.getAdapter().getView(0, null, list);
        View cancel = waitingRow.findViewById(R.id.tv_cancel_make_invoice);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // Cancelling must move only the waiting invoice to status 2, while the mailed one stays at
        // 1.
        assertTrue(TestEnv.waitFor(() -> {
            synchronized (server.state) {
                return waiting.status == 2 && mailed.status == 1;
            }
        }, 5000));
    }

    @Test
    public void invitationsListTheInvitedFriendsAndSharingNeedsAnInstalledClient() {
        synchronized (server.state) {
            WalletState.Invitation i = new WalletState.Invitation();
            // Counts for this user as inviter, and its reward of 10 is the total shown.
            i.inviter = phone;
            i.inviteePhone = "13612345678";
            i.reward = 10;
            server.state.wallet.invitations.add(i);
        }
        VisitFriendActivity visit = open(R.id.pc_invitation, VisitFriendActivity.class).get();
        ListView records = (ListView) visit.findViewById(R.id.lv_visit_history);
        assertTrue(TestEnv.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1, 5000));
        // The invitee's phone is masked, keeping the first three and the last four digits.
        assertEquals("136****5678", text(records.getAdapter().getView(0, null, records), R.id.tv_item_visit_phone));
        assertEquals("累计获得奖励10元", text(visit, R.id.tv_visit_total_reward));
        assertTrue(TestEnv.waitFor(() -> "邀请好友乘车".equals(text(visit, R.id.tv_visit_title)), 5000));

        visit.findViewById(R.id.btn_visit_share).performClick();
        GridView platforms = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview_dialog);
        // Taps the first platform with no view. No WeChat client is installed, so a toast asks for
        // it to be installed or upgraded.
        platforms.performItemClick(null, 0, 0);
        idle();
        assertEquals("请升级或安装微信客户端", toast());
    }

    @Test
    public void ridePreferencesSavedComeBackSelected() {
        HobbiesActivity hobbies = open(R.id.pc_hobbies, HobbiesActivity.class).get();
        GridView grid = (GridView) hobbies.findViewById(R.id.hobby);
        assertTrue(TestEnv.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8, 5000));
        // Positions 1 and 4 of the eight preferences are tapped and then saved.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 4, 4);
        hobbies.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestEnv.waitFor(hobbies::isFinishing, 5000));

        HobbiesActivity again = open(R.id.pc_hobbies, HobbiesActivity.class).get();
        GridView grid2 = (GridView) again.findViewById(R.id.hobby);
        assertTrue(TestEnv.waitFor(() -> grid2.getAdapter() != null && grid2.getAdapter().getCount() == 8, 5000));
        List<String> picked = new ArrayList<>();
        // Collects the names with status 1 in grid order; the reopened screen must mark exactly
        // the two that were picked.
        for (int i = 0; i < grid2.getAdapter().getCount(); i++) {
            HobbiesListBean.HobbiesBean h = (HobbiesListBean.HobbiesBean) grid2.getAdapter().getItem(i);
            if (h.status == 1) {
                picked.add(h.name);
            }
        }
        assertEquals("[聊天, 听音乐]", picked.toString());
    }

    @Test
    public void aDriverBlacklistedInTheDriverPickerIsListedAndCanBeRemoved() {
        State.Driver driver;
        synchronized (server.state) {
            driver = server.state.drivers.get(0);
            // The finished order links this driver to the user, so the picker's history list shows
            // the driver as its only row.
            finishedOrder(60).driverId = driver.driverId;
        }
        // Empties the started-activity queue so that nextStarted below returns the picker.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started earlier (login, home)
        }
        DailySelectDriverActivity.show(home, "1", driver.groupId, driver.cityId, new ArrayList<>());
        DailySelectDriverActivity picker = start(DailySelectDriverActivity.class, nextStarted(DailySelectDriverActivity.class));
        ListView history = (ListView) picker.findViewById(R.id.lv_driver_history);
        assertTrue(TestEnv.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1, 5000));
        // Tapping this row's black button must make the server add the driver's id to the blocked
        // set kept for this phone.
        history.getAdapter().getView(0, null, history).findViewById(R.id.black).performClick();
        assertTrue(TestEnv.waitFor(() -> {
            synchronized (server.state) {
                Set<Integer> blocked = server.state.blockedDrivers.get(phone);
                return blocked != null && blocked.contains(driver.driverId);
            }
        }, 5000));

        // The blacklist shows inside the home screen, with no new activity, so its views are read
        // from home.
        home.findViewById(R.id.pc_black_list).performClick();
        idle();
        ListView list = (ListView) home.findViewById(R.id.lv_black_list);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(driver.driverName, text(row, R.id.driver_name));
        assertEquals(driver.licensePlates, text(row, R.id.car_number));

        row.findViewById(R.id.delete).performClick();
        // After the delete the empty view must show, and the server's set must no longer hold the
        // driver's id.
        assertTrue(TestEnv.waitFor(() -> home.findViewById(R.id.tv_black_empty).getVisibility() == View.VISIBLE, 5000));
        assertEquals("删除成功", toast());
        synchronized (server.state) {
            assertFalse(server.state.blockedDrivers.get(phone).contains(driver.driverId));
        }
    }

    // --- steps

    private void login() {
        TestEnv.logIn(start(LoginActivity.class, null), phone);
        idle();
        // Clears the toasts left from login, so later toast() calls see only those the test
        // causes.
        ShadowToast.reset();
    }

    /** "立即充值" and the pay way with that title from the popup. */
    private void payWith(AccountActivity wallet, String way) {
        // the pay ways come in their own reply: tapped again until they are there
        assertTrue(TestEnv.waitFor(() -> {
            // Tapped again on each poll, because a dialog opened before the pay ways arrived has
            // no dialog_list; polling stops once the latest dialog has one.
            wallet.findViewById(R.id.btn_recharge).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list) != null;
        }, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView ways = (ListView) dialog.findViewById(R.id.dialog_list);
        // Each row is inflated and matched by its title; the first match is clicked and idled. If
        // none matches, an AssertionError is thrown.
        for (int i = 0; i < ways.getAdapter().getCount(); i++) {
            View row = ways.getAdapter().getView(i, null, ways);
            if (way.equals(text(row, R.id.tv_pop_charge_name))) {
                ways.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no pay way " + way);
    }

    /** A finished order of the user with that fare. */
    private State.Order finishedOrder(double amount) {
        // Takes no lock itself; every caller holds server.state's lock. The status is set to 50
        // directly, without settlement, and the number is "P" plus the id.
        State.Order o = new State.Order();
        o.orderId = String.valueOf(server.state.nextId());
        o.orderNo = "P" + o.orderId;
        o.phone = phone;
        o.cityId = "1";
        o.serviceTypeId = 1;
        o.status = 50;
        o.amount = amount;
        o.startAddr = "天安门";
        o.endAddr = "王府井";
        server.state.orders.add(o);
        return o;
    }

    private void coupon(String owner, int amount, String from, String to, String source, String... remarks) {
        // Takes no lock itself; every caller holds server.state's lock. The remarks are added in
        // the order given.
        WalletState.Coupon c = new WalletState.Coupon();
        c.couponsId = server.state.nextId();
        c.owner = owner;
        c.amount = amount;
        c.activateDate = from;
        c.expiresDate = to;
        c.sourceName = source;
        c.remarks.addAll(java.util.Arrays.asList(remarks));
        server.state.wallet.coupons.add(c);
    }

    /** A paper invoice of 100 in that status. */
    private WalletState.Invoice invoice(int status, String express, String expressNo) {
        // Takes no lock itself; every caller holds server.state's lock. The invoice is made with
        // invoiceType 0 for this user's phone and customer id.
        WalletState.Invoice i = new WalletState.Invoice();
        i.invoiceId = server.state.nextId();
        i.owner = phone;
        i.customerId = user.customerId;
        i.invoiceType = 0;
        i.status = status;
        i.title = "纸质发票抬头";
        i.content = "客运服务费";
        i.amount = 100;
        i.addressee = "张三";
        i.address = "北京市东城区";
        i.express = express;
        i.expressNo = expressNo;
        server.state.wallet.invoices.add(i);
        return i;
    }

    // --- plumbing

    /** Taps the personal center's entry and starts the screen it opens. */
    private <T extends Activity> ActivityController<T> open(int entry, Class<T> type) {
        // Empties the started-activity queue so that nextStarted(type) takes the screen this entry
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started earlier (login, home)
        }
        home.findViewById(entry).performClick();
        idle();
        // setup runs create, start and resume on the screen built from that intent; the controller
        // goes through TestEnv.keep and is returned so tests can pause and resume it.
        ActivityController<T> c = TestEnv.keep(Robolectric.buildActivity(type, nextStarted(type)).setup());
        idle();
        return c;
    }

    /**
     * Sets the text directly, with no key events, and throws ClassCastException if the view is not
     * an EditText.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}

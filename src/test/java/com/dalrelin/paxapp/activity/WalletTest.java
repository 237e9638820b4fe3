package com.dalrelin.paxapp.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import com.valmetor.gbpassenger.PaxApp;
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
 * The wallet screens of the personal center: balance and records with a stored-value card and an
 * unpaid WeChat recharge, binding a credit card, coupons, invoices (the title check, the list, the
 * detail, cancelling a paper invoice), ride preferences and the driver blacklist.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static int phoneSeq = 1000;

    private StubServer server;
    private String phone;
    private State.User user;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private MainActivity1 home;

    @Before
    public void setUp() {
        server = TestEnv.server();
        phone = "1370000" + (++phoneSeq);
        login();
        synchronized (server.state) {
            user = server.state.usersByPhone.get(phone);
        }
        home = start(MainActivity1.class, null);
        home.findViewById(R.id.btn_backspace).performClick();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.personal_center).getVisibility());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void walletShowsBalanceAndRecordsAndAStoredCardTopsItUp() {
        synchronized (server.state) {
            user.balance = 321.5;
            finishedOrder(45);
            WalletState.StoredCard card = new WalletState.StoredCard();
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
        assertTrue(TestEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        nextStarted(WXPayEntryActivity.class);
        controller.pause().resume();
        assertTrue(TestEnv.waitFor(() -> "充值未完成".equals(toast()), 5000));
        // stored-value card
        payWith(wallet, "储值卡充值");
        ((EditText) wallet.findViewById(R.id.et_card_pwd)).setText("CZK" + phone);
        wallet.findViewById(R.id.btn_card_recharge).performClick();
        assertTrue(TestEnv.waitFor(() -> "421.50".equals(balance.getText().toString()), 5000));
        wallet.findViewById(R.id.tv_tab_charge).performClick();
        assertTrue(TestEnv.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1, 5000));
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("100.00", text(row, R.id.recharge_account));
        assertEquals("获得方式 : 储值卡", text(row, R.id.recharge_way));
        synchronized (server.state) {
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
        add.findViewById(R.id.tv_get_card_code).performClick();
        assertTrue(TestEnv.waitFor(() -> "验证码已发送".equals(toast()), 5000));
        String code;
        synchronized (server.state) {
            code = server.state.wallet.pendingCards.get(phone).smsCode;
        }
        type(add, R.id.et_card_code, code);
        add.findViewById(R.id.btn_bind_card).performClick();
        assertTrue(TestEnv.waitFor(add::isFinishing, 5000));

        cards.pause().resume();
        assertTrue(TestEnv.waitFor(() -> list.findViewById(R.id.ll_credit_card).getVisibility() == View.VISIBLE, 5000));
        assertEquals("**** **** **** 1234", text(list, R.id.tv_card_no));
        assertEquals("VISA信用卡", text(list, R.id.tv_card_bank));
    }

    @Test
    public void couponsListTheUsersCouponsByStatus() {
        synchronized (server.state) {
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
        assertEquals("1、仅限专车使用", text(card, R.id.tv_use_text1));
        assertEquals("2999.12.31", text(card, R.id.tv_time_end));

        coupons.findViewById(R.id.tv_coupon_expired).performClick();
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getCount() == 1
                && "过期券".equals(text(list.getAdapter().getView(0, null, list), R.id.coupond_from)), 5000));
    }

    @Test
    public void anInvoiceAppliedForIsListedWithItsDetailAndAnEmptyTitleIsRefused() {
        synchronized (server.state) {
            finishedOrder(120);
        }
        InvoiceListActivity invoices = open(R.id.pc_invoice, InvoiceListActivity.class).get();
        assertTrue(TestEnv.waitFor(() -> "可开发票金额上限为120.00元".equals(text(invoices, R.id.tv_invoice_limit)), 5000));
        invoices.findViewById(R.id.btn_right).performClick();
        type(invoices, R.id.et_invoice_amount, "100");
        type(invoices, R.id.et_invoice_email, "me@example.com");
        invoices.findViewById(R.id.btn_invoice_submit).performClick();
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
        assertTrue(TestEnv.waitFor(() -> "可开发票金额上限为20.00元".equals(text(invoices, R.id.tv_invoice_limit)), 5000));

        list.performItemClick(row, 0, 0);
        InvoiceDetailActivity detail = start(InvoiceDetailActivity.class, nextStarted(InvoiceDetailActivity.class));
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
            mailed = invoice(1, "顺丰速运", "SF1234567890");
            waiting = invoice(0, "", "");
        }
        InvoiceListActivity invoices = open(R.id.pc_invoice, InvoiceListActivity.class).get();
        ListView list = (ListView) invoices.findViewById(R.id.lv_invoice);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        View mailedRow = list.getAdapter().getView(1, null, list);
        assertEquals("顺丰速运", text(mailedRow, R.id.tv_invoice_express));
        assertEquals("SF1234567890", text(mailedRow, R.id.tv_invoice_number));

        View waitingRow = list.getAdapter().getView(0, null, list);
        View cancel = waitingRow.findViewById(R.id.tv_cancel_make_invoice);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertTrue(TestEnv.waitFor(() -> {
            synchronized (server.state) {
                return waiting.status == 2 && mailed.status == 1;
            }
        }, 5000));
    }

    @Test
    public void ridePreferencesSavedComeBackSelected() {
        HobbiesActivity hobbies = open(R.id.pc_hobbies, HobbiesActivity.class).get();
        GridView grid = (GridView) hobbies.findViewById(R.id.hobby);
        assertTrue(TestEnv.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8, 5000));
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 4, 4);
        hobbies.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestEnv.waitFor(hobbies::isFinishing, 5000));

        HobbiesActivity again = open(R.id.pc_hobbies, HobbiesActivity.class).get();
        GridView grid2 = (GridView) again.findViewById(R.id.hobby);
        assertTrue(TestEnv.waitFor(() -> grid2.getAdapter() != null && grid2.getAdapter().getCount() == 8, 5000));
        List<String> picked = new ArrayList<>();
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
            finishedOrder(60).driverId = driver.driverId;
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started earlier (login, home)
        }
        DailySelectDriverActivity.show(home, "1", driver.groupId, driver.cityId, new ArrayList<>());
        DailySelectDriverActivity picker = start(DailySelectDriverActivity.class, nextStarted(DailySelectDriverActivity.class));
        ListView history = (ListView) picker.findViewById(R.id.lv_driver_history);
        assertTrue(TestEnv.waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1, 5000));
        history.getAdapter().getView(0, null, history).findViewById(R.id.black).performClick();
        assertTrue(TestEnv.waitFor(() -> {
            synchronized (server.state) {
                Set<Integer> blocked = server.state.blockedDrivers.get(phone);
                return blocked != null && blocked.contains(driver.driverId);
            }
        }, 5000));

        home.findViewById(R.id.pc_black_list).performClick();
        idle();
        ListView list = (ListView) home.findViewById(R.id.lv_black_list);
        assertTrue(TestEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(driver.driverName, text(row, R.id.driver_name));
        assertEquals(driver.licensePlates, text(row, R.id.car_number));

        row.findViewById(R.id.delete).performClick();
        assertTrue(TestEnv.waitFor(() -> home.findViewById(R.id.tv_black_empty).getVisibility() == View.VISIBLE, 5000));
        assertEquals("删除成功", toast());
        synchronized (server.state) {
            assertFalse(server.state.blockedDrivers.get(phone).contains(driver.driverId));
        }
    }

    // --- steps

    private void login() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_login_phone, phone);
        login.findViewById(R.id.btn_login_get_code).performClick();
        assertTrue(TestEnv.waitFor(() -> TestEnv.lastSmsCode(phone) != null, 5000));
        type(login, R.id.et_login_code, TestEnv.lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestEnv.waitFor(() -> PaxApp.instance.userBean != null, 5000));
        idle();
        ShadowToast.reset();
    }

    /** "立即充值" and the pay way with that title from the popup. */
    private void payWith(AccountActivity wallet, String way) {
        wallet.findViewById(R.id.btn_recharge).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView ways = (ListView) dialog.findViewById(R.id.dialog_list);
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

    private static Intent nextStarted(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps the personal center's entry and starts the screen it opens. */
    private <T extends Activity> ActivityController<T> open(int entry, Class<T> type) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started earlier (login, home)
        }
        home.findViewById(entry).performClick();
        idle();
        ActivityController<T> c = Robolectric.buildActivity(type, nextStarted(type)).setup();
        controllers.add(c);
        idle();
        return c;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    private static String toast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast)).getText().toString();
    }
}

/*
 * Runs the wallet screen: the balance, six recharge amount buttons, the recharge methods and paged
 * consume, recharge and donate records. onInitViewData sends separate requests for the recharge
 * switch, the account data and the payment types, then opens the consume tab. Choosing an amount
 * sets mSelected, which showPayWays and wxRecharge both read. A WeChat payment that reaches the
 * app stores its order number in mPayOrderNo, and onResume queries that order once. Record
 * requests are numbered through mLoad so that only the newest one may change mPage, mRecords and
 * mHasMore.
 */
package com.dalrelin.paxapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.adapter.AccountConsumeAdapter;
import com.dalrelin.paxapp.adapter.ChargeDetailAdapter;
import com.dalrelin.paxapp.adapter.ChargePopAdapter;
import com.dalrelin.paxapp.adapter.DonateDetailAdapter;
import com.dalrelin.paxapp.base.RootActivity;
import com.dalrelin.paxapp.bean.AccountConsumeInfo;
import com.dalrelin.paxapp.bean.AccountConsumeResponse;
import com.dalrelin.paxapp.bean.CardRechargeBean;
import com.dalrelin.paxapp.bean.ChargeAndPayToggle;
import com.dalrelin.paxapp.bean.ChargeDetailInfo;
import com.dalrelin.paxapp.bean.ChargeDetailInfoResponse;
import com.dalrelin.paxapp.bean.ChargeDetailTypeInfo;
import com.dalrelin.paxapp.bean.DonateDetailInfo;
import com.dalrelin.paxapp.bean.DonateDetailResponse;
import com.dalrelin.paxapp.bean.ExternalAdsBean;
import com.dalrelin.paxapp.bean.RechargeKeywordsBean;
import com.dalrelin.paxapp.bean.RechargeResultBean;
import com.dalrelin.paxapp.bean.RechargeSwitchBean;
import com.dalrelin.paxapp.bean.WXPayBean;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: AccountActivity
 * @Description: 我的钱包。余额与充值金额来自 /passenger/accountV40(rechargeList 覆盖 PF 的六个充值按钮),
 * 充值方式来自 /passenger/getPaymentType(ChargePopAdapter 弹窗): 微信充值交给微信客户端, 回到本页时查询该充值单
 * 是否已支付; 储值卡凭兑换码充值;
 * 下方为消费、充值、赠送明细。
 */
public class AccountActivity extends RootActivity implements View.OnClickListener {

    /** 明细接口(经 getCouponDonateDetailResult 传入的路径) */
    public static final String URL_CONSUME_DETAIL = "/passenger/ammount/queryConsumeDetail";
    public static final String URL_CHARGE_DETAIL = "/passenger/ammount/queryRechargeDetail";
    /**
     * loadRecords picks one of these three paths from the tab id, and any tab that is neither
     * consume nor charge gets the donate path.
     */
    public static final String URL_DONATE_DETAIL = "/passenger/ammount/queryDonateDetail";

    /**
     * getPaymentType keeps only payment entries whose methordName equals one of these two values
     * and drops every other method.
     */
    private static final String PAY_WECHAT = "wechat";
    private static final String PAY_CARD = "card";
    /**
     * This is the page size sent with each record request. A page that returns at least this many
     * rows makes showPage expect another page.
     */
    private static final int PAGE_LIMIT = 20;

    /**
     * Button ids in display order. Index i here matches mTvAmounts[i] and mAmounts[i], and onClick
     * maps a clicked id back to that index.
     */
    private static final int[] RECHARGE_IDS = {R.id.tv_recharge_1, R.id.tv_recharge_2, R.id.tv_recharge_3,
            R.id.tv_recharge_4, R.id.tv_recharge_5, R.id.tv_recharge_6};

    private TextView mTvBalance;
    private TextView mTvMarkedWords;
    private View mLlRecharge;
    private View mLlCardRecharge;
    private EditText mEtCardPwd;
    private TextView[] mTvAmounts = new TextView[RECHARGE_IDS.length];
    private TextView mTvTabConsume;
    private TextView mTvTabCharge;
    private TextView mTvTabDonate;
    private TextView mTvRecordsEmpty;
    private ListView mLvRecords;

    /**
     * Holds the yuan amount for each button, filled by showAmounts; wxRecharge sends
     * mAmounts[mSelected].
     */
    private int[] mAmounts = new int[RECHARGE_IDS.length];
    /**
     * Stays -1 until the user or the account reply's defaultItem picks a button. showPayWays
     * refuses to open while it is negative, which keeps mAmounts[mSelected] in range.
     */
    private int mSelected = -1;
    /**
     * Id of the tab whose records are shown. A successful recharge passes it back to showTab to
     * reload that tab from page 1.
     */
    private int mTab = R.id.tv_tab_consume;
    /** 明细: 已加载的页、所有行、是否还有下一页、正在加载的序号(被取代的回复丢弃) */
    private int mPage;
    /**
     * Raw List because it holds whichever record type the current tab uses. It is the first page's
     * list, which was also passed to that tab's adapter constructor, and later pages are appended
     * to it.
     */
    private List mRecords;
    private boolean mHasMore;
    /**
     * Each loadRecords call increments this counter. A reply is applied only while the number it
     * captured still equals the counter.
     */
    private int mLoad;
    /**
     * Filled by getPaymentType. The pay dialog's adapter is built from this list and an item click
     * reads it by position.
     */
    private List<ChargeAndPayToggle.PaymentEntity> mPayments = new ArrayList<ChargeAndPayToggle.PaymentEntity>();
    /**
     * Kept in a field so the item click listener can dismiss the dialog it belongs to.
     */
    private DialogUtil.PassengerDialog mPayDialog;
    /** 已交给微信、尚未查询结果的充值单 */
    private String mPayOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPayOrderNo != null) {
            // The field is cleared before the query, so later resumes do not query the same order
            // again.
            String payOrderNo = mPayOrderNo;
            mPayOrderNo = null;
            rechargeResult(payOrderNo);
        }
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mTvBalance = (TextView) findViewById(R.id.tv_account_balance);
        mTvMarkedWords = (TextView) findViewById(R.id.tv_recharge_marked_words);
        mLlRecharge = findViewById(R.id.ll_recharge);
        mLlCardRecharge = findViewById(R.id.ll_card_recharge);
        mEtCardPwd = (EditText) findViewById(R.id.et_card_pwd);
        for (int i = 0; i < RECHARGE_IDS.length; i++) {
            mTvAmounts[i] = (TextView) findViewById(RECHARGE_IDS[i]);
        }
        mTvTabConsume = (TextView) findViewById(R.id.tv_tab_consume);
        mTvTabCharge = (TextView) findViewById(R.id.tv_tab_charge);
        mTvTabDonate = (TextView) findViewById(R.id.tv_tab_donate);
        mTvRecordsEmpty = (TextView) findViewById(R.id.tv_records_empty);
        mLvRecords = (ListView) findViewById(R.id.lv_account_records);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        for (TextView amount : mTvAmounts) {
            amount.setOnClickListener(this);
        }
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.btn_card_recharge).setOnClickListener(this);
        mTvTabConsume.setOnClickListener(this);
        mTvTabCharge.setOnClickListener(this);
        mTvTabDonate.setOnClickListener(this);
        mLvRecords.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is in view. loadRecords clears mHasMore as soon as it
                // starts, so repeated scroll callbacks during a load cannot request the same page
                // twice. For example, with 20 rows, firstVisibleItem 12 and 8 visible, 12 + 8 >=
                // 20 loads page mPage + 1.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && mHasMore) {
                    loadRecords(mTab, mPage + 1);
                }
            }
        });
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        initHeaderLayout("我的钱包", null);
        // Shows the amounts already held through PaxApp.PF before getAccount can replace them with
        // the server's list.
        showAmounts();
        getRechargeSwitch();
        getAccount();
        getPaymentType();
        showTab(R.id.tv_tab_consume);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Amount buttons are checked before the switch because their ids come from an array, not
        // constants.
        for (int i = 0; i < RECHARGE_IDS.length; i++) {
            if (id == RECHARGE_IDS[i]) {
                selectAmount(i);
                return;
            }
        }
        switch (id) {
            case R.id.btn_recharge:
                showPayWays();
                break;
            case R.id.btn_card_recharge:
                cardRecharge();
                break;
            case R.id.tv_tab_consume:
            case R.id.tv_tab_charge:
            case R.id.tv_tab_donate:
                showTab(id);
                break;
        }
    }

    /** 充值金额按钮: PF 中的六个金额 */
    private void showAmounts() {
        mAmounts[0] = PaxApp.PF.getRechargeBtn1();
        mAmounts[1] = PaxApp.PF.getRechargeBtn2();
        mAmounts[2] = PaxApp.PF.getRechargeBtn3();
        mAmounts[3] = PaxApp.PF.getRechargeBtn4();
        mAmounts[4] = PaxApp.PF.getRechargeBtn5();
        mAmounts[5] = PaxApp.PF.getRechargeBtn6();
        for (int i = 0; i < mTvAmounts.length; i++) {
            // Each label is the whole number plus the yuan sign, for example 50 becomes "50元".
            mTvAmounts[i].setText(mAmounts[i] + "元");
        }
    }

    private void selectAmount(int index) {
        mSelected = index;
        for (int i = 0; i < mTvAmounts.length; i++) {
            boolean selected = i == index;
            // Only the chosen button gets the red background and white text, and the other five
            // are reset.
            mTvAmounts[i].setBackgroundResource(selected ? R.drawable.bg_border_corner_red_thirty : R.drawable.bg_border_corner_white);
            mTvAmounts[i].setTextColor(getResources().getColor(selected ? R.color.white : R.color.second_text_color));
        }
        // The promotional text depends on the chosen amount, so it is fetched again on every
        // selection.
        getRechargeMarkedWords(mAmounts[index]);
    }

    private String getCityId() {
        return MyHelper.getCurCityId(PaxApp.PFLocation.getCity());
    }

    /** 充值功能是否开放: flag 为 0 时隐藏充值区并提示 msg */
    private void getRechargeSwitch() {
        HttpRequestHelper.getRechargeSwitch(new IRequestJsonCallback<RechargeSwitchBean>() {
            @Override
            protected RechargeSwitchBean parseResponse(String response) throws JSONException {
                return RechargeSwitchBean.parseJson(response);
            }

            @Override
            public void onResponse(int code, RechargeSwitchBean result, String raw) {
                // The recharge area is hidden only for a successful reply with flag 0. An error or
                // any other flag leaves it visible.
                if (code == 0 && result.flag == 0) {
                    mLlRecharge.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(result.msg)) {
                        MyHelper.showToastNomal(AccountActivity.this, result.msg);
                    }
                }
            }
        });
    }

    /** 余额与充值金额 */
    private void getAccount() {
        HttpRequestHelper.getExternalAd(new IRequestJsonCallback<ExternalAdsBean>() {
            @Override
            protected ExternalAdsBean parseResponse(String response) throws JSONException {
                return ExternalAdsBean.parseJson(response);
            }

            @Override
            public void onResponse(int code, ExternalAdsBean result, String raw) {
                // On a non-zero code the mapped error text is shown and the balance and buttons
                // stay as they were.
                if (code != 0) {
                    MyHelper.showToastNomal(AccountActivity.this, Constants.returnCode(String.valueOf(code)));
                    return;
                }
                mTvBalance.setText(result.amount);
                List<Integer> list = result.rechargeList;
                // The server list replaces the buttons only when it has at least six entries, and
                // entries past the sixth are ignored. A shorter or missing list leaves the current
                // amounts.
                if (list != null && list.size() >= RECHARGE_IDS.length) {
                    PaxApp.PF.setRechargeBtn1(list.get(0));
                    PaxApp.PF.setRechargeBtn2(list.get(1));
                    PaxApp.PF.setRechargeBtn3(list.get(2));
                    PaxApp.PF.setRechargeBtn4(list.get(3));
                    PaxApp.PF.setRechargeBtn5(list.get(4));
                    PaxApp.PF.setRechargeBtn6(list.get(5));
                    showAmounts();
                }
                // defaultItem 从 1 开始
                if (mSelected < 0 && result.defaultItem > 0 && result.defaultItem <= RECHARGE_IDS.length) {
                    // This runs only while nothing is chosen, so a refresh after a recharge keeps
                    // the user's pick. For example, defaultItem 3 selects index 2, the third
                    // button, and values outside 1 to 6 select nothing.
                    selectAmount(result.defaultItem - 1);
                }
            }

            @Override
            public void onError(int code, String message) {
                MyHelper.showToastNomal(AccountActivity.this, message);
            }
        });
    }

    /** 充值方式: 只列可充值且本机能完成的方式 */
    private void getPaymentType() {
        HttpRequestHelper.getPaymentType(PaxApp.PF.getToken(), new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // If parsing throws, the catch runs before mPayments is cleared, so the
                    // previous methods remain.
                    ChargeAndPayToggle toggle = ChargeAndPayToggle.parseJson(result.toString());
                    mPayments.clear();
                    if (toggle.payment == null) {
                        return;
                    }
                    for (ChargeAndPayToggle.PaymentEntity payment : toggle.payment) {
                        // Methods whose rechargeStatus is anything but 1 are skipped.
                        if (payment.rechargeStatus != 1) {
                            continue;
                        }
                        if (PAY_WECHAT.equals(payment.methordName)) {
                            // The icon and title are set here on the client, not taken from the
                            // server reply.
                            payment.imgId = R.drawable.share_wechat_friend;
                            payment.chargeTitle = "微信充值";
                            mPayments.add(payment);
                        } else if (PAY_CARD.equals(payment.methordName)) {
                            payment.imgId = R.drawable.coupon_bg;
                            payment.chargeTitle = "储值卡充值";
                            mPayments.add(payment);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure mPayments keeps its old contents. If it is empty, showPayWays shows the
            // no-method toast.
            @Override
            public void onFailed(String message) {
            }
        });
    }

    private void getRechargeMarkedWords(int amount) {
        // The old amount's text is hidden before each request, so it does not stay on screen when
        // the new reply is an error or empty.
        mTvMarkedWords.setVisibility(View.GONE);
        HttpRequestHelper.getRechargeMarkedWords(getCityId(), amount, new IRequestJsonCallback<RechargeKeywordsBean>() {
            @Override
            protected RechargeKeywordsBean parseResponse(String response) throws JSONException {
                return RechargeKeywordsBean.parseJson(response);
            }

            @Override
            public void onResponse(int code, RechargeKeywordsBean result, String raw) {
                if (code == 0 && !TextUtils.isEmpty(result.markedWords)) {
                    mTvMarkedWords.setText(result.markedWords);
                    mTvMarkedWords.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** 选择充值方式 */
    private void showPayWays() {
        if (mSelected < 0) {
            MyHelper.showToastNomal(this, "请选择充值金额");
            return;
        }
        if (mPayments.isEmpty()) {
            MyHelper.showToastNomal(this, "暂无可用的充值方式");
            return;
        }
        // The dialog list is built from mPayments, so the clicked position indexes that same list.
        mPayDialog = DialogUtil.createListViewDialog(this, R.string.choose_pay_way, Gravity.BOTTOM,
                new ChargePopAdapter(this, mPayments), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mPayDialog.dismiss();
                        ChargeAndPayToggle.PaymentEntity payment = mPayments.get(position);
                        // Any method other than WeChat opens the redemption-code panel, and
                        // cardRecharge does the actual recharge later.
                        if (PAY_WECHAT.equals(payment.methordName)) {
                            wxRecharge();
                        } else {
                            mLlCardRecharge.setVisibility(View.VISIBLE);
                        }
                    }
                });
        mPayDialog.setCanceledOnTouchOutside(true);
        mPayDialog.show();
    }

    /** 微信充值: 服务端下预支付单, 由微信客户端完成支付 */
    private void wxRecharge() {
        // The progress view is dismissed in both onResponse and onError.
        showProgress();
        HttpRequestHelper.wxRecharge(getCityId(), mAmounts[mSelected], new IRequestJsonCallback<WXPayBean>() {
            @Override
            protected WXPayBean parseResponse(String response) throws JSONException {
                return WXPayBean.parseJson(response);
            }

            @Override
            public void onResponse(int code, WXPayBean result, String raw) {
                dismissProgress();
                if (code != 0) {
                    // The server's returnMsg is preferred, and the mapped return code is shown
                    // only when it is empty.
                    MyHelper.showToastNomal(AccountActivity.this, TextUtils.isEmpty(result.returnMsg)
                            ? Constants.returnCode(String.valueOf(code)) : result.returnMsg);
                    return;
                }
                // The pay request is copied field for field from the prepay reply, and packageX
                // carries the package value.
                PayReq req = new PayReq();
                req.appId = result.appid;
                req.partnerId = result.partnerid;
                req.prepayId = result.prepayid;
                req.nonceStr = result.noncestr;
                req.timeStamp = result.timestamp;
                req.packageValue = result.packageX;
                req.sign = result.sign;
                // The app id comes from the same reply, so the WeChat API is created and
                // registered with the id that signed the request.
                IWXAPI api = WXAPIFactory.createWXAPI(AccountActivity.this, result.appid);
                api.registerApp(result.appid);
                // If sendReq returns false, no order number is stored and onResume has nothing to
                // query.
                if (api.sendReq(req)) {
                    // 微信的支付结果页关闭后回到本页时查询
                    mPayOrderNo = result.payOrderNo;
                } else {
                    MyHelper.showToastNomal(AccountActivity.this, "未安装微信客户端");
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissProgress();
                MyHelper.showToastNomal(AccountActivity.this, message);
            }
        });
    }

    /** 查询充值单是否已支付, 已支付则刷新余额与明细 */
    private void rechargeResult(String payOrderNo) {
        HttpRequestHelper.rechargeResult(payOrderNo, new IRequestJsonCallback<RechargeResultBean>() {
            @Override
            protected RechargeResultBean parseResponse(String response) throws JSONException {
                return RechargeResultBean.parseJson(response);
            }

            @Override
            public void onResponse(int code, RechargeResultBean result, String raw) {
                // Only code 0 with payResult 1 counts as paid. Then the balance is refreshed and
                // the current tab reloads from page 1, and any other outcome shows the server
                // message or a default text.
                if (code == 0 && result.payResult == 1) {
                    MyHelper.showToastNomal(AccountActivity.this, "充值成功");
                    getAccount();
                    showTab(mTab);
                } else {
                    MyHelper.showToastNomal(AccountActivity.this, TextUtils.isEmpty(result.msg) ? "充值未完成" : result.msg);
                }
            }
        });
    }

    /** 储值卡充值 */
    private void cardRecharge() {
        // The code is trimmed, and an empty code is refused before any request.
        String pwd = mEtCardPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            MyHelper.showToastNomal(this, "请输入储值卡兑换码");
            return;
        }
        showProgress();
        HttpRequestHelper.cardRecharge(pwd, new IRequestJsonCallback<CardRechargeBean>() {
            @Override
            protected CardRechargeBean parseResponse(String response) throws JSONException {
                return CardRechargeBean.parseJson(response);
            }

            @Override
            public void onResponse(int code, CardRechargeBean result, String raw) {
                dismissProgress();
                if (code == 0) {
                    MyHelper.showToastNomal(AccountActivity.this, "充值成功");
                    // After success the code is cleared and the panel hidden, so the same code is
                    // not shown again.
                    mEtCardPwd.setText("");
                    mLlCardRecharge.setVisibility(View.GONE);
                    getAccount();
                    showTab(mTab);
                } else {
                    // On failure the text comes from the reply's own returnCode, not the
                    // HTTP-level code.
                    MyHelper.showToastNomal(AccountActivity.this, Constants.returnCode(result.returnCode));
                }
            }

            @Override
            public void onError(int code, String message) {
                dismissProgress();
                MyHelper.showToastNomal(AccountActivity.this, message);
            }
        });
    }

    /** 明细标签: 消费、充值、赠送 */
    private void showTab(final int tab) {
        mTab = tab;
        // The active tab uses the clickable color and the other two use the secondary text color.
        mTvTabConsume.setTextColor(getResources().getColor(tab == R.id.tv_tab_consume ? R.color.btn_can_click_color : R.color.second_text_color));
        mTvTabCharge.setTextColor(getResources().getColor(tab == R.id.tv_tab_charge ? R.color.btn_can_click_color : R.color.second_text_color));
        mTvTabDonate.setTextColor(getResources().getColor(tab == R.id.tv_tab_donate ? R.color.btn_can_click_color : R.color.second_text_color));
        // 上一个标签的记录先清掉
        showRecords(-1, null);
        // Every tab switch starts again from page 1, which replaces the adapter in showPage.
        loadRecords(tab, 1);
    }

    /** 明细的一页; 滑到底部时加载下一页 */
    private void loadRecords(final int tab, final int page) {
        // The counter is incremented before the request, so a reply to any earlier request fails
        // the check in result.
        final int load = ++mLoad;
        // Clearing the flag here stops onScroll from starting another load until showPage sets it
        // again.
        mHasMore = false;
        String url = tab == R.id.tv_tab_consume ? URL_CONSUME_DETAIL : tab == R.id.tv_tab_charge ? URL_CHARGE_DETAIL : URL_DONATE_DETAIL;
        HttpRequestHelper.getCouponDonateDetailResult(url, page, PAGE_LIMIT, PaxApp.currVersionName, new ZNHttpRequestCallBack() {
            @Override
            public void result(Object result) {
                // 回复晚于切换标签或新的加载时丢弃
                if (load != mLoad || isFinishing()) {
                    return;
                }
                // A null reply or a returnCode other than "0" shows the empty text only on page 1.
                // On a later page the shown rows stay and mHasMore stays false, so scrolling
                // requests no more pages.
                if (result == null || !"0".equals(((JSONObject) result).optString("returnCode"))) {
                    if (page == 1) {
                        showRecords(0, null);
                    }
                    return;
                }
                // Gson maps the whole reply into a response class chosen by the tab.
                Gson gson = new Gson();
                if (tab == R.id.tv_tab_consume) {
                    List<AccountConsumeInfo> list = gson.fromJson(result.toString(), AccountConsumeResponse.class).orderList;
                    showPage(page, list, new AccountConsumeAdapter(AccountActivity.this, list));
                } else if (tab == R.id.tv_tab_charge) {
                    // Charge replies are expanded into display rows before paging, so the page
                    // size check counts rows, gift rows included.
                    List<ChargeDetailTypeInfo> list = toChargeRows(gson.fromJson(result.toString(), ChargeDetailInfoResponse.class).detilList);
                    showPage(page, list, new ChargeDetailAdapter(AccountActivity.this, list));
                } else {
                    List<DonateDetailInfo> list = gson.fromJson(result.toString(), DonateDetailResponse.class).list;
                    showPage(page, list, new DonateDetailAdapter(AccountActivity.this, list));
                }
            }
        });
    }

    /** 第一页换上新的 adapter, 之后的页接在它的列表后面; 满一页时还有下一页 */
    @SuppressWarnings("unchecked")
    private void showPage(int page, List list, ListAdapter adapter) {
        mPage = page;
        // A full page of 20 rows sets the flag, while a page of 7 clears it and ends paging.
        mHasMore = list.size() >= PAGE_LIMIT;
        if (page == 1) {
            // Page 1 becomes the list behind a new adapter.
            mRecords = list;
            showRecords(list.size(), adapter);
        } else {
            // Later pages are appended to the first page's list, and then the adapter currently on
            // the ListView is notified.
            mRecords.addAll(list);
            ((BaseAdapter) mLvRecords.getAdapter()).notifyDataSetChanged();
        }
    }

    /** 每条充值记录拆成充值金额一行, 有赠送时再加赠送金额一行 */
    private List<ChargeDetailTypeInfo> toChargeRows(List<ChargeDetailInfo> details) {
        // Builds a new row list and does not change the details.
        List<ChargeDetailTypeInfo> rows = new ArrayList<ChargeDetailTypeInfo>();
        for (ChargeDetailInfo detail : details) {
            ChargeDetailTypeInfo charge = new ChargeDetailTypeInfo();
            charge.rechargeWay = detail.rechargeWay;
            charge.rechargeAmount = detail.rechargeAmount;
            charge.rechargeTime = detail.rechargeTime;
            charge.type = 0;
            rows.add(charge);
            // The gift row is added only when giftAmount converts to more than zero. For example,
            // a 100 recharge with a 20 gift gives a type 0 row of 100 followed by a type 1 row of
            // 20.
            if (ConvertUtils.convert2Double(detail.giftAmount) > 0) {
                ChargeDetailTypeInfo gift = new ChargeDetailTypeInfo();
                gift.rechargeWay = detail.rechargeWay;
                gift.rechargeAmount = detail.giftAmount;
                gift.rechargeTime = detail.rechargeTime;
                gift.type = 1;
                rows.add(gift);
            }
        }
        return rows;
    }

    /** count 为 -1 时(加载中)不显示空页 */
    private void showRecords(int count, ListAdapter adapter) {
        // A null adapter, as passed by showTab and by a failed first page, clears the list.
        mLvRecords.setAdapter(adapter);
        mTvRecordsEmpty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }
}

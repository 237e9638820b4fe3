/*
 * Lists invoices page by page and hosts the application form. refresh resets the adapter and the
 * total, then loads page 1. onScroll loads the next page when the last row is visible, the adapter
 * holds fewer rows than mTotal, and no load is running. Each load stores a new ListCallback in
 * mListCallback, and replies from any other callback are dropped, so a refresh discards a page
 * still in flight. submit validates the form, and ApplyCallback refreshes the list after a
 * successful application.
 */
package com.valmetor.gbpassenger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.adapter.InvoiceListAdapter;
import com.valmetor.gbpassenger.entity.InvoiceEntity;
import com.valmetor.gbpassenger.entity.InvoiceListEntity;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.base.RootActivity;
import com.dalrelin.paxapp.bean.InvoiceContentResponse;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

/**
 * 我的发票: 分页列出已申请的发票(/passenger/queryInvoice), 点击一行经 ItemClick 打开
 * InvoiceDetailActivity; 标题栏右侧"申请开票"展开申请表(电子发票填邮箱, 纸质发票填邮寄信息),
 * 可开金额上限由 MyHelper.getInvoiceAmount 显示。
 */
public class InvoiceListActivity extends RootActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        RadioGroup.OnCheckedChangeListener {

    /** 发票内容类型(经 getInvoiceContentResult 传入的路径) */
    public static final String URL_INVOICE_CONTENT = "/passenger/invoiceContent";
    /**
     * This is used as the invoice content until the content request returns a type list, and it
     * stays if that request fails.
     */
    private static final String DEFAULT_CONTENT = "客运服务费";
    /**
     * These type codes are sent to postInvoice. Type 1 is also the value InvoiceDetailActivity
     * reads as electronic.
     */
    private static final int TYPE_ELECTRIC = 1;
    private static final int TYPE_PAPER = 0;

    private TextView mTvLimit;
    private View mSvApply;
    private RadioGroup mRgType;
    private EditText mEtTitle;
    private EditText mEtTaxpayer;
    private EditText mEtAmount;
    private TextView mTvContent;
    private EditText mEtEmail;
    private View mLlPaper;
    private EditText mEtAddressee;
    private EditText mEtPhone;
    private EditText mEtAddress;
    private EditText mEtPostCode;
    private TextView mTvEmpty;
    private ListView mLvInvoice;

    private InvoiceListAdapter mAdapter;
    private String mContent = DEFAULT_CONTENT;
    /**
     * This is the last page successfully appended; onScroll asks for mPage + 1.
     */
    private int mPage;
    /**
     * onScroll compares this with the adapter's row count, so paging stops once the adapter holds
     * this many rows.
     */
    private int mTotal;
    /**
     * Set when a load starts and cleared only by the current callback's reply. It stops onScroll
     * from starting a second load.
     */
    private boolean mLoading;
    /** 当前的加载; 被 refresh 取代的加载的回复丢弃 */
    private ListCallback mListCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_list);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mTvLimit = (TextView) findViewById(R.id.tv_invoice_limit);
        mSvApply = findViewById(R.id.sv_invoice_apply);
        mRgType = (RadioGroup) findViewById(R.id.rg_invoice_type);
        mEtTitle = (EditText) findViewById(R.id.et_invoice_title);
        mEtTaxpayer = (EditText) findViewById(R.id.et_invoice_taxpayer);
        mEtAmount = (EditText) findViewById(R.id.et_invoice_amount);
        mTvContent = (TextView) findViewById(R.id.tv_invoice_apply_content);
        mEtEmail = (EditText) findViewById(R.id.et_invoice_email);
        mLlPaper = findViewById(R.id.ll_invoice_paper);
        mEtAddressee = (EditText) findViewById(R.id.et_invoice_addressee);
        mEtPhone = (EditText) findViewById(R.id.et_invoice_phone);
        mEtAddress = (EditText) findViewById(R.id.et_invoice_address);
        mEtPostCode = (EditText) findViewById(R.id.et_invoice_postcode);
        mTvEmpty = (TextView) findViewById(R.id.tv_invoice_empty);
        mLvInvoice = (ListView) findViewById(R.id.lv_invoice);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        mRgType.setOnCheckedChangeListener(this);
        findViewById(R.id.btn_invoice_submit).setOnClickListener(this);
        mLvInvoice.setOnScrollListener(this);
        mLvInvoice.setOnItemClickListener(new ItemClick(this));
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        // The header's right button gets this activity as its listener and arrives in onClick as
        // btn_right.
        initHeaderLayout("我的发票", "申请开票", new BackClick(), this);
        mAdapter = new InvoiceListAdapter(this);
        mLvInvoice.setAdapter(mAdapter);
        mTvContent.setText("发票内容: " + mContent);
        // The content request runs alongside the first page load, and neither reply depends on the
        // other.
        HttpRequestHelper.getInvoiceContentResult(URL_INVOICE_CONTENT, PaxApp.currVersionName, new ContentCallback());
        refresh();
    }

    /** 可开金额与第一页 */
    private void refresh() {
        MyHelper.getInvoiceAmount(mTvLimit, this);
        // Rows and total are cleared before loading, so onScroll cannot page on stale counts while
        // page 1 is pending.
        mAdapter.removeData();
        mTotal = 0;
        loadPage(1);
    }

    private void loadPage(int page) {
        mLoading = true;
        // Replacing the stored callback is what makes any earlier pending reply stale.
        mListCallback = new ListCallback(page);
        HttpRequestHelper.queryInvoiceList(String.valueOf(page), mListCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                mSvApply.setVisibility(mSvApply.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_invoice_submit:
                submit();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the paper button, including -1, shows the email field and
        // hides the postal fields.
        boolean paper = checkedId == R.id.rb_invoice_paper;
        mLlPaper.setVisibility(paper ? View.VISIBLE : View.GONE);
        mEtEmail.setVisibility(paper ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 20 rows, mTotal 35 and the last row visible, this loads mPage + 1. It
        // stops once the adapter reaches 35 rows. The totalItemCount check prevents loading while
        // the list is empty right after refresh clears it.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && mAdapter.getCount() < mTotal && !mLoading) {
            loadPage(mPage + 1);
        }
    }

    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** 申请表的检查, 通过后提交 */
    private void submit() {
        boolean paper = mRgType.getCheckedRadioButtonId() == R.id.rb_invoice_paper;
        String title = text(mEtTitle);
        String amount = text(mEtAmount);
        if (TextUtils.isEmpty(title)) {
            MyHelper.showToastNomal(this, "请填写发票抬头");
            return;
        }
        double value;
        try {
            // An amount that cannot be parsed becomes 0 and is rejected below. "abc" and "-5" are
            // both rejected, while "12.50" passes and is sent as the typed text, not the parsed
            // number.
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            MyHelper.showToastNomal(this, "请填写开票金额");
            return;
        }
        // Electronic invoices send the logged-in user's userName as the phone, or an empty string
        // when there is no user. Paper invoices replace it with the phone from the form.
        String phone = PaxApp.instance.userBean == null ? "" : PaxApp.instance.userBean.userName;
        if (paper) {
            phone = text(mEtPhone);
            // A paper invoice needs an addressee, an address and a phone made of 1 followed by ten
            // digits. The post code and taxpayer number are not checked.
            if (TextUtils.isEmpty(text(mEtAddressee)) || TextUtils.isEmpty(text(mEtAddress)) || !phone.matches("1\\d{10}")) {
                MyHelper.showToastNomal(this, "请完善邮寄信息");
                return;
            }
        } else if (!text(mEtEmail).matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            MyHelper.showToastNomal(this, "请填写正确的邮箱");
            return;
        }
        showProgress();
        // The arguments follow postInvoice's parameter order, so they must stay in place. Fields
        // that do not apply to the chosen type are sent as empty strings.
        HttpRequestHelper.postInvoice(title, mContent, paper ? text(mEtAddress) : "", paper ? text(mEtPostCode) : "",
                paper ? text(mEtAddressee) : "", phone, amount, "1", paper ? TYPE_PAPER : TYPE_ELECTRIC,
                paper ? "" : text(mEtEmail), "", text(mEtTaxpayer), "", "", "", "", new ApplyCallback());
    }

    private class BackClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    private class ContentCallback implements ZNHttpRequestCallBack {
        @Override
        public void result(Object obj) {
            // A null or non-zero reply leaves the current content text unchanged.
            if (obj == null || !"0".equals(((JSONObject) obj).optString("returnCode"))) {
                return;
            }
            // The raw JSON is parsed again with Gson to reach the typeList; only the first type's
            // name is used.
            InvoiceContentResponse content = new Gson().fromJson(obj.toString(), InvoiceContentResponse.class);
            if (content.typeList != null && !content.typeList.isEmpty()) {
                mContent = content.typeList.get(0).typeName;
                mTvContent.setText("发票内容: " + mContent);
            }
        }
    }

    private class ListCallback implements ZNHttpRequestCallBack {
        private final int page;

        ListCallback(int page) {
            this.page = page;
        }

        @Override
        public void result(Object obj) {
            // A reply from a superseded load is ignored, and mLoading stays as the newer load set
            // it.
            if (this != mListCallback) {
                return;
            }
            mLoading = false;
            InvoiceListEntity entity = (InvoiceListEntity) obj;
            if (!"0".equals(entity.returnCode)) {
                // On an error mPage is not advanced, so scrolling to the end again retries the
                // same page.
                MyHelper.showToastNomal(InvoiceListActivity.this, Constants.returnCode(entity.returnCode));
                return;
            }
            mPage = page;
            mTotal = entity.pagetotal;
            mAdapter.addData(entity.listEntity);
            // The empty text appears only when a successful reply leaves the adapter with no rows.
            mTvEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private class ApplyCallback implements IRequestResultInterface {
        @Override
        public void onSuccess(Object result) {
            dismissProgress();
            JSONObject json = (JSONObject) result;
            String code = json.optString("returnCode");
            if ("0".equals(code)) {
                MyHelper.showToastNomal(InvoiceListActivity.this, "申请成功");
                // Only the title and amount are cleared; the other fields keep their values for
                // the next application.
                mEtTitle.setText("");
                mEtAmount.setText("");
                mSvApply.setVisibility(View.GONE);
                // refresh reloads both the amount limit and page 1, so the new invoice appears.
                refresh();
            } else {
                // Here the error text comes from "msg", and the code's mapped message is used when
                // "msg" is blank.
                String msg = json.optString("msg");
                MyHelper.showToastNomal(InvoiceListActivity.this, TextUtils.isEmpty(msg) ? Constants.returnCode(code) : msg);
            }
        }

        @Override
        public void onFailed(String message) {
            dismissProgress();
            // A request failure always shows the generic message for code "999".
            MyHelper.showToastNomal(InvoiceListActivity.this, Constants.returnCode("999"));
        }
    }

    /**
     * Item click handler for the invoice list; opens InvoiceDetailActivity for the tapped entry.
     */
    @NBSInstrumented
    static class ItemClick implements AdapterView.OnItemClickListener {
        /**
         * The activity is passed in because this nested class is static and has no outer instance.
         */
        final InvoiceListActivity activity;

        ItemClick(InvoiceListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The enter and exit calls bracket the handler for NBS tracing, so keep onItemClickExit as
            // the last step.
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            // getItemAtPosition on the parent maps the position through the list's adapter, so the
            // entity matches the tapped row.
            InvoiceEntity invoice = (InvoiceEntity) parent.getItemAtPosition(position);
            Bundle bundle = new Bundle();
            // Key "data" is what the detail screen reads, and InvoiceEntity must be Serializable for
            // putSerializable.
            bundle.putSerializable("data", invoice);
            Intent intent = new Intent(activity, InvoiceDetailActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            NBSEventTraceEngine.onItemClickExit();
        }
    }
}

/*
 * Collects card details from seven text fields, validates them, then runs the code step and the
 * bind step as separate server requests, keeping the bank token and storable card number from the
 * code step in fields for the bind step. Each request shows a progress indicator that its callback
 * dismisses. A return code of "0" means success, and any other code ends as a toast.
 */
package com.valmetor.gbpassenger;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valmetor.gbpassenger.entity.CreditCardEntity;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.activity.BaseActivity;
import com.dalrelin.paxapp.bean.BindingCardCountEntity;
import com.dalrelin.paxapp.helper.MyHelper;

/**
 * 添加信用卡: 校验卡号未被其他账号绑定(checkCreditCardNo), 获取短信验证码(getDynCodePost, 返回 bankToken 与
 * storablePan), 再凭验证码绑定(bindCreditCard); 绑定成功后关闭, 由 CreditCardActivity 重新查询。
 */
public class CreditCardAddActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtCardNo;
    private EditText mEtHolder;
    private EditText mEtHolderId;
    private EditText mEtExpired;
    private EditText mEtCvv2;
    private EditText mEtPhone;
    private EditText mEtCode;

    /**
     * Both stay empty until a code request succeeds, and bind() refuses to send while the token is
     * empty. A later successful code request overwrites both.
     */
    private String mBankToken = "";
    private String mStorableCardNo = "";

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the findViewById lookups below, or they find no views and
        // the fields stay null.
        setContentView(R.layout.activity_credit_card_add);
        ((TextView) findViewById(R.id.top_view_title)).setText("添加信用卡");
        mEtCardNo = (EditText) findViewById(R.id.et_card_no);
        mEtHolder = (EditText) findViewById(R.id.et_card_holder);
        mEtHolderId = (EditText) findViewById(R.id.et_card_holder_id);
        mEtExpired = (EditText) findViewById(R.id.et_card_expired);
        mEtCvv2 = (EditText) findViewById(R.id.et_card_cvv2);
        mEtPhone = (EditText) findViewById(R.id.et_card_phone);
        mEtCode = (EditText) findViewById(R.id.et_card_code);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.top_view_btn_left).setOnClickListener(this);
        findViewById(R.id.tv_get_card_code).setOnClickListener(this);
        findViewById(R.id.btn_bind_card).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_btn_left:
                finish();
                break;
            case R.id.tv_get_card_code:
                getCode();
                break;
            case R.id.btn_bind_card:
                bind();
                break;
        }
    }

    /**
     * Trimmed text, so a field holding only spaces counts as empty in the checks.
     */
    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** 卡片信息齐全时返回 true, 否则提示 */
    private boolean checkCard() {
        if (TextUtils.isEmpty(text(mEtCardNo)) || TextUtils.isEmpty(text(mEtHolder)) || TextUtils.isEmpty(text(mEtHolderId))
                || TextUtils.isEmpty(text(mEtExpired)) || TextUtils.isEmpty(text(mEtCvv2))) {
            MyHelper.showToastNomal(this, "请完善信用卡信息");
            return false;
        }
        // matches() needs the whole string to fit: eleven digits starting with 1. For example
        // 13800000000 passes, while 1380000000 (ten digits) or 23800000000 fails.
        if (!text(mEtPhone).matches("1\\d{10}")) {
            MyHelper.showToastNomal(this, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /** 先查该卡是否已被其他账号绑定, 再获取验证码 */
    private void getCode() {
        if (!checkCard()) {
            return;
        }
        // When the card is free, the progress stays up across both requests. Only the two error
        // branches here dismiss it, and getDynCode's callback dismisses it otherwise.
        showProgress();
        HttpRequestHelper.getDynCount(text(mEtCardNo), new ZNHttpRequestCallBack() {
            @Override
            public void result(Object obj) {
                BindingCardCountEntity count = (BindingCardCountEntity) obj;
                if (!"0".equals(count.returnCode)) {
                    dismissProgress();
                    MyHelper.showToastNomal(CreditCardAddActivity.this, Constants.returnCode(count.returnCode));
                } else if (count.count > 0) {
                    dismissProgress();
                    MyHelper.showToastNomal(CreditCardAddActivity.this, "该信用卡已被其他账号绑定");
                } else {
                    getDynCode();
                }
            }
        });
    }

    private void getDynCode() {
        // Phone comes before expiry here, while registerCreditCard takes expiry before phone, so
        // keep each call in its own helper's argument order.
        HttpRequestHelper.getDynCode(text(mEtCardNo), text(mEtCvv2), text(mEtHolder), text(mEtHolderId), text(mEtPhone),
                text(mEtExpired), new ZNHttpRequestCallBack() {
                    @Override
                    public void result(Object obj) {
                        dismissProgress();
                        CreditCardEntity card = (CreditCardEntity) obj;
                        if ("0".equals(card.returnCode)) {
                            mBankToken = card.c_bankToken;
                            mStorableCardNo = card.c_storableCardNo;
                            MyHelper.showToastNomal(CreditCardAddActivity.this, "验证码已发送");
                        } else {
                            showError(card);
                        }
                    }
                });
    }

    private void bind() {
        if (!checkCard()) {
            return;
        }
        // The token is set only by a successful getDynCode, so this forces the code step to run
        // before binding.
        if (TextUtils.isEmpty(mBankToken)) {
            MyHelper.showToastNomal(this, "请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(text(mEtCode))) {
            MyHelper.showToastNomal(this, "请输入验证码");
            return;
        }
        showProgress();
        // Sends the storable number and token saved by the code step together with the typed code.
        HttpRequestHelper.registerCreditCard(text(mEtCardNo), text(mEtCvv2), text(mEtHolder), text(mEtHolderId), text(mEtExpired),
                text(mEtPhone), mStorableCardNo, text(mEtCode), mBankToken, new ZNHttpRequestCallBack() {
                    @Override
                    public void result(Object obj) {
                        dismissProgress();
                        CreditCardEntity card = (CreditCardEntity) obj;
                        if ("0".equals(card.returnCode)) {
                            MyHelper.showToastNomal(CreditCardAddActivity.this, "绑定成功");
                            finish();
                        } else {
                            showError(card);
                        }
                    }
                });
    }

    private void showError(CreditCardEntity card) {
        // Prefers the server's text message and falls back to the text mapped from the return code
        // when that message is empty.
        MyHelper.showToastNomal(this, TextUtils.isEmpty(card.c_returnTextMessage)
                ? Constants.returnCode(card.returnCode) : card.c_returnTextMessage);
    }
}

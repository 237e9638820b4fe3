/*
 * Shows the passenger's bound credit card, or an empty state with an add button. Card info is
 * queried again in every onResume, so returning from CreditCardAddActivity shows the current
 * state. Taps go through one onClick: add opens the add screen, unbind asks for confirmation
 * first, and update sends the expiry typed in mEtExpired. Unbind and update keep a progress dialog
 * up until their callback. They then show the server's returnTextMessage, or the
 * Constants.returnCode text when that is empty.
 */
package com.valmetor.gbpassenger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.gbpassenger.entity.CreditCardEntity;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.base.RootActivity;
import com.dalrelin.paxapp.glidehelper.GlideHelper;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.MyHelper;

import org.json.JSONObject;

/**
 * 信用卡: 显示已绑定的信用卡(银行、卡号), 可修改有效期、解除绑定; 未绑定时经 CreditCardAddActivity 绑定。
 * 每次回到本页都重新查询 /passenger/getCreditCardInfoV40。
 */
public class CreditCardActivity extends RootActivity implements View.OnClickListener {

    private View mLlCard;
    private ImageView mIvLogo;
    private TextView mTvBank;
    private TextView mTvCardNo;
    private View mTvEmpty;
    private View mBtnAdd;
    private EditText mEtExpired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mLlCard = findViewById(R.id.ll_credit_card);
        mIvLogo = (ImageView) findViewById(R.id.iv_card_logo);
        mTvBank = (TextView) findViewById(R.id.tv_card_bank);
        mTvCardNo = (TextView) findViewById(R.id.tv_card_no);
        mTvEmpty = findViewById(R.id.tv_card_empty);
        mBtnAdd = findViewById(R.id.btn_add_card);
        mEtExpired = (EditText) findViewById(R.id.et_card_expired);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        mBtnAdd.setOnClickListener(this);
        findViewById(R.id.tv_unbind_card).setOnClickListener(this);
        findViewById(R.id.tv_update_card).setOnClickListener(this);
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        initHeaderLayout("信用卡", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs here rather than in onCreate, so the view refreshes each time the screen
        // comes back.
        getCardInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_card:
                startActivity(new Intent(this, CreditCardAddActivity.class));
                break;
            case R.id.tv_unbind_card:
                confirmUnbind();
                break;
            case R.id.tv_update_card:
                updateExpired();
                break;
        }
    }

    private void getCardInfo() {
        HttpRequestHelper.creditCardInfo(new ZNHttpRequestCallBack() {
            @Override
            public void result(Object obj) {
                // The reply is cast to CreditCardEntity. Code "0" fills in the bank, number and
                // logo. Code "999" shows an error toast and leaves the current visibility alone.
                // Any other code is treated as no card bound.
                CreditCardEntity card = (CreditCardEntity) obj;
                if ("0".equals(card.returnCode)) {
                    mTvBank.setText(card.c_bank_name);
                    mTvCardNo.setText(card.c_cardId);
                    // While the bank logo loads, the empty-circle drawable is passed as its
                    // placeholder.
                    GlideHelper.loadImage(CreditCardActivity.this, card.c_bank_logo, R.drawable.bg_circle_empty, mIvLogo);
                    showCard(true);
                } else if ("999".equals(card.returnCode)) {
                    MyHelper.showToastNomal(CreditCardActivity.this, Constants.returnCode(card.returnCode));
                } else {
                    // 未绑定
                    showCard(false);
                }
            }
        });
    }

    /**
     * The card block and the pair of empty text plus add button are always shown opposite to each
     * other.
     */
    private void showCard(boolean bound) {
        mLlCard.setVisibility(bound ? View.VISIBLE : View.GONE);
        mTvEmpty.setVisibility(bound ? View.GONE : View.VISIBLE);
        mBtnAdd.setVisibility(bound ? View.GONE : View.VISIBLE);
    }

    private void confirmUnbind() {
        final DialogUtil.PassengerDialog dialog = DialogUtil.createCommonTitleDialog(this, "提示", "确定解除绑定该信用卡?", "取消", "确定");
        // The unbind request runs only from the dialog's OK button, and the dialog is dismissed
        // before the request starts.
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                unbind();
            }
        });
        dialog.show();
    }

    private void unbind() {
        showProgress();
        HttpRequestHelper.unwrapCreditCard(new ZNHttpRequestCallBack() {
            @Override
            public void result(Object obj) {
                // The progress dialog is dismissed first so it closes whatever the outcome.
                dismissProgress();
                // A null reply counts as code "999", the same as a reply with no returnCode, so
                // both go to the error branch.
                String code = obj == null ? "999" : ((JSONObject) obj).optString("returnCode", "999");
                if ("0".equals(code)) {
                    MyHelper.showToastNomal(CreditCardActivity.this, "解除绑定成功");
                    // After a successful unbind the empty state is shown directly, without
                    // querying the card again.
                    showCard(false);
                } else {
                    String text = obj == null ? "" : ((JSONObject) obj).optString("returnTextMessage");
                    // The server's text is preferred. When it is blank, the message mapped from
                    // the code is shown instead.
                    MyHelper.showToastNomal(CreditCardActivity.this, text.isEmpty() ? Constants.returnCode(code) : text);
                }
            }
        });
    }

    /** 修改已绑定信用卡的有效期(MMYY) */
    private void updateExpired() {
        showProgress();
        // The token and the trimmed field are sent exactly as typed; no MMYY format check happens
        // on this side.
        HttpRequestHelper.updateCreditCard(PaxApp.PF.getToken(), mEtExpired.getText().toString().trim(), new ZNHttpRequestCallBack() {
            @Override
            public void result(Object obj) {
                dismissProgress();
                // This uses the same code and message handling as unbind. A null reply becomes
                // "999".
                String code = obj == null ? "999" : ((JSONObject) obj).optString("returnCode", "999");
                if ("0".equals(code)) {
                    MyHelper.showToastNomal(CreditCardActivity.this, "有效期修改成功");
                } else {
                    String text = obj == null ? "" : ((JSONObject) obj).optString("returnTextMessage");
                    MyHelper.showToastNomal(CreditCardActivity.this, text.isEmpty() ? Constants.returnCode(code) : text);
                }
            }
        });
    }
}

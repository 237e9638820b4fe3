/*
 * Shows how a fare objection was handled, for the orderId passed in the intent. initView binds the
 * five text views and gives the back and close buttons a FinishClickListener built with this
 * activity. initData then requests the result with the stored app version and hands the reply to
 * an ObjectionResultCallback, which also receives this activity.
 */
package com.dalrelin.paxapp.activity;

import android.widget.ImageButton;
import android.widget.TextView;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: ObjectionProcessResultActivity
 * @Description: 费用异议处理结果：异议类型、说明、减免金额、处理结果、处理说明（ObjectionResultCallback 填写）
 */
@NBSInstrumented
public class ObjectionProcessResultActivity extends BaseActivity {

    /**
     * These fields are not private, so other classes in the package can set them; they are bound
     * in initView, before initData starts the request.
     */
    TextView mObjectionsTypeTextView;
    TextView mObjectionsInfoTextView;
    TextView mObjectionDerateMoneyTextView;
    TextView mObjectionsStateTextView;
    TextView mObjectionsReasonTextView;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_objection_process_result);
        ((TextView) findViewById(R.id.top_view_title)).setText("异议处理结果");
        mObjectionsTypeTextView = (TextView) findViewById(R.id.tv_objection_type);
        mObjectionsInfoTextView = (TextView) findViewById(R.id.tv_objection_info);
        mObjectionDerateMoneyTextView = (TextView) findViewById(R.id.tv_objection_money);
        mObjectionsStateTextView = (TextView) findViewById(R.id.tv_objection_state);
        mObjectionsReasonTextView = (TextView) findViewById(R.id.tv_objection_reason);
        ((ImageButton) findViewById(R.id.top_view_btn_left)).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.btn_objection_close).setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        // The orderId may be null if the caller did not put it in the intent; it is passed on
        // unchanged.
        HttpRequestHelper.getObjectionsProcessingResult(getIntent().getStringExtra("orderId"),
                PaxApp.PF.getVersion(), new ObjectionResultCallback(this));
    }
}

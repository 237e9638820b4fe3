/*
 * Screen for naming a specific driver. initView sets the layout and title, and initListener makes
 * the back button finish the activity and watches the search field. Each text change in the field
 * posts a task to mHandler to run 2000 ms later.
 */
package com.dalrelin.paxapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: BusChooseDriverActivity
 */
@NBSInstrumented
public class BusChooseDriverActivity extends BaseActivity implements View.OnClickListener {

    private EditText edt_search_driver_input;

    private LinearLayout btn_backspace_left;

    private long currentSerchTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // BaseActivity.onCreate runs initView, so the layout is set here, before the look-ups.
        setContentView(R.layout.activity_bus_choose_driver);
        btn_backspace_left = (LinearLayout) findViewById(com.valmetor.gbpassenger.R.id.btn_backspace_left);
        ((TextView) findViewById(R.id.top_view_title)).setText("指定司机");
        edt_search_driver_input = (EditText) findViewById(R.id.edt_search_driver_input);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        // initListener runs after initView in BaseActivity.onCreate, so both views have already
        // been found here.
        btn_backspace_left.setOnClickListener(this);
        edt_search_driver_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change posts its own Runnable 2000 ms ahead and earlier ones are not
                // removed, so typing five characters queues five runs.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("", "");
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void initOthers() {
        super.initOthers();
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the switch; exit still runs after finish(), which
        // only schedules the close.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case com.valmetor.gbpassenger.R.id.btn_backspace_left:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Created when the activity is constructed on the main thread, so it posts to the main looper
     * and exists before onCreate reaches initListener.
     */
    private Handler mHandler = new Handler(){

    };
}

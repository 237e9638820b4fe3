/*
 * Shows a two-row list of charter packages built from the DailyCombo passed in the intent,
 * preselects the row that matches the incoming serviceType, and on a tap posts a SelectCombo event
 * with the chosen row's code and title, then closes. The result travels only through the EventBus,
 * so the opening screen must subscribe to SelectCombo to receive it.
 */
package com.dalrelin.paxapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.adapter.ChooseHalfDailyAdapter;
import com.dalrelin.paxapp.bean.ComboBean;
import com.dalrelin.paxapp.bean.DailyCombo;
import com.dalrelin.paxapp.bean.data.SelectCombo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 包车套餐选择：全天（"6"）和半天（"7"）两行，点击即回传 SelectCombo 并关闭
 */
public class ChooseDayOrHalfActivity extends BaseActivity {

    private ListView mComboList;
    private ChooseHalfDailyAdapter mAdapter;
    private List<ComboBean> mCombos = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_choose_day_or_half);
        ((TextView) findViewById(R.id.top_view_title)).setText("选择套餐");
        mComboList = (ListView) findViewById(R.id.lv_choose_combo);

        // The dailyCombo extra is a precondition: it is dereferenced without a null check, so
        // starting this screen without it fails here.
        DailyCombo combo = (DailyCombo) getIntent().getSerializableExtra("dailyCombo");
        // Row 0 is the all-day combo ("6"), row 1 the half-day combo ("7").
        mCombos.add(toBean(combo.allDayTitle, combo.allDay));
        mCombos.add(toBean(combo.halfDayTitle, combo.halfDay));
        // Only the exact string "7" preselects the half-day row; null, "6" or any other value
        // preselects row 0.
        int selected = TextUtils.equals("7", getIntent().getStringExtra("serviceType")) ? 1 : 0;
        mAdapter = new ChooseHalfDailyAdapter(this, mCombos, selected);
        mComboList.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.top_view_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mComboList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setPosition(position);
                // The code sent back is derived from the position alone, so it stays in step with
                // the row order set in initView.
                EventBus.getDefault().post(new SelectCombo(position == 0 ? "6" : "7", mCombos.get(position).title));
                finish();
            }
        });
    }

    private ComboBean toBean(String title, List<String> lines) {
        ComboBean bean = new ComboBean();
        bean.title = title;
        // A null line list gives an empty explanation; otherwise the lines are joined one per
        // line, e.g. ["a","b"] becomes "a\nb".
        bean.explain = lines == null ? "" : TextUtils.join("\n", lines);
        return bean;
    }
}

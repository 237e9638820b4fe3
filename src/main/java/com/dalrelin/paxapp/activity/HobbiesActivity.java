/*
 * Screen where the user picks ride preferences. Each resume fetches the hobby list, which replaces
 * mList and gets a fresh HobbiesAdapter on the grid. Tapping a grid item flips its status between
 * 1 and 0. Submitting sends the ids with status 1 as a comma-separated string and closes the
 * screen when returnCode is 0. LoadingLayout shows progress during the fetch and has a reload
 * button; the remaining lifecycle overrides report to the NBS trace engine and state monitor
 * around the BaseActivity behaviour.
 */
package com.dalrelin.paxapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.JsonUtils;
import com.valmetor.gbpassenger.utils.ShowAlertDialog;
import com.dalrelin.paxapp.adapter.HobbiesAdapter;
import com.dalrelin.paxapp.bean.BaseData;
import com.dalrelin.paxapp.bean.HobbiesListBean;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.view.LoadingLayout;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: HobbiesActivity
 */
@NBSInstrumented
public class HobbiesActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    private GridView mGvHobby;
    private Button mBtnSubmit;
    private LoadingLayout loadingLayout;
    private ImageButton mIbBack;
    private TextView mTvTitle;
    private HobbiesAdapter mAdapter;
    /**
     * Holds the last fetched list; the adapter and getIds both read it, and item clicks change
     * status on its entries in place.
     */
    private List<HobbiesListBean.HobbiesBean> mList = new ArrayList<HobbiesListBean.HobbiesBean>();

    /**
     * Created on the first submit and reused after that.
     */
    private ShowAlertDialog mProgressDialog = null;

    @Override
    protected void initView() {
        super.initView();
        // The layout is set here because BaseActivity.onCreate calls initView; the click listeners
        // are attached in this method too, not in initListener.
        this.setContentView(R.layout.activity_hobbies);

        mGvHobby = (GridView) findViewById(R.id.hobby);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mIbBack = (ImageButton) findViewById(R.id.top_view_btn_left);
        loadingLayout = (LoadingLayout) findViewById(com.valmetor.gbpassenger.R.id.loading_frame);
        mTvTitle = (TextView) findViewById(R.id.top_view_title);
        mTvTitle.setText("乘车喜好");
        // Loading starts at once; the first fetch is made in onResume, which follows onCreate.
        loadingLayout.startLoading();

        mBtnSubmit.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
        loadingLayout.getReloadButton().setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.top_view_btn_left:
                finish();
                break;
            case R.id.btn_submit:
                onSubmit();
                break;
            // The reload button inside loadingLayout restarts the spinner and fetches again.
            case R.id.loading_reload:
                loadingLayout.startLoading();
                getHobbies();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every resume, so returning to this screen replaces unsaved selections with
        // the server list.
        getHobbies();
    }

    private void initAdapter() {
        mAdapter = new HobbiesAdapter(this, mList);
        mGvHobby.setAdapter(mAdapter);
        mGvHobby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Any status other than 1 becomes 1 and a status of 1 becomes 0, so repeated taps
                // alternate.
                if (mList.get(position).status == 1) {
                    mList.get(position).status = 0;
                } else {
                    mList.get(position).status = 1;
                }
                mAdapter.notifyDataSetChanged();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * 获取用车喜好列表
     */
    private void getHobbies() {

        HttpRequestHelper.getHobbies(new IRequestJsonCallback<HobbiesListBean>() {
            @Override
            public void onResponse(int seq, HobbiesListBean result, String rawData) {
                loadingLayout.stopLoading();
                // A null result or null list leaves the old list and grid untouched; an empty list
                // hides the submit button.
                if (result != null && result.hobbies != null) {
                    if (result.hobbies.size() == 0) {
                        mBtnSubmit.setVisibility(View.GONE);
                    } else {
                        mBtnSubmit.setVisibility(View.VISIBLE);
                    }
                    // The grid gets a new adapter built on the new list, because the old adapter
                    // was built on the previous list object.
                    mList = result.hobbies;
                    initAdapter();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // The loading view switches to its failed state; its reload button, handled in
                // onClick, fetches again.
                loadingLayout.failedLoading();
            }

            @Override
            protected HobbiesListBean parseResponse(String rawData) throws JSONException {
                return HobbiesListBean.parseJson(rawData);
            }
        });
    }

    /**
     * 保存提交按钮
     */
    private void onSubmit() {
        if (mProgressDialog == null) {
            mProgressDialog = new ShowAlertDialog(this);
        }
        // The dialog is dismissed in both onResponse and onError.
        mProgressDialog.showProgressDlg(Constants.MESSAGE_PROGRESS);
        HttpRequestHelper.saveHobbies(new IRequestJsonCallback<BaseData>() {
            @Override
            public void onResponse(int seq, BaseData result, String rawData) {
                mProgressDialog.dismissProgressDlg();
                // Only returnCode 0 shows the toast and closes the screen; any other code just
                // dismisses the dialog and keeps the selections.
                if ("0".equals(result.returnCode)) {
                    MyHelper.showToastNomal(HobbiesActivity.this, "保存成功");
                    finish();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                mProgressDialog.dismissProgressDlg();
            }

            @Override
            protected BaseData parseResponse(String rawData) throws JSONException {
                // Only returnCode is read from the response.
                return JsonUtils.parse(rawData, BaseData.class, new JsonUtils.Parser<BaseData>() {
                    @Override
                    public void parse(BaseData base, JSONObject json)
                            throws JSONException {
                        base.returnCode = json.getString("returnCode");
                    }
                });
            }
        }, getIds());
    }

    /**
     * 拼接选中喜好的id，以逗号分隔
     */
    private String getIds() {
        // Walks mList in order and joins the ids whose status is 1, adding a comma only before
        // entries after the first. For ids 3, 5, 8 with statuses 1, 0, 1 the result is "3,8"; with
        // nothing selected it is the empty string.
        String result = "";
        StringBuilder builder = new StringBuilder();
        int length = mList.size();
        HobbiesListBean.HobbiesBean bean;
        for (int i = 0; i < length; i++) {
            bean = mList.get(i);
            if (bean.status == 1) {
                if (builder.length() == 0) {
                    builder.append(bean.id);
                } else {
                    builder.append(",");
                    builder.append(bean.id);
                }
            }
        }
        result = builder.toString();
        return result;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate, so BaseActivity's hooks, including the first
        // layout, run before it.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // The monitor is told before super.onStart, so it sees the start before BaseActivity syncs
        // PF.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        // Reported before BaseActivity.onStop checks the foreground state and records the stop
        // time.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

/*
 * Shows the invite-a-friend campaign and the user's invite history, with a button to share the
 * invite. onInitViewData starts two independent requests. The first fills the title texts and
 * stores its reply in mVisitInfo, which share needs. The second fills the reward total and the
 * history list, or shows the empty view. Sharing is refused with a toast until the first request
 * has succeeded.
 */
package com.dalrelin.paxapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.adapter.VisitHistoryAdapter;
import com.dalrelin.paxapp.base.RootActivity;
import com.dalrelin.paxapp.bean.ShareInfoMsg;
import com.dalrelin.paxapp.bean.VisitHistoryBean;
import com.dalrelin.paxapp.bean.VisitInfoBean;
import com.dalrelin.paxapp.helper.MyHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package com.dalrelin.paxapp.activity
 * @ClassName: VisitFriendActivity
 * @Description: 邀请好友: 邀请活动的文案与链接(/passenger/inviteNewCustomer), 经 MyHelper.share 分享;
 * 下方为邀请记录(日期、被邀请人手机号、奖励)与累计奖励。
 */
public class VisitFriendActivity extends RootActivity implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvTotalReward;
    private TextView mTvEmpty;
    private ListView mLvHistory;

    /**
     * Stays null until getVisitInfo gets code "0", and stays null for good if that request fails.
     */
    private VisitInfoBean mVisitInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_friend);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mTvTitle = (TextView) findViewById(R.id.tv_visit_title);
        mTvSubTitle = (TextView) findViewById(R.id.tv_visit_subtitle);
        mTvTotalReward = (TextView) findViewById(R.id.tv_visit_total_reward);
        mTvEmpty = (TextView) findViewById(R.id.tv_visit_empty);
        mLvHistory = (ListView) findViewById(R.id.lv_visit_history);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        findViewById(R.id.btn_visit_share).setOnClickListener(this);
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        initHeaderLayout("邀请好友", null);
        // The two requests do not depend on each other, and their replies may arrive in either
        // order.
        getVisitInfo();
        getVisitHistory();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_visit_share) {
            share();
        }
    }

    private void getVisitInfo() {
        HttpRequestHelper.inviteNewCustomer(new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                VisitInfoBean info = new Gson().fromJson(result.toString(), VisitInfoBean.class);
                // The server's own msg is preferred; the mapped returnCode text is used only when
                // msg is empty.
                if (!"0".equals(info.returnCode)) {
                    MyHelper.showToastNomal(VisitFriendActivity.this,
                            TextUtils.isEmpty(info.msg) ? Constants.returnCode(info.returnCode) : info.msg);
                    return;
                }
                mVisitInfo = info;
                mTvTitle.setText(info.activityTitle);
                mTvSubTitle.setText(info.activitySubTitle);
            }

            @Override
            public void onFailed(String message) {
                // Every request failure shows the same text, the one Constants.returnCode gives
                // for "999".
                MyHelper.showToastNomal(VisitFriendActivity.this, Constants.returnCode("999"));
            }
        });
    }

    private void getVisitHistory() {
        HttpRequestHelper.getCarBizCustomerActivityInvitationRecords(new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                VisitHistoryBean history = new Gson().fromJson(result.toString(), VisitHistoryBean.class);
                // A non-zero code or a missing record list both count as empty, and the total
                // reward text is left unset.
                if (!"0".equals(history.returnCode) || history.invitationRecords == null) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                mTvTotalReward.setText("累计获得奖励" + history.totalReward + "元");
                mLvHistory.setAdapter(new VisitHistoryAdapter(VisitFriendActivity.this, history.invitationRecords));
                // A zero-length list still installs the adapter but shows the empty view; any
                // records hide it.
                mTvEmpty.setVisibility(history.invitationRecords.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(String message) {
                mTvEmpty.setVisibility(View.VISIBLE);
            }
        });
    }

    /** 分享邀请链接: 标题、副标题、链接与图片 */
    private void share() {
        // A tap before the info reply arrives, or after it failed, only shows a toast.
        if (mVisitInfo == null) {
            MyHelper.showToastNomal(this, "正在获取邀请信息,请稍后");
            return;
        }
        try {
            // The keys are turned into a ShareInfoMsg by Gson, so they must match that class's
            // field names; a mismatched key simply leaves its field empty.
            JSONObject json = new JSONObject();
            json.put("title", mVisitInfo.inviteTitle);
            json.put("desc", mVisitInfo.inviteSubTitel);
            json.put("url", mVisitInfo.inviteURL);
            json.put("icon", mVisitInfo.inviteImage);
            MyHelper.share(this, new Gson().fromJson(json.toString(), ShareInfoMsg.class));
        } catch (JSONException e) {
            // If building the JSON fails, nothing is shared and only the stack trace is printed.
            e.printStackTrace();
        }
    }
}

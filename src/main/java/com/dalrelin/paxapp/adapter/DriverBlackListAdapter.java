/*
 * Fills a swipeable list of blacklisted drivers, showing each driver's name, score, plate, car
 * type and round avatar, and lets the user take a driver off the blacklist through the row's
 * delete button. getView binds each row and hooks the button to removeBlack. removeBlack checks
 * connectivity and sends a removal request. On reply code "0" it drops the entry from the shared
 * list, refreshes, and tells the owning fragment once the list is empty. The list is kept by
 * reference, so the fragment and the adapter work on the same entries.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adapter.BaseSwipeAdapter;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.JsonUtils;
import com.dalrelin.paxapp.bean.BaseData;
import com.dalrelin.paxapp.bean.DriverBlackListBean;
import com.dalrelin.paxapp.fragment.BlackListFragment;
import com.dalrelin.paxapp.glidehelper.GlideHelper;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverBlackListAdapter extends BaseSwipeAdapter {
    private List<DriverBlackListBean.BlackDriverListBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    private BlackListFragment mFragment;


    /**
     * The no-argument constructor leaves every field null, and getCount, getView and removeBlack
     * all need the values that the three-argument constructor sets.
     */
    public DriverBlackListAdapter() {
    }


    public DriverBlackListAdapter(Context context, List<DriverBlackListBean.BlackDriverListBean> list, BlackListFragment fragment) {
        mList = list;
        mContext = context;
        mFragment = fragment;
        // The inflater is fetched once from the context's system service and reused for every row.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // R.id.swipe is the swipe layout inside each row that the item manager opens and closes.
        return R.id.swipe;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids of later rows shift when an earlier entry is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a brand-new row is inflated and has its child views looked up. A recycled row takes
        // its cached holder back from the view tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_driver_black_list, parent, false);
            viewHolder.mBtnDelete = (Button) convertView.findViewById(R.id.delete);
            viewHolder.mIvHeader = (ImageView) convertView.findViewById(R.id.driver_image);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.driver_name);
            viewHolder.mTvScore = (TextView) convertView.findViewById(R.id.driver_score);
            viewHolder.mTvCarModel = (TextView) convertView.findViewById(R.id.car_model);
            viewHolder.mTvCarNumber = (TextView) convertView.findViewById(R.id.car_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final DriverBlackListBean.BlackDriverListBean data = mList.get(position);
        viewHolder.mTvName.setText(data.driverName);
        viewHolder.mTvScore.setText("评分：" + data.score);
        viewHolder.mTvCarNumber.setText(data.licensePlates);
        viewHolder.mTvCarModel.setText(data.carType);

        // A new listener replaces the old one on every bind, so a recycled row's button always
        // acts on the entry it currently shows.
        viewHolder.mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                removeBlack(data.driverId, position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        String internetUrl = mList.get(position).driverImage;
        GlideHelper.loadCircleImage(mContext, internetUrl, R.drawable.driver_default, viewHolder.mIvHeader);
        // Binding restores this position's open or closed swipe state on the recycled view, and
        // true lets the row be swiped.
        mItemManger.bind(convertView, position, true);
        return convertView;
    }


    /**
     * When offline, only a toast is shown and no request is sent.
     */
    private void removeBlack(String driverId, final int position) {
        if (!MyHelper.isNetworkConnected(mContext)) {
            MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
        } else {
            // The entry object is captured, not just its index, so remove(Object) on reply drops
            // this driver even if other rows have moved in the meantime.
            final DriverBlackListBean.BlackDriverListBean item = mList.get(position);
            HttpRequestHelper.removeBlack(driverId, new IRequestJsonCallback<BaseData>() {
                @Override
                public void onResponse(int statusCode, BaseData response, String message) {
                    // Only returnCode "0" counts as success. Any other code shows a failure toast
                    // and leaves the list unchanged.
                    if ("0".equals(response.returnCode)) {
                        MyHelper.showToastNomal(mContext, "删除成功");
                        mList.remove(item);
                        notifyDatasetChanged();
                        // Removing the last entry switches the fragment to its empty state.
                        if (mList.size() == 0) {
                            mFragment.setViewEmpty();
                        }
                    } else {
                        MyHelper.showToastNomal(mContext, "删除失败");
                    }

                }

                @Override
                public void onError(int statusCode, String erroMessage) {
                    // On a request error the message is logged and shown as a toast, and the list
                    // is not touched.
                    super.onError(statusCode, erroMessage);
                    Log.e("DriverBlackListAdapter", "delete errorMessage==>" + erroMessage);
                    MyHelper.showToastNomal(mContext, erroMessage);
                }

                @Override
                protected BaseData parseResponse(String responseString) throws JSONException {
                    // Only returnCode is read from the reply JSON, and getString throws
                    // JSONException when that key is absent.
                    return JsonUtils.parse(responseString, BaseData.class, new JsonUtils.Parser<BaseData>() {
                        @Override
                        public void parse(BaseData data, JSONObject jsonObject) throws JSONException {
                            data.returnCode = jsonObject.getString("returnCode");
                        }
                    });
                }
            });
            // This runs right after the request is sent and before any reply, so swiped rows close
            // whether or not the removal later succeeds.
            mItemManger.closeAllItems();
        }

    }


    static class ViewHolder {
        public ImageView mIvHeader;
        public TextView mTvName;
        public TextView mTvCarModel;
        public TextView mTvCarNumber;
        public TextView mTvScore;
        public Button mBtnDelete;
    }
}

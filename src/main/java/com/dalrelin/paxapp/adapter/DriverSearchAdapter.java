/*
 * Lists daily-driver search results in swipeable rows with photo, name, group, model detail and
 * plate, plus a marker for selected drivers. Each row's swipe menu has a local delete and a
 * blacklist action. The local delete drops the entry and decrements PaxApp.savePickDriverNum when
 * the entry was marked. The blacklist action calls deleteAndBlackDriver with operation type "0"
 * and removes the entry only after a reply with returnCode "0". The list handed to the constructor
 * is kept by the base class as mList.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adapter.SimpleBaseSwipeAdapter;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.activity.DailySelectDriverActivity;
import com.dalrelin.paxapp.bean.DailyDriverInfo;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import org.json.JSONObject;

public class DriverSearchAdapter extends SimpleBaseSwipeAdapter<DailyDriverInfo> {

    private Context mContext;

    public DriverSearchAdapter(Context context, List<DailyDriverInfo> list) {
        super(list);
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_driver_history, parent, false);
            holder.selectTag = (ImageView) convertView.findViewById(R.id.iv_driver_select_tag);
            holder.driverIcon = (ImageView) convertView.findViewById(R.id.img_history_driver_photo);
            holder.driverName = (TextView) convertView.findViewById(R.id.tv_history_driver_name);
            holder.carType = (TextView) convertView.findViewById(R.id.tv_history_car_type);
            holder.carDetailType = (TextView) convertView.findViewById(R.id.tv_history_car_Detailtype);
            holder.carNum = (TextView) convertView.findViewById(R.id.tv_history_car_num);
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.black = (TextView) convertView.findViewById(R.id.black);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The swipe state is bound before the row content is filled.
        mItemManger.bind(convertView, position, true);
        holder.driverName.setText(mList.get(position).driverName);
        holder.carType.setText(mList.get(position).driverGroupName);
        holder.carDetailType.setText(mList.get(position).modelDetail);
        holder.carNum.setText(mList.get(position).driverLicense);
        String internetUrl = mList.get(position).photoSrct;
        // A non-empty photo URL is loaded with Glide. An empty one shows a bundled placeholder.
        if (!internetUrl.isEmpty()) {
            Glide.with(mContext).load(internetUrl).into(holder.driverIcon);
        } else {
            holder.driverIcon.setImageResource(R.drawable.un_add_driver);
        }

        // If the selecting activity reports this driver as selected, driverTag is set on the entry
        // itself. Nothing here clears it again, so the selected marker stays on later binds.
        if(DailySelectDriverActivity.isSelected(mList.get(position).driverId))
            mList.get(position).driverTag = true;
        if (mList.get(position).driverTag == true) {
            holder.selectTag.setImageResource(R.drawable.bg_title_red_corner);
        } else {
            holder.selectTag.setImageResource(R.drawable.bg_circle_empty);
        }


        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The app-wide pick count is decremented only for marked entries, which keeps it
                // in step with the marked entries left in the list.
                if (mList.get(position).driverTag) {
                    PaxApp.savePickDriverNum--;
                }
                // Removal is by the position captured at bind time, followed by closing swiped
                // rows and refreshing.
                mList.remove(position);
                mItemManger.closeAllItems();
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                System.err.println("->>black" + mList.get(position).driverId + mList.get(position).driverName);
                // Operation type "0" is sent, and the row stays in the list until the reply
                // confirms.
                deleteAndBlackDriver("0", mList.get(position).driverId, position);
                // Swiped rows close as soon as the request is sent, before any reply.
                mItemManger.closeAllItems();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_history_driver_layout;
    }

    class ViewHolder {
        TextView driverName;
        TextView carType;
        TextView carDetailType;
        ImageView selectTag;
        TextView carNum;
        Button driverDelete;
        TextView delete;
        TextView black;
        ImageView driverIcon;

    }

    /**
     * When offline, a network-exception toast is shown and nothing is sent. Both paths return
     * null.
     */
    public String deleteAndBlackDriver(String opeType, String driverId, final int position) {
        if (!MyHelper.isNetworkConnected(mContext)) {
            MyHelper.showToastCenter(mContext, mContext.getString(R.string.network_connect_exception));
        } else {
            // The entry is captured rather than the index, because the reply looks it up again by
            // identity.
            final DailyDriverInfo item = mList.get(position);
            HttpRequestHelper.deleteAndBlack(opeType, driverId, new IRequestResultInterface() {
                @Override
                public void onSuccess(Object obj) {
                    // The reply is cast to JSONObject, and only returnCode "0" removes the row.
                    // Other codes leave the list unchanged and show nothing.
                    int index = mList.indexOf(item);
                    // indexOf gives the captured entry's current index, or -1 if it was already
                    // removed, in which case nothing changes.
                    if (index >= 0 && obj != null && ((JSONObject) obj).optString("returnCode").equals("0")) {
                        // A marked entry lowers the pick count, the same as the local delete does.
                        if (mList.get(index).driverTag) {
                            PaxApp.savePickDriverNum--;
                        }
                        mList.remove(index);
                        notifyDataSetChanged();
                    }

                }

                @Override
                public void onFailed(String error) {
                    // A failed request shows the same network-exception toast as the offline path.
                    MyHelper.showToastCenter(mContext, mContext.getString(R.string.network_connect_exception));
                }
            });
        }
        return null;
    }
}

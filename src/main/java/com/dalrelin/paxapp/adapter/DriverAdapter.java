/*
 * Drives the history-driver list. Each row shows a driver's name, car model, plate and round
 * photo, a selected or unselected icon, and two swipe actions that blacklist or delete that driver
 * on the server. Row data and the item manager come from SimpleBaseSwipeAdapter. A tap on either
 * action calls deleteAndBlackHistory with code "1" for blacklist or "0" for delete, then closes
 * all items. When the server answers with returnCode "0", the result is shown through
 * showMyDialog, the entry is passed to DailySelectDriverActivity.unChecedkHistoryDriverList, and
 * the list is redrawn.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adapter.SimpleBaseSwipeAdapter;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.activity.DailySelectDriverActivity;
import com.dalrelin.paxapp.bean.DailyDriverInfo;
import com.dalrelin.paxapp.glidehelper.GlideHelper;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import org.json.JSONObject;

/**
 * 司机条目适配器
 */

public class DriverAdapter extends SimpleBaseSwipeAdapter<DailyDriverInfo> {
    /**
     * Used for inflation, image loading, toasts, dialogs and the network check.
     */
    private Context mContext;

    public DriverAdapter(Context mContext, List<DailyDriverInfo> mList) {
        super(mList);
        this.mContext = mContext;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position returns the same id, so each row's swipe container is found under
        // swipe_history_driver_layout.
        return R.id.swipe_history_driver_layout;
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

        // New rows cache their seven views in a holder. Recycled rows read it back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_driver_history, parent, false);

            holder.selectTag = convertView.findViewById(R.id.iv_driver_select_tag);
            holder.historyDriverName = convertView.findViewById(R.id.tv_history_driver_name);
            holder.historyCarDetailType = convertView.findViewById(R.id.tv_history_car_Detailtype);
            holder.historyCarNum = convertView.findViewById(R.id.tv_history_car_num);
            holder.historyDriverPhoto = convertView.findViewById(R.id.img_history_driver_photo);
            holder.historyBlack = convertView.findViewById(R.id.black);
            holder.historyDelete = convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs for fresh and recycled views alike, so the inherited item manager always gets
        // the row's current position.
        mItemManger.bind(convertView, position, true);

        holder.historyDriverName.setText(mList.get(position).driverName);
        holder.historyCarDetailType.setText(mList.get(position).modelDetail);
        holder.historyCarNum.setText(mList.get(position).driverLicense);


        String internetUrl = mList.get(position).photoSrct;
        GlideHelper.loadCircleImage(mContext, internetUrl, R.drawable.driver_default, holder.historyDriverPhoto);
        // driverTag is only ever set to true here and never cleared. An entry once reported as
        // selected keeps the selected icon on later binds.
        if (DailySelectDriverActivity.isSelected(mList.get(position).driverId)) {
            mList.get(position).driverTag = true;
        }
        if (mList.get(position).driverTag) {
            holder.selectTag.setImageResource(R.drawable.selected_5);
        } else {
            holder.selectTag.setImageResource(R.drawable.unselect);
        }
        // Both swipe listeners are set on every bind and read mList at tap time. A tap acts on
        // whatever driver sits at that position when it fires.
        holder.historyBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                System.err.println("->>historyBlack" + mList.get(position).driverId + mList.get(position).driverName);
                // "1" is the blacklist code; the black view's tap routes here.
                deleteAndBlackHistory("1", mList.get(position).driverId, position);
                mItemManger.closeAllItems();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.historyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                System.err.println("->>historyDelete" + mList.get(position).driverId + mList.get(position).driverName);
                // "0" is the delete code.
                deleteAndBlackHistory("0", mList.get(position).driverId, position);
                mItemManger.closeAllItems();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }


    public String deleteAndBlackHistory(final String operationType, final String driverId, final int position) {

        // With no connection, a toast is shown and no request is sent. The method returns null on
        // this path and after sending the request, so the outcome reaches the user only through
        // the callbacks.
        if (!MyHelper.isNetworkConnected(mContext)) {
            MyHelper.showToastCenter(mContext, mContext.getString(R.string.network_connect_exception));
            return null;
        } else {

            // The entry is captured before the request, so the success callback acts on the driver
            // that was tapped even if that position later holds another entry.
            final DailyDriverInfo item = mList.get(position);
            HttpRequestHelper.deleteAndBlack(operationType, driverId, new IRequestResultInterface() {
                @Override
                public void onSuccess(Object data) {

                    // data must be a JSONObject, or the cast throws. Only "0" and "21" are acted
                    // on. Other codes give the user no feedback.
                    if (data != null) {
                        String returnCode = ((JSONObject) data).optString("returnCode");
                        String msg = ((JSONObject) data).optString("msg");
                        if (returnCode.equals("0")) {
                            // The same operation code goes to showMyDialog, so a blacklist success
                            // opens a dialog and a delete success shows a toast.
                            showMyDialog(operationType);

                            //刷新页面适用
                            DailySelectDriverActivity.unChecedkHistoryDriverList(item);
                            // The redraw follows the selection update, so getView reads the new
                            // state.
                            notifyDataSetChanged();
                        }else if (returnCode.equals("21")){
                            if (msg != null && msg.length() > 0) {
                                // Code "21" surfaces the server's msg as a normal toast, but only
                                // when msg has text.
                                MyHelper.showToastNomal(mContext, msg);
                            }
                        }
                    }
                }

                @Override
                public void onFailed(String errorMsg) {
                    // Any failure reported by the request shows the same network toast as the
                    // offline check, whatever errorMsg contains.
                    MyHelper.showToastCenter(mContext, mContext.getString(R.string.network_connect_exception));
                }
            });

        }
        return null;
    }

    private void showMyDialog(String operationType)

    {
        // Only "1" gets the modal one-button dialog. Every other code, including "0", falls to the
        // delete toast.
        if (operationType.equals("1")) {
            String contents = "拉黑成功，该司机将不会再为您服务";
            final DialogUtil.PassengerDialog dialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip, contents, R.string.app_ok);
            dialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The OK button only dismisses the dialog; no further action follows.
                    dialog.dismiss();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            dialog.show();
        } else {
            MyHelper.showToastCenter(mContext, "删除成功");
        }


    }


    class ViewHolder {
        ImageView selectTag, historyDriverPhoto;
        TextView historyDriverName, historyCarDetailType, historyCarNum, historyCarType, historyBlack, historyDelete;
    }

}

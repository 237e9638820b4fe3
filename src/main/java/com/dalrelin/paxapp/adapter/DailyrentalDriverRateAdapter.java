/*
 * Lists drivers waiting for a rating, each row showing the driver name and plate with a button
 * that opens DriverRateActivity for that entry. The order number, driver name and plate go along
 * as intent extras, together with an isBusiness flag that is always true.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.activity.DriverRateActivity;
import com.dalrelin.paxapp.bean.DailyrentalDriverRateInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class DailyrentalDriverRateAdapter extends BaseAdapter{
	private Context mContext;
	private List<DailyrentalDriverRateInfo> mList;
	
	public DailyrentalDriverRateAdapter(Context mContext, List<DailyrentalDriverRateInfo> mList) {
		this.mContext = mContext;
		this.mList = mList;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their three views cached in a holder. Recycled rows reuse the
		// holder stored in the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dailyrental_driver_rate_list, parent, false);
			holder.driverName = (TextView) convertView.findViewById(com.valmetor.gbpassenger.R.id.car_service_drivername);
			holder.carNumber = (TextView) convertView.findViewById(com.valmetor.gbpassenger.R.id.car_service_car_number);
			holder.toRate = (ImageButton) convertView.findViewById(R.id.iv_dailyrental_to_rate);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.driverName.setText(mList.get(position).driverName);
		holder.carNumber.setText(mList.get(position).licensePlates);
		// The click listener is rebound on each getView call. Reading mList at click time means
		// the tap rates whichever entry occupies that position when it fires.
		holder.toRate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// No FLAG_ACTIVITY_NEW_TASK is added, so mContext should be an Activity for this
				// startActivity call to succeed. The extras are keyed orderNo, myDriverName,
				// licensePlates and isBusiness.
				mContext.startActivity(new Intent(mContext, DriverRateActivity.class)
				.putExtra("orderNo",mList.get(position).orderNo)
				.putExtra("myDriverName", mList.get(position).driverName)
				.putExtra("licensePlates", mList.get(position).licensePlates)
				.putExtra("isBusiness", true));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		return convertView;
	}

	class ViewHolder{
		TextView driverName;
		TextView carNumber;
		ImageButton toRate;
	}
}

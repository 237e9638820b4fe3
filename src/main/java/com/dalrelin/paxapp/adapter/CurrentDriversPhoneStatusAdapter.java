/*
 * Binds chartered-car entries to rows that show group, plate, driver name and a status line, plus
 * a dial button for each driver. The status text comes from Constants.getStatus, keyed by the
 * entry's numeric status code. Rows are recycled through a holder kept in the view tag, and the
 * list is read straight from the caller's reference.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.dalrelin.paxapp.bean.CharteredOrder;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 司机信息
 */

public class CurrentDriversPhoneStatusAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<CharteredOrder.CharteredCarListEntity> list;

	public CurrentDriversPhoneStatusAdapter(Context mContext,ArrayList<CharteredOrder.CharteredCarListEntity> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DriverHolder mHolder;
		// Inflation and the view lookups happen only for new rows. Reused rows get their holder
		// back from the tag, which every row built here carries.
		if (convertView == null) {
			mHolder = new DriverHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_daily_driver_msg_payed_status, parent, false);

			mHolder.tv_item_driver_msg_type = convertView.findViewById(R.id.tv_item_driver_msg_type);
			mHolder.tv_item_driver_msg_plate = convertView.findViewById(R.id.tv_item_driver_msg_plate);
			mHolder.tv_item_driver_msg_driver = convertView.findViewById(R.id.tv_item_driver_msg_driver);
			mHolder.iv_item_driver_msg_phone = convertView.findViewById(R.id.iv_item_driver_msg_phone);
			mHolder.tv_item_driver_msg_status = convertView.findViewById(R.id.tv_item_driver_msg_status);
			mHolder.tv_item_driver_msg_evaluate = convertView.findViewById(R.id.tv_item_driver_msg_evaluate);

			convertView.setTag(mHolder);
		} else {
			mHolder = (DriverHolder) convertView.getTag();
		}

		mHolder.tv_item_driver_msg_type.setText(list.get(position).groupName);
		mHolder.tv_item_driver_msg_plate.setText(list.get(position).licensePlates);
		mHolder.tv_item_driver_msg_driver.setText(list.get(position).driverName);

		// The listener is set again on each bind so that a recycled row never keeps a listener for
		// its old position. The entry is looked up when the tap happens, not when the row is
		// bound.
		mHolder.iv_item_driver_msg_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// The dial intent prefills tel: plus driverPhone without calling. Any failure to
				// start it is caught and shown as a centered toast, so a tap cannot crash the
				// list.
				try {
					mContext.startActivity(new Intent(Intent.ACTION_DIAL)
							.setData(Uri.parse("tel:" + list.get(position).driverPhone)));
				} catch (Exception e) {
					MyHelper.showToastCenter(mContext,mContext.getResources().getString(R.string.alert_phone_permission_forbidden));
				}
				// This closes the click trace after the try/catch whether dialing worked or not.
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// status must be a decimal integer string, or parseInt throws NumberFormatException and
		// the row fails to bind. The parse and re-concatenation normalize the code, so "03"
		// becomes 3 and is passed on as "3".
		int status = Integer.parseInt(list.get(position).status);
		mHolder.tv_item_driver_msg_status.setText(Constants.getStatus(mContext, status + ""));
		return convertView;
	}

	class DriverHolder {
		TextView tv_item_driver_msg_type, tv_item_driver_msg_plate, tv_item_driver_msg_driver,
				tv_item_driver_msg_pos, tv_item_driver_msg_status, tv_item_driver_msg_evaluate;
		ImageView iv_item_driver_msg_phone;
	}
}

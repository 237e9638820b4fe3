/*
 * Binds a list of flight entries to rows that show the route plus a date and a time. getView
 * reuses rows through a holder stored as the view's tag. airServiceType picks the source: 1 shows
 * arrDate with an arrival suffix, 0 shows planDate with a departure suffix, and any other value
 * sets neither the date nor the time field. parseDate reformats the server timestamp before it is
 * split into those two fields.
 */
package com.valmetor.gbpassenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.AirPortResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AirLineInfosAdapter extends BaseAdapter{

	/**
	 * The caller's list is kept as is, so getCount, getItem and getView see changes to it on their
	 * next call.
	 */
	private List<AirPortResponse.FlightMapListEntity> mList = null;
	private Context mContext;
	/**
	 * Chosen once at construction: 1 selects arrival times, 0 selects departure times.
	 */
	private int airServiceType;
	
	
	public AirLineInfosAdapter(Context context,List<AirPortResponse.FlightMapListEntity> list,int airServiceType) {
		super();
		mList = list;
		mContext = context;
		this.airServiceType = airServiceType;
	}
	
	public int getAirServiceType() {
		return airServiceType;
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
		// Ids are plain positions, so they change whenever items before them change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AirPortHolder holder = null;
		// The layout is inflated and the three TextViews are looked up only for a new row;
		// recycled rows get the holder back from their tag.
		if (convertView == null) {
			
			holder = new AirPortHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.airline_infos_item, parent,false);
			holder.airLineCity = (TextView) convertView.findViewById(R.id.tv_airline_name);
			holder.date = (TextView) convertView.findViewById(R.id.tv_airline_day);
			holder.time = (TextView) convertView.findViewById(R.id.tv_airline_time);
			
			convertView.setTag(holder);
			
		}else {
			holder = (AirPortHolder) convertView.getTag();
		}
		
		// The route is the departure name, then '至', then the arrival name.
		holder.airLineCity.setText(mList.get(position).flightDep+"至"+mList.get(position).flightArr);
		if (airServiceType == 1) {
			// parseDate yields "MM月dd日 HH:mm", so splitting on the space puts the date in [0] and
			// the time in [1]. An unparseable date gives "", which leaves the time blank.
			String[] time = parseDate(mList.get(position).arrDate).split(" ");
			holder.date.setText(time[0]);
			holder.time.setText((time.length > 1 ? time[1] : "")+"到达");
			
		}else if (airServiceType == 0) {
			
			// Departure mode reads planDate and appends 起飞 to the time.
			String[] time = parseDate(mList.get(position).planDate).split(" ");
			holder.date.setText(time[0]);
			holder.time.setText((time.length > 1 ? time[1] : "")+"起飞");
			
		}
		return convertView;
	}

	/**
	 * Caches the three TextViews of one row so that rebinding skips findViewById.
	 */
	class AirPortHolder{
		
		TextView airLineCity;
		TextView date;
		TextView time;
		
	}

	/**
	 * Converts "yyyy-MM-dd HH:mm:ss" to "MM月dd日 HH:mm", dropping the year and seconds. Returns an
	 * empty string when the input is missing or does not parse.
	 */
	private String parseDate(String planDate) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat format2 = null;
		Date date = null;
		String targetTime = "";
		try {
			date = format.parse(planDate);
			format2 = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
			targetTime = format2.format(date);
		} catch (ParseException | NullPointerException e) {
			e.printStackTrace();
		}
		return targetTime;
	}
	
}

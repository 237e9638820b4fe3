/*
 * Shows favourite addresses as rows with an icon, a label and either the saved address name or a
 * prompt to set one. getView reuses rows through a holder tag. Type "4" gets the home icon and
 * label, and every other type gets the company ones.
 */
package com.valmetor.gbpassenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.FavoriteAddressInfo;

import java.util.List;

public class CommonAddressAdapter extends BaseAdapter {
	/**
	 * Read directly on each call, so the caller's later changes show up on the next refresh.
	 */
	private List<FavoriteAddressInfo> mList;
	private Context mContext;
	
	
	public CommonAddressAdapter(Context context, List<FavoriteAddressInfo> list ){
		mContext = context;
		mList = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A new row is inflated into parent without being attached, and its views are cached in
		// the tag for later recycling.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_address, parent, false);
			holder.iv_address_pic = (ImageView) convertView.findViewById(R.id.iv_common_address_pic);
			holder.tv_address_name = (TextView) convertView.findViewById(R.id.tv_common_address_name);
			holder.tv_address_no_set = (TextView) convertView.findViewById(R.id.tv_common_address_no_set);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(mList.get(position).type.equals("4")){
			holder.iv_address_pic.setImageResource(R.drawable.home5);
			holder.tv_address_name.setText("家");
			// Both a null and an empty addrName fall back to the matching prompt, so a cleared
			// address still asks to be set.
			if(mList.get(position).addrName !=null && !"".equals(mList.get(position).addrName)){
				holder.tv_address_no_set.setText(mList.get(position).addrName+"");
			}else{
				holder.tv_address_no_set.setText("设置家庭地址");
			}
			
		}else {
			// Any type other than "4", including unknown values, is drawn as the company entry.
			holder.iv_address_pic.setImageResource(R.drawable.company5);
			holder.tv_address_name.setText("公司");
			if(mList.get(position).addrName !=null && !"".equals(mList.get(position).addrName)){
				holder.tv_address_no_set.setText(mList.get(position).addrName+"");
			}else{
				holder.tv_address_no_set.setText("设置公司地址");
			}
			
		}
		
		return convertView;
	}
	
	/**
	 * Holds one row's icon, label and address text.
	 */
	class ViewHolder{
		ImageView iv_address_pic;
		TextView tv_address_name;
		TextView tv_address_no_set;
		
	}

}

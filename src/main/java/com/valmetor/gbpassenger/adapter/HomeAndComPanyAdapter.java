/*
 * Shows home and company favourites as rows with an icon, a label and the address name or a
 * set-address prompt, plus a divider line. getView reuses rows through a holder tag, shows the
 * divider on odd positions only, and uses type "4" for home and every other type for company. An
 * empty or null addrName shows the matching prompt.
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

public class HomeAndComPanyAdapter extends BaseAdapter {
	private List<FavoriteAddressInfo> mList;
	private Context mContext;
	
	
	public HomeAndComPanyAdapter(Context context, List<FavoriteAddressInfo> list ){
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_company, parent, false);
			holder.iv_address_pic = (ImageView) convertView.findViewById(R.id.iv_address_pic);
			holder.tv_address_name = (TextView) convertView.findViewById(R.id.tv_address_name);
			// The divider is kept as a plain View because only its visibility is changed.
			holder.line = convertView.findViewById(R.id.line);
			holder.tv_address_no_set = (TextView) convertView.findViewById(R.id.tv_address_no_set);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Position 0 hides the divider, 1 shows it, and 2 hides it again. Both branches set the
		// visibility because a recycled row may carry the other state.
		if(position%2==1){
			holder.line.setVisibility(View.VISIBLE);
		}else{
			holder.line.setVisibility(View.GONE);
		}
		// Only "4" selects home; every other type value falls through to the company branch.
		if(mList.get(position).type.equals("4")){
			holder.tv_address_name.setText("家");
			holder.iv_address_pic.setImageResource(R.drawable.home5);
			if(mList.get(position).addrName !=null && !"".equals(mList.get(position).addrName)){
				holder.tv_address_no_set.setText(mList.get(position).addrName+"");
			}else{
				holder.tv_address_no_set.setText("设置家庭地址");
			}
			
		}else{
			holder.tv_address_name.setText("公司");
			holder.iv_address_pic.setImageResource(R.drawable.company5);
			if(mList.get(position).addrName !=null && !"".equals(mList.get(position).addrName)){
				holder.tv_address_no_set.setText(mList.get(position).addrName+"");
			}else{
				holder.tv_address_no_set.setText("设置公司地址");
			}
			
		}
		
		return convertView;
	}
	
	/**
	 * Caches one row's icon, texts and divider.
	 */
	class ViewHolder{
		ImageView iv_address_pic;
		TextView tv_address_name;
		TextView tv_address_no_set;
		View line;
		
	}

}

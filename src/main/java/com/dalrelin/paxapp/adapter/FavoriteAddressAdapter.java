/*
 * Shows saved favorite addresses in swipeable rows with name and address text, where swiping
 * reveals a delete control that calls deleteItem. deleteItem shows a loading dialog and sends a
 * deletion by address id. On reply code "0" it removes the entry, closes open rows and refreshes.
 * Any other code is turned into toast text through Constants.returnCode. Rows whose type is "4" or
 * "5" are bound with swiping disabled.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adapter.BaseSwipeAdapter;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.bean.FavoriteAddressInfo;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class FavoriteAddressAdapter extends BaseSwipeAdapter {

	private Context mContext;
	private List<FavoriteAddressInfo> mList;

	public FavoriteAddressAdapter(Context context, List<FavoriteAddressInfo> list) {
		this.mContext = context;
		this.mList = list;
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address_line, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.add_address_item_name);
			holder.locationName = (TextView) convertView.findViewById(R.id.add_address_location);
			holder.delete = (LinearLayout) convertView.findViewById(R.id.delete);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
				
		holder.name.setText(mList.get(position).addrName);
		holder.locationName.setText(mList.get(position).address);
		// types "4" and "5" cannot be swiped open for deletion
		if("4".equals(mList.get(position).type) || "5".equals(mList.get(position).type))
		{
			mItemManger.bind(convertView, position, false);
		} else
			mItemManger.bind(convertView, position, true);
		
		// The listener is reset on each bind, so it uses the position from this bind.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				deleteItem(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}
	
	private void deleteItem(final int id){
		// The dialog is created before the connectivity check, so the offline path dismisses it
		// without ever having shown it.
		final DialogUtil.PassengerDialog loadingDialog = DialogUtil.createLoadingDialog(mContext);
        if (!MyHelper.isNetworkConnected(mContext)) {
            loadingDialog.dismiss();
            MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
        } else {
    		// The address is read from the list when the request starts, not when the reply
    		// arrives.
    		loadingDialog.show();
    		final FavoriteAddressInfo item = mList.get(id);
    		HttpRequestHelper.deleteFreqAddressResult(item.addrId, new ZNHttpRequestCallBack() {
    			
    			@Override
    			public void result(Object o) {
    				loadingDialog.dismiss();
    				// The reply object is turned into a string with toString and compared with
    				// "0".
    				String code = o.toString();
    				if(code.equals("0")){
                        // Removing by the captured object deletes the right address even if
                        // positions changed while the request was pending.
                        mList.remove(item);
    					mItemManger.closeAllItems();
                        notifyDataSetChanged();
    				}else{
                        // A non-zero code is mapped to a message, and the list stays as it was.
                        MyHelper.showToastNomal(mContext, Constants.returnCode(code));
    				}
    			}
    		});
        }
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	class ViewHolder{
		TextView name;
		TextView locationName;
		Button btnOrder;
		LinearLayout delete;
	}
}

/*
 * Shows saved favourite addresses in swipeable rows, each with a name, the full address and a
 * delete control. getView binds the text, wires delete to deleteItem, and registers the row with
 * the base class's mItemManger. deleteItem checks connectivity, shows a loading dialog and asks
 * HttpRequestHelper.deleteFreqAddressResult to delete the entry by addrId. On code "0" it removes
 * the entry from the shared list, closes every open swipe row and refreshes; on any other code it
 * shows a toast.
 */
package com.valmetor.gbpassenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.bean.FavorAddressBean;
import com.dalrelin.paxapp.bean.FavoriteAddressInfo;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class PoiItemCollectAdapter extends BaseSwipeAdapter {
	private Context mContext;
	/**
	 * The caller's list, changed in place when a delete succeeds.
	 */
	private List<FavoriteAddressInfo> pois;
	private LayoutInflater inflater;
	private FavorAddressBean bean;

	@Override
	public FavoriteAddressInfo getItem(int position) {
		return pois.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return pois.size();
	}

	public PoiItemCollectAdapter(Context context, List<FavoriteAddressInfo> pois) {
		mContext = context;
		this.pois = pois;
		// The system inflater is used to build rows in getView.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.location_picker_collect_item, parent, false);
			holder = new ViewHolder();
			holder.mLocationAdressTextView = (TextView) convertView
					.findViewById(R.id.tv_location_search_address);
			holder.mLocationSnippetTextView = (TextView) convertView
					.findViewById(R.id.tv_location_search_snippet_address);
			holder.mDelete = (LinearLayout) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FavoriteAddressInfo favoriteAddressInfo = pois.get(position);
		// Null fields get empty text, so a recycled row never keeps the previous item's name or
		// address.
		if (favoriteAddressInfo.addrName != null) {
			holder.mLocationAdressTextView.setText(favoriteAddressInfo.addrName);
		} else {
			holder.mLocationAdressTextView.setText("");
		}
		if (favoriteAddressInfo.address != null) {
			holder.mLocationSnippetTextView.setText(favoriteAddressInfo.address);
		} else {
			holder.mLocationSnippetTextView.setText("");
		}

		// The listener captures this bind's position, and deleteItem turns it into an entry only
		// at tap time.
		holder.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				deleteItem(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Registers this row and its position with the base class's mItemManger on every bind.
		mItemManger.bind(convertView, position, true);

		return convertView;
	}

	private void deleteItem(final int id) {
	// The dialog is created before the network check; without a connection it is never shown, so
	// the dismiss branch finds it hidden.
	final DialogUtil.PassengerDialog loadingDialog = DialogUtil.createLoadingDialog(mContext);

		if (!MyHelper.isNetworkConnected(mContext)) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			MyHelper.showToastNomal(mContext, "请检查您的网络状态!");
		} else {
			loadingDialog.show();
			// The entry is taken now and removed by object in the callback, so a list that shifted
			// meanwhile still loses the right address.
			final FavoriteAddressInfo deletedInfo = pois.get(id);
			String addrId = deletedInfo.addrId;
			HttpRequestHelper.deleteFreqAddressResult(addrId, new ZNHttpRequestCallBack() {

				@Override
				public void result(Object r) {
					// The dialog is dismissed first, whatever code comes back.
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					String code = r.toString();
					if (code.equals("0")) {
						pois.remove(deletedInfo);
						// Open swipe rows are closed before the refresh, because positions after
						// the removed entry move up by one.
						mItemManger.closeAllItems();
						notifyDataSetChanged();
					}else {
						MyHelper.showToastNomal(mContext, Constants.returnCode(code));
					}

				}
			});
		}
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same swipe layout id, R.id.swipe.
		return R.id.swipe;
	}

	private class ViewHolder {
		TextView mLocationAdressTextView;
		TextView mLocationSnippetTextView;
		LinearLayout mDelete;
	}

	/**
	 * Stores the bean in a field; no other method in this class reads that field.
	 */
	public void setBean(FavorAddressBean bean){

		this.bean = bean;
	}

}

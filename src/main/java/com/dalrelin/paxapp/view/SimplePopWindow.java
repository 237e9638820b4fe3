/*
 * Shows a dropdown list of icon-and-text rows beneath a trigger view and reports which row was
 * tapped. setData stores the trigger, hands the list to the inner adapter, refreshes it and opens
 * the popup anchored to that trigger. A row click passes the trigger and position to the
 * OnMenuPopStatusListener and then closes the popup. Every close runs onDismiss, which clears the
 * trigger's selected state and notifies the DismissListener. Each row's enable flag both greys the
 * row and blocks clicks on it.
 */
package com.dalrelin.paxapp.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.PopWindowData;
import com.dalrelin.paxapp.glidehelper.GlideHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SimplePopWindow implements PopupWindow.OnDismissListener {
	private Context mContext;
	private ListView mListview;
	private PopupWindow mPopupWindow;
	private SimpleDataAdapter mAdapter;
	private View mContentView;
	private OnMenuPopStatusListener mOnPopStatusListener;
	private View mTriggerView;
	private DismissListener dismissListener;
	public SimplePopWindow(Context context, int width, int height, int animStyle) {
		this(context, width, height);
	}

	public SimplePopWindow(Context context, int width, int height) {
		mContext = context;
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.simple_popwindow, null);
		mListview = (ListView) mContentView.findViewById(R.id.listview);
		// The adapter starts with a null list, so the ListView shows zero rows until setData
		// supplies data.
		mAdapter = new SimpleDataAdapter(mContext, null);
		mListview.setAdapter(mAdapter);
		mListview.setSelector(R.drawable.null_drawable);
		// Single-choice mode with row 0 checked at start; setItemChecked can move the mark later.
		mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListview.setItemChecked(0,true);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				if (mOnPopStatusListener != null) {
					mOnPopStatusListener.onItemClicked(mTriggerView, position);
				}

				// Closing here after notifying the listener also runs onDismiss through the
				// listener registered below.
				mPopupWindow.dismiss();
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		mPopupWindow = new PopupWindow(mContentView, width, height);
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.common_white));
		// Outside touches close the popup, and focus lets it take key input while open.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		// Routes every dismissal, whether from a click, an outside touch or dismiss(), into
		// onDismiss.
		mPopupWindow.setOnDismissListener(this);
	}

	/**
	 * 设置当前选中
	 * 
	 * @param position
	 *            选中的条目
	 * @param btv
	 *            是否选中
	 */
	public void setItemChecked(int position, boolean btv) {
		mListview.setItemChecked(position, btv);
	}

	public void setEnabled(int[] flag) {
	}

	public void setOnPopStatusListener(OnMenuPopStatusListener onPopStatusListener) {
		this.mOnPopStatusListener = onPopStatusListener;
	}

	public void setDismissListener(DismissListener dismissListener){
		this.dismissListener=dismissListener;
	}
	/**
	 * This is the only place the popup is shown, so it must be called before the window appears;
	 * the list is stored as given, not copied here.
	 */
	public void setData(View triggerView, List<PopWindowData> listData) {
		mTriggerView = triggerView;
		mAdapter.setData(listData);
		mAdapter.notifyDataSetChanged();
		mPopupWindow.showAsDropDown(mTriggerView);
	}

	public void dismiss() {
		// Only closes a window that is actually showing; otherwise the call does nothing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}


	private static class SimpleDataAdapter extends BaseAdapter{
		private List<PopWindowData>mList;
		private Context mContext;

		public SimpleDataAdapter(Context context, List<PopWindowData> list) {
			mContext=context;
			mList=list;
		}

		public void setData(List<PopWindowData> list) {
			mList=list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so getCount returns 0 rather than failing.
			return mList==null?0:mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when the ListView supplies one, inflating a new row only
			// when convertView is null.
			if (convertView==null)
				convertView=LayoutInflater.from(mContext).inflate(R.layout.simple_popwindow_item,parent,false);
			PopWindowData data=mList.get(position);
			convertView.setEnabled(data.enable);
			ImageView iv=ViewHolderUtil.get(convertView, R.id.icon);
			TextView tv=ViewHolderUtil.get(convertView, com.valmetor.gbpassenger.R.id.text);
			tv.setText(data.text);
			// A non-empty remote imgurl takes priority; otherwise the local img is loaded, with a
			// transparent placeholder either way.
			if (!TextUtils.isEmpty(data.imgurl)) {
				GlideHelper.loadImage(mContext, data.imgurl, com.valmetor.gbpassenger.R.drawable.bg_transparent, iv);
			}
			else
			{
				GlideHelper.loadImage(mContext, data.img, com.valmetor.gbpassenger.R.drawable.bg_transparent, iv);
			}
			// The enable flag is applied to the row, its text and its icon so all three share one
			// enabled state.
			tv.setEnabled(data.enable);
			iv.setEnabled(data.enable);
			return convertView;
		}
		@Override
		public boolean isEnabled(int position) {
			// Returning false here stops the ListView from delivering clicks for that row, so
			// onItemClick never fires for disabled entries.
			return mList.get(position).enable;
		}
	}


	public static interface OnMenuPopStatusListener {

		/**
		 * 条目被点击
		 * 
		 * @param triggerView
		 *            按钮
		 * @param index
		 *            条目位置
		 */
		public void onItemClicked(View triggerView, int index);
	}

	@Override
	public void onDismiss() {
		// mTriggerView has been set by setData, since that is where the popup is shown.
		mTriggerView.setSelected(false);
		if(dismissListener!=null){
			dismissListener.dismiss();
		}
	}

	public interface DismissListener{
		public void dismiss();
	}
}

/*
 * Shows navigation groups as list cells, each with a name and an icon. The constructor pads the
 * caller's list in place with blank beans, so the caller's own list grows too. The padding happens
 * only once, so anything added to the list later is not re-padded. getView inflates a cell or
 * reuses a recycled one through a tagged ViewHolder, sets the name, and then picks the icon load
 * by groupId.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.NavigationGroupListBean.navigationgroupBean;
import com.dalrelin.paxapp.glidehelper.GlideHelper;

import java.util.List;

public class NavigationGroupAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<navigationgroupBean> mList;
	private LayoutInflater mInflater;
	
	static class ViewHolder{
		public TextView mTvName;
        public ImageView mIvIcon;
    }
	
	public NavigationGroupAdapter(Context context, List<navigationgroupBean> list){
		mList = list;
		// initList runs before mContext is assigned, but it only touches mList, so the order is
		// harmless; a null list would throw at mList.size().
		initList();
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	// Pads the list with empty entries so its size is a multiple of 3
	private void initList(){
		int num = 0;
		if(mList.size()%3 != 0){
			// Example: 7 groups gives 7 % 3 = 1, so num = 2 and the list grows to 9. 6 groups
			// gives num = 0. An empty list also stays empty.
			num = 3 - mList.size()%3;
		}
		
		for(int i=0;i<num;i++){
			// Padding beans come from the no-arg constructor, so their name, id and url are
			// whatever that constructor leaves.
			navigationgroupBean groupBean = new navigationgroupBean();
			mList.add(groupBean);
		}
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
		// The row index doubles as the id, so ids follow position rather than the bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_navigation_list, parent, false);
            
            holder.mIvIcon = (ImageView) convertView.findViewById(R.id.navigation_icon);
            holder.mTvName = (TextView) convertView.findViewById(R.id.navigation_name);
            
            // The holder is stored as the view's tag on first inflate, so a recycled cell skips
            // the findViewById lookups.
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        navigationgroupBean terminal = mList.get(position);
        // The name is set on every bind so a recycled cell never keeps another group's text.
        holder.mTvName.setText(terminal.groupName);
        // Each groupId from 1 to 6 has its own placeholder. Other ids load nothing, so the icon
        // is cleared and the cell stays blank.
        switch (terminal.groupId) {
		case 1:
			GlideHelper.loadImage(mContext,terminal.imgUrl,R.drawable.img_normal_ser,holder.mIvIcon);
			break;
		case 2:
			GlideHelper.loadImage(mContext,terminal.imgUrl,R.drawable.img_airport,holder.mIvIcon);
			break;
		case 3:
			GlideHelper.loadImage(mContext,terminal.imgUrl,R.drawable.img_serval_days,holder.mIvIcon);
			break;
		case 4:
			GlideHelper.loadImage(mContext,terminal.imgUrl,R.drawable.img_daily,holder.mIvIcon);
			break;
		case 5:
			GlideHelper.loadImage(mContext,terminal.imgUrl,R.drawable.img_taxi,holder.mIvIcon);
			break;
		case 6:
			GlideHelper.loadImage(mContext,terminal.imgUrl,R.drawable.img_overseas,holder.mIvIcon);
			break;
		default:
			// Clearing the pending Glide request matters on a recycled cell; otherwise an earlier
			// load for a different group could still finish into this ImageView.
			Glide.clear(holder.mIvIcon);
			holder.mIvIcon.setImageDrawable(null);
			break;
		}
        return convertView;
	}

}

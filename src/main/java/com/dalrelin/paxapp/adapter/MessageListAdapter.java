/*
 * Fills a list of messages whose rows take one of two layouts. Entries with specialType 1 become a
 * plain time-and-text row; all others become an image card with time, title, description, picture
 * and an optional details hint. Each layout keeps its own holder in the row's tag, and getView
 * checks the tag's class before reusing a recycled view. Tapping an image card that has a URL
 * opens that URL in WebViewActivity, or opens LoginActivity instead when PaxApp has no userBean.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.WebViewActivity;
import com.dalrelin.paxapp.bean.MessageListBean;
import com.dalrelin.paxapp.glidehelper.GlideHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageListBean.SpecialBean> mList;
    public MessageListAdapter(Context context, List<MessageListBean.SpecialBean> list) {
        mList = list;
        mContext = context;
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
        // The row position doubles as its id, so an entry's id changes whenever entries before it
        // are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageListBean.SpecialBean specialBean = mList.get(position);
        if(specialBean.specialType == 1){
            TextViewHolder mTextViewHolder;
            // The adapter reports a single view type, so a recycled view may carry the image
            // layout. The instanceof check then inflates a fresh text row instead of casting the
            // wrong holder.
            if(convertView == null || !(convertView.getTag() instanceof TextViewHolder)){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_text, parent, false);
                mTextViewHolder = new TextViewHolder();
                mTextViewHolder.tvTime = (TextView)convertView.findViewById(R.id.message_list_time);
                mTextViewHolder.tvText = (TextView)convertView.findViewById(R.id.message_list_text);
                convertView.setTag(mTextViewHolder);
            }else {
                mTextViewHolder = (TextViewHolder)convertView.getTag();
            }
            mTextViewHolder.tvTime.setText(specialBean.createDate);
            mTextViewHolder.tvText.setText(specialBean.specialName);
        }else {
            ViewHolder mViewHolder;
            // Same guard as for text rows: a recycled text row is replaced by a freshly inflated
            // image card.
            if(convertView == null || !(convertView.getTag() instanceof ViewHolder)){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_image, parent, false);
                mViewHolder = new ViewHolder();
                mViewHolder.tvTime = (TextView)convertView.findViewById(R.id.message_list_time);
                mViewHolder.ivPicture = (ImageView)convertView.findViewById(R.id.message_list_img);
                mViewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.message_list_item);
                mViewHolder.tvTitle = (TextView)convertView.findViewById(R.id.message_list_title);
                mViewHolder.tvDescribe = (TextView)convertView.findViewById(R.id.message_list_des);
                mViewHolder.tvClickDetail = (TextView)convertView.findViewById(R.id.click_detail);
                convertView.setTag(mViewHolder);
            }else {
                mViewHolder = (ViewHolder)convertView.getTag();
            }
            // Visibility is set in both branches so a recycled card does not keep the previous
            // message's state. The hint appears only when a URL exists, matching the click handler
            // below.
            if(TextUtils.isEmpty(specialBean.specialUrl)){
                mViewHolder.tvClickDetail.setVisibility(View.GONE);
            }else {
                mViewHolder.tvClickDetail.setVisibility(View.VISIBLE);
            }
            mViewHolder.tvTime.setText(specialBean.createDate);
            mViewHolder.tvTitle.setText(specialBean.specialName);
            mViewHolder.tvDescribe.setText(specialBean.description);
            GlideHelper.loadImage(mContext, specialBean.imageUrl, mViewHolder.ivPicture);
            // A new listener is set on every bind so the captured bean always matches the row
            // currently shown.
            mViewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Cards without a URL ignore taps. onClickEventExit is still called before
                    // returning, so every enter call is paired with an exit.
                    if(TextUtils.isEmpty(specialBean.specialUrl)){
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // With no logged-in user the tap only opens LoginActivity; this handler does
                    // not open the URL afterwards.
                    if(PaxApp.instance.userBean == null){
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }else {
                        WebViewActivity.show(mContext, specialBean.specialUrl, false);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return convertView;
    }
    /**
     * Cached views of the text-only row layout.
     */
    static class TextViewHolder{
        TextView tvTime;
        TextView tvText;
    }
    /**
     * Cached views of the image card layout; llItem is the area that receives taps.
     */
    static class ViewHolder{
        TextView tvTime;
        ImageView ivPicture;
        LinearLayout llItem;
        TextView tvTitle;
        TextView tvDescribe;
        TextView tvClickDetail;
    }
}

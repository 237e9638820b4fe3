/*
 * Lists historical passenger contacts in swipeable rows on top of SimpleBaseSwipeAdapter, whose
 * mItemManger binds each row with a swipe flag. Each row shows a name and phone. Per the existing
 * note, the first row cannot be swiped and is drawn in the highlight colour; later rows can be
 * swiped open to a delete area. Tapping delete closes all open rows and sends a delete request
 * with the contact's id. Only when the response code is 0 is the contact removed and the list
 * refreshed; a toast reports success or failure.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.adapter.SimpleBaseSwipeAdapter;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.RequestCallback;
import com.valmetor.gbpassenger.views.SwipeLayout;
import com.dalrelin.paxapp.bean.BaseData;
import com.dalrelin.paxapp.bean.HistoryContacts;
import com.dalrelin.paxapp.view.ViewHolderUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class PaxSelectorAdapter extends SimpleBaseSwipeAdapter<HistoryContacts.HistoryContactsInfo> {


    private LayoutInflater mInflater;
    private Context mContext;

    public PaxSelectorAdapter(Context context, List<HistoryContacts.HistoryContactsInfo> list) {
        super(list);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Tells the base class which view id in each row is the SwipeLayout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipelayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_paxselector_item, parent, false);
        }
        // There is no holder object; each view is fetched through ViewHolderUtil.get on every
        // bind.
        SwipeLayout swipeLayout = (SwipeLayout)ViewHolderUtil.get(convertView,R.id.swipelayout);
        LinearLayout deleteLayout = (LinearLayout)ViewHolderUtil.get(convertView,R.id.delete);
        TextView name = (TextView) ViewHolderUtil.get(convertView,R.id.name);
        TextView phone = (TextView) ViewHolderUtil.get(convertView,R.id.phone);
        // Final so the delete listener below captures this row's contact even after the row is
        // recycled.
        final HistoryContacts.HistoryContactsInfo data = mList.get(position);
        if(data != null) {
            name.setText(data.psnName);
            phone.setText(data.psnPhone);
            // The first entry cannot be swiped open for deletion
            if(position == 0){
                mItemManger.bind(convertView, position, false);
                // Both branches set the name colour because a recycled row may come from the other
                // position kind.
                name.setTextColor(mContext.getResources().getColor(R.color.vc8161d));
            }else{
                name.setTextColor(mContext.getResources().getColor(com.valmetor.gbpassenger.R.color.v333333));
                mItemManger.bind(convertView, position, true);
            }

            // A new listener is set on every bind, replacing the one from the row's previous
            // contact.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Open rows are closed before the request, whatever its outcome.
                    mItemManger.closeAllItems();
                    HttpRequestHelper.getDeleteHistoryPassenger(data.id, new RequestCallback<BaseData>() {
                        @Override
                        public void onResponse(int code, BaseData result, String msg) {
                            // Code 0 is treated as success; any other code leaves the list
                            // unchanged.
                            if(code == 0){
                                removeContacts(data);
                                // The toast text is a Chinese message reporting that the history
                                // contact was deleted; the else branch reports failure.
                                Toast.makeText(mContext,"删除历史联系人成功",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(mContext,"删除历史联系人失败",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        return convertView;
    }

    public void removeContacts(HistoryContacts.HistoryContactsInfo data) {
        // List.remove(Object) drops the first element equal to data and then calls the base
        // class's notifyDatasetChanged.
        mList.remove(data);
        notifyDatasetChanged();
    }

}

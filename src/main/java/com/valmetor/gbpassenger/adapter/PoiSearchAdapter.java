/*
 * Shows a list of place search results, each row with a name, an optional address line and a star
 * that marks the place as a saved frequent address. getView binds a row from the pois list and
 * attaches a click handler to the star area. Tapping a starred row sends a delete request by
 * addrId, and tapping an unstarred one sends an add request. Each request callback sets the poi's
 * isSelect flag (and its addrId on add), may update the FavorAddressBean list given through
 * setBean, and calls notifyDataSetChanged so the star redraws.
 */
package com.valmetor.gbpassenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.dalrelin.paxapp.bean.FavorAddressBean;
import com.dalrelin.paxapp.bean.PoiInfoBean;
import com.dalrelin.paxapp.helper.MyHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import org.json.JSONObject;

public class PoiSearchAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; getCount and getItem read it directly, so callers that change
     * it must notify the adapter themselves.
     */
    private List<PoiInfoBean> pois;
    /**
     * Null until setBean is called; each callback checks it before touching its list.
     */
    private FavorAddressBean bean;
    private LayoutInflater inflater;
    /**
     * Fixed at construction; when false the star is hidden on every row.
     */
    private boolean showCollect;

    @Override
    public PoiInfoBean getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so an id follows the position, not the item.
        return position;
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    public PoiSearchAdapter(Context context, List<PoiInfoBean> pois, boolean showCollect) {
        this.mContext = context;
        this.pois = pois;
        this.showCollect = showCollect;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a newly inflated row; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.location_picker_search_history_item_new, parent,
                    false);
            holder = new ViewHolder();
            holder.mLocationAdressTextView = (TextView) convertView
                    .findViewById(R.id.tv_location_search_address);
            holder.mLocationSnippetTextView = (TextView) convertView
                    .findViewById(R.id.tv_location_search_snippet_address);
            holder.mSelectedImageView = (ImageView) convertView.findViewById(R.id.iv_location_address_selected);
            holder.mSelectedLL = (LinearLayout) convertView.findViewById(R.id.ll_location_address_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Read once per bind and captured by the click handler, so the callbacks change this row's
        // PoiInfoBean even if the view is later recycled for another row.
        final PoiInfoBean poiInfo = pois.get(position);

        // The star shows only when Constants.URL_TOKEN is non-empty and showCollect is true, with
        // the full image when isSelect is set and the empty one otherwise.
        if (!"".equals(Constants.URL_TOKEN)) {
            if (showCollect) {
                holder.mSelectedImageView.setVisibility(View.VISIBLE);
                if (poiInfo.isSelect) {
                    holder.mSelectedImageView.setImageResource(R.drawable.address_full_star);
                } else {
                    holder.mSelectedImageView.setImageResource(R.drawable.address_empty_star);
                }
            } else {
                holder.mSelectedImageView.setVisibility(View.GONE);
            }

        } else {
            holder.mSelectedImageView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, replacing the one left from the view's previous
        // row.
        holder.mSelectedLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // isSelect at click time picks the request: true deletes by poiInfo.addrId, false
                // adds the poi.
                if (poiInfo.isSelect) {
                    //删除常用地址
                    HttpRequestHelper.deleteFreqAddressResult(Constants.URL_TOKEN, poiInfo.addrId, new IRequestResultInterface() {
                        @Override
                        public void onSuccess(Object object) {
                            // A returnCode of "0" is success; any other code is turned into a
                            // toast message by Constants.returnCode and the row keeps its state.
                            String errorMsg = ((JSONObject) object).optString("returnCode");
                            if (errorMsg.equals("0")) {
                                // The star is cleared even with no bean set; the bean's list is
                                // changed only when one is set.
                                poiInfo.isSelect = false;
                                if (bean != null) {
                                    // A new entity with the poi's addrId and uid is passed to
                                    // remove, so whether an entry leaves the list depends on how
                                    // ListEntity compares for equality.
                                    FavorAddressBean.ListEntity entity = new FavorAddressBean.ListEntity();
                                    entity.addrId = poiInfo.addrId;
                                    entity.poiId = poiInfo.uid;
                                    if (bean.list != null) {
                                        bean.list.remove(entity);
                                    }
                                }
                                notifyDataSetChanged();
                            } else {
                                MyHelper.showToastNomal(mContext, Constants.returnCode(errorMsg));
                            }
                        }

                        @Override
                        public void onFailed(String failed) {
                            // On a failed delete the star stays full.
                            poiInfo.isSelect = true;
                            notifyDataSetChanged();
                            MyHelper.showToastNomal(mContext, "删除收藏地址失败");
                        }
                    });

                } else {
                    //添加常用地址
                    HttpRequestHelper.addFrequentlyUsedAddrsBaidu(PaxApp.PF.getToken(), poiInfo, "3", new IRequestResultInterface() {
                        @Override
                        public void onSuccess(Object object) {
                            // -10 marks a missing response object; in that case errorMsg is not
                            // "0" and the error toast runs.
                            int addrId = -10;
                            String errorMsg = "";
                            if (object != null) {
                                addrId = ((JSONObject) object).optInt("addrId");
                                errorMsg = ((JSONObject) object).optString("returnCode");
                            }
                            if (errorMsg.equals("0")) {
                                FavorAddressBean.ListEntity entity = new FavorAddressBean.ListEntity();
                                if (addrId != -10) {
                                    entity.addrId = addrId;
                                    entity.poiId = poiInfo.uid;
                                } else {
                                    return;
                                }
                                // The entity is appended only when a bean with a non-null list has
                                // been set.
                                if (bean != null && bean.list != null) {
                                    bean.list.add(entity);
                                }
                                // This branch is entered only from the unstarred state, so the
                                // toggle leaves the row starred and it redraws with a full star.
                                poiInfo.isSelect = !poiInfo.isSelect;
                                // Stored so that a later tap on this now starred row deletes by
                                // the id the server returned.
                                poiInfo.addrId = entity.addrId;
                                notifyDataSetChanged();
                            } else {
                                MyHelper.showToastNomal(mContext, Constants.returnCode(errorMsg));
                            }
                        }

                        @Override
                        public void onFailed(String failed) {
                            // On a failed add the star stays empty.
                            poiInfo.isSelect = false;
                            MyHelper.showToastNomal(mContext, "添加收藏地址失败");
                            notifyDataSetChanged();
                        }
                    });

                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        holder.mLocationAdressTextView.setText(poiInfo.name);
        holder.mLocationSnippetTextView.setText(poiInfo.address);
        // Hides the address line when it is empty, which includes a null address because TextView
        // shows null as empty text; VISIBLE is set explicitly because a recycled row may have been
        // hidden.
        if (holder.mLocationSnippetTextView.getText().toString().equals("")) {
            holder.mLocationSnippetTextView.setVisibility(View.GONE);
        } else {
            holder.mLocationSnippetTextView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        public TextView mLocationAdressTextView;
        public TextView mLocationSnippetTextView;
        public ImageView mSelectedImageView;
        public LinearLayout mSelectedLL;
    }

    /**
     * Deletes are removed from the list only after this is set. Adds and deletes still update the
     * star without it, but adds are not added to the list.
     */
    public void setBean(FavorAddressBean bean) {
        this.bean = bean;
    }
}

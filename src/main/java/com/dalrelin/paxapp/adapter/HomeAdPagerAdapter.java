/*
 * Shows a swipeable strip of ad banners, one page per AdImaListEntity held in mAdList.
 * instantiateItem builds a rounded image view and loads the ad image into it with Glide. When the
 * ad has a link, it also wires a click that records an analytics event and opens the link in
 * WebViewActivity. The view itself is returned as the page key. refresh swaps in a new ad list,
 * and because getItemPosition answers POSITION_NONE, the pager destroys and rebuilds every page.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.activity.WebViewActivity;
import com.dalrelin.paxapp.bean.AdImaListEntity;
import com.dalrelin.paxapp.helper.TDHelper;
import com.dalrelin.paxapp.view.RoundRectImageView;
import com.dalrelin.paxapp.view.gildeTransform.GlideRoundTransform;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class HomeAdPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<ImageView> mList;
    private List<AdImaListEntity> mAdList;
    /**
     * Leaves every field null, so getCount reports 0 pages until refresh supplies an ad list.
     */
    public HomeAdPagerAdapter(ArrayList<ImageView> list, ArrayList<AdImaListEntity> urllist) {
    }
    public HomeAdPagerAdapter(List<AdImaListEntity> adList, Context context) {
        mAdList = adList;
        mContext = context;
    }
    @Override
    public int getCount() {
        return mAdList != null ? mAdList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final AdImaListEntity ad = mAdList.get(position);
        RoundRectImageView imageView = new RoundRectImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams paramsAd= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(paramsAd);
        // While loading and on failure the image shows the ad placeholder. It is cut to corners of
        // radius 6, cached on disk in its transformed form, and not kept in the memory cache.
        Glide.with(mContext).load(ad.imgSrc).placeholder(R.drawable.ic_advertisment).error(R.drawable.ic_advertisment).transform(new GlideRoundTransform(mContext, 6)).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).into(imageView);
        // Ads without a link get no click listener, so tapping them does nothing.
        if (!TextUtils.isEmpty(ad.href)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The event name embeds the zero-based page index; for example, the first
                    // banner reports 0.
                    TDHelper.onEvent(mContext, String.format("点击首屏第%s张图片次数", position + ""));
                    // A missing ad title falls back to a fixed page title.
                    WebViewActivity.show(mContext, ad.href, TextUtils.isEmpty(ad.title) ? "活动说明" : ad.title, false);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            View view = (View) object;
            container.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after refresh, so none keeps the old ad.
        return POSITION_NONE;
    }

    public void refresh(ArrayList<ImageView> listNew, ArrayList<AdImaListEntity> urllistNew) {
        mList = listNew;
        mAdList = urllistNew;
        notifyDataSetChanged();
    }
}

/*
 * Supplies the pages of a home-screen ad carousel, one rounded image per ad entry, on top of
 * CarouselPagerAdapter. Each page loads its image with Glide and, when the ad has a link, opens it
 * in WebViewActivity on tap. Pages are added to the container when created and removed again in
 * destroyView.
 */
package com.dalrelin.paxapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.activity.WebViewActivity;
import com.dalrelin.paxapp.bean.AdImaListEntity;
import com.dalrelin.paxapp.view.CarouselViewPager;
import com.dalrelin.paxapp.view.RoundRectImageView;
import com.dalrelin.paxapp.view.gildeTransform.GlideRoundTransform;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CarouselHomeAdPagerAdapter extends CarouselPagerAdapter {

  private List<AdImaListEntity> mAdList;
  private Context mContext;

  public CarouselHomeAdPagerAdapter(CarouselViewPager viewPager, List<AdImaListEntity> list,
      Context context) {
    super(viewPager);
    this.mAdList = list;
    mContext = context;
  }

  @Override public int getCountOfVisual() {
    return mAdList.size();
  }

  /**
   * The position indexes mAdList directly, so it must lie within 0 to size - 1.
   */
  @Override public Object instantiateRealItem(ViewGroup container, int position) {
    final AdImaListEntity ad = mAdList.get(position);
    RoundRectImageView imageView = new RoundRectImageView(mContext);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    ViewGroup.LayoutParams paramsAd =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    imageView.setLayoutParams(paramsAd);
    // Shows the ad placeholder while loading and on failure, rounds the corners with radius 6,
    // keeps only the transformed result on disk and skips the memory cache.
    Glide.with(mContext)
        .load(ad.imgSrc)
        .placeholder(R.drawable.ic_advertisment)
        .error(R.drawable.ic_advertisment)
        .transform(new GlideRoundTransform(mContext, 6))
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .skipMemoryCache(true)
        .into(imageView);

    // Ads without an href get no click listener, so tapping them does nothing.
    if (!TextUtils.isEmpty(ad.href)) {
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          NBSEventTraceEngine.onClickEventEnter(v, this);
          // Falls back to the fixed title 活动说明 when the ad has no title.
          WebViewActivity.show(mContext, ad.href, TextUtils.isEmpty(ad.title) ? "活动说明" : ad.title, false);
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    }
    container.addView(imageView);
    return imageView;
  }

  /**
   * Removes the same view that instantiateRealItem added and returned for this page.
   */
  @Override public void destroyView(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }
}

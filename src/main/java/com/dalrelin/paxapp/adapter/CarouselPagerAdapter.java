package com.dalrelin.paxapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalrelin.paxapp.view.CarouselViewPager;

/**
 * Endless pager adapter of the ad carousel. With more than one real item the pager sees many
 * rounds of them; each position maps to the real item position % getCountOfVisual().
 */
public abstract class CarouselPagerAdapter extends PagerAdapter {
    private static final int ROUNDS = 1000;
    protected CarouselViewPager mViewPager;

    public CarouselPagerAdapter(CarouselViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    /**
     * 真实的条目数
     */
    public abstract int getCountOfVisual();

    public abstract Object instantiateRealItem(ViewGroup container, int position);

    public abstract void destroyView(ViewGroup container, int position, Object object);

    @Override
    public int getCount() {
        int visual = getCountOfVisual();
        return visual > 1 ? visual * ROUNDS : visual;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateRealItem(container, position % getCountOfVisual());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyView(container, position % getCountOfVisual(), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

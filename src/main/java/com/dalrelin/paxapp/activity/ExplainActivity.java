/*
 * Shows a three-page swipeable introduction built in code from PAGES, then, on the start button,
 * records the version code it was opened with and moves to MainActivity1. The stored value lets
 * the launcher compare versions later, so this screen is expected only once per version.
 */
package com.dalrelin.paxapp.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.home.MainActivity1;

/**
 * 引导页: 新版本第一次启动时由启动页打开(extra versionCode), 点击"立即体验"记下版本号并进入首页。
 */
public class ExplainActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] PAGES = {"欢迎使用约车", "专车、接送机、日租、多日接送\n一键预约", "行程实时可见\n安全准时到达"};

    private int mVersionCode;
    private ViewPager mViewPager;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_explain);
        mViewPager = (ViewPager) findViewById(R.id.vp_explain);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per PAGES entry; adding a string adds a page with no layout change.
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity comparison
                // is all the pager needs.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                page.setTextSize(22);
                page.setTextColor(getResources().getColor(R.color.start_text));
                page.setText(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.btn_start_use).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // A launch without the extra stores 0.
        mVersionCode = getIntent().getIntExtra("versionCode", 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_use) {
            // Stored in preferences named after the package; commit writes synchronously, so the
            // value is saved before the main screen starts.
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("versionCode", mVersionCode).commit();
            startActivity(new Intent(this, MainActivity1.class));
            // Removes the guide so Back from the main screen does not return to it.
            finish();
        }
    }
}

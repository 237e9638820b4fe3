/*
 * Gives the overseas tab a blank layout as its content view and does nothing else, so the tab has
 * a page to show when the home screen returns to it.
 */
package com.dalrelin.paxapp.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.base.RootFragment;

/**
 * 境外用车页: 首页恢复到境外标签时显示的空页面(境外服务本身在 OverseasWebViewActivity 中打开)。
 */
public class OverseasFragment extends RootFragment {

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the view is returned unattached and the caller
        // places it.
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }
}

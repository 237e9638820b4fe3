/*
 * Inflates fragment_blank and overrides nothing else, so RootFragment's hooks run with their empty
 * defaults and the page binds no data or listeners.
 */
package com.dalrelin.paxapp.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.base.RootFragment;

/**
 * 空白页: 服务导航为空时首页显示它。
 */
public class BlankFragment extends RootFragment {

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }
}

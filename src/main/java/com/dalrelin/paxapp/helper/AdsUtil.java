/*
 * Builds but does not show the full-screen ads popup. The caller shows it and fills the carousel
 * and indicator.
 */
package com.dalrelin.paxapp.helper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valmetor.gbpassenger.R;

/**
 * 首页广告弹窗:内容为广告轮播(vp_main_ad)、指示点(indicator)和关闭按钮
 */
public class AdsUtil {

    private AdsUtil() {
    }

    public static PopupWindow createHomePageAds(Activity activity, View.OnClickListener onClose) {
        View view = View.inflate(activity, R.layout.popup_home_ads, null);
        view.findViewById(R.id.iv_close_ad).setOnClickListener(onClose);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 0x99000000 is black at alpha 0x99, about 60%, so it dims the page behind the ads.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x99000000));
        return popupWindow;
    }
}

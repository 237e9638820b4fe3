/*
 * Static helpers for converting density-independent units to pixels, formatting decimals with a
 * dot separator, and measuring views outside a normal layout pass.
 */
package com.valmetor.gbpassenger.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 尺寸换算、金额格式化与列表高度
 */
public class ViewUtils {

    private ViewUtils() {
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3dp at
        // density 2.75 is 8.25, which becomes 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(int dp) {
        // Uses the system resources' display metrics, so no Context is needed.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 金额文本,去掉多余的小数位(12.0 → "12", 12.50 → "12.5")
     */
    public static String getFormDouble(double value) {
        // Locale.US symbols keep the separator a dot whatever the device locale, and 0.## keeps at
        // most two decimals, so 3.14159 becomes "3.14".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * 保留一位小数,可用 Double.parseDouble 读回
     */
    public static String getFormDouble1(double value) {
        return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * 把列表高度设为所有行与分隔线之和,使其在 ScrollView 中完整显示
     */
    public static void getTotalHeightofListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for each position,
            // which is then measured with no width or height limit.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Dividers sit only between rows: three rows of 40px with a 2px divider give 120 + 2 * 2 =
        // 124.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public static int getViewHeight(View view) {
        // Unspecified specs measure the view at its desired size, ignoring any constraint from a
        // parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}

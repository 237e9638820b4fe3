package com.valmetor.gbpassenger.dailyrental.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Car-type list of the daily-rental form (rows with −/+ counts), sized to all its rows by
 * ViewUtils.getTotalHeightofListView inside the form's ScrollView.
 */
public class HorizontalListView extends ListView {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

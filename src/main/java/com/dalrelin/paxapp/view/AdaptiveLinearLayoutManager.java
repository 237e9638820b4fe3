package com.dalrelin.paxapp.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager that measures its items, so a wrap_content RecyclerView (the car-type
 * dialogs) takes the height of its rows.
 */
public class AdaptiveLinearLayoutManager extends LinearLayoutManager {

    public AdaptiveLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}

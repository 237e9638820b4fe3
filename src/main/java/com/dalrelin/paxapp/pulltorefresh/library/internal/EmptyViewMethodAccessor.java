/*
 * Lets internal code set a list's empty view through setEmptyViewInternal.
 */
package com.dalrelin.paxapp.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyViewInternal(View emptyView);
}

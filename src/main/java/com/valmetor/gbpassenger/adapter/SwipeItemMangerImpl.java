/*
 * Remembers which list positions have their swipe row open, so a recycled row view takes on the
 * state of its new position, not the one it last showed. bind links each row's SwipeLayout to its
 * position and sets it open or closed from that set, and the swipe listener updates the set as
 * rows open and close. In Single mode, starting to open a row closes every other known layout, and
 * an opened row becomes the only open position.
 */
package com.valmetor.gbpassenger.adapter;

import android.view.View;

import com.valmetor.gbpassenger.interfaces.SwipeAdapterInterface;
import com.valmetor.gbpassenger.utils.Attributes;
import com.valmetor.gbpassenger.views.SwipeLayout;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Open/closed state of the rows of a swipe adapter, by position, so a recycled row shows the
 * state of the position it now holds. In Single mode opening a row closes the others.
 */
public class SwipeItemMangerImpl {
    private final SwipeAdapterInterface mAdapter;
    private Attributes.Mode mMode = Attributes.Mode.Single;
    /**
     * Holds positions, not views, because the list reuses views for other positions as it scrolls.
     */
    private final Set<Integer> mOpenPositions = new HashSet<Integer>();
    /** the swipe layouts met so far, with the position each now shows */
    private final Map<SwipeLayout, Integer> mLayouts = new WeakHashMap<SwipeLayout, Integer>();

    public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Changing mode forgets every open position.
     */
    public void setMode(Attributes.Mode mode) {
        this.mMode = mode;
        mOpenPositions.clear();
    }

    /**
     * Ties row's swipe layout (id from getSwipeLayoutResourceId) to position.
     */
    public void bind(View row, int position, boolean swipeEnabled) {
        View found = row.findViewById(mAdapter.getSwipeLayoutResourceId(position));
        if (!(found instanceof SwipeLayout)) {
            return;
        }
        final SwipeLayout swipeLayout = (SwipeLayout) found;
        // The listener is attached only the first time a layout is seen. Later binds just update
        // its position in the map, which the listener reads.
        if (!mLayouts.containsKey(swipeLayout)) {
            swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    if (mMode == Attributes.Mode.Single) {
                        closeAllExcept(layout);
                    }
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // The position is looked up when the callback runs, so a recycled layout
                    // records the position it shows now.
                    Integer pos = mLayouts.get(layout);
                    if (pos == null) {
                        return;
                    }
                    if (mMode == Attributes.Mode.Single) {
                        mOpenPositions.clear();
                    }
                    mOpenPositions.add(pos);
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    Integer pos = mLayouts.get(layout);
                    if (pos != null) {
                        mOpenPositions.remove(pos);
                    }
                }
            });
        }
        mLayouts.put(swipeLayout, position);
        swipeLayout.setSwipeEnabled(swipeEnabled);
        // A row with swiping turned off is shown closed even if its position is in the set.
        if (swipeEnabled && mOpenPositions.contains(position)) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    public void closeAllItems() {
        mOpenPositions.clear();
        for (SwipeLayout layout : mLayouts.keySet()) {
            layout.close(true);
        }
    }

    /**
     * Only the views are closed here; mOpenPositions is left as it is.
     */
    public void closeAllExcept(SwipeLayout except) {
        for (SwipeLayout layout : mLayouts.keySet()) {
            if (layout != except) {
                layout.close(true);
            }
        }
    }

    public boolean isOpen(int position) {
        return mOpenPositions.contains(position);
    }
}

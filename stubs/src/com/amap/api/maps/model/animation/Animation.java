package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

/**
 * Stand-in for the AMap map SDK (a map renderer, which cannot run here): a marker animation. The
 * marker runs it (see Marker.startAnimation); only its end state is drawn, no frames between.
 */
public abstract class Animation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private AnimationListener listener;
    private long duration;
    private Interpolator interpolator;

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Read by the marker running it.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Called by the marker when the animation starts.
     */
    public void dispatchStart() {
        if (listener != null) {
            listener.onAnimationStart();
        }
    }

    /**
     * Called by the marker when the duration is over: the marker takes the end state.
     */
    public void dispatchEnd(Marker marker) {
        applyEnd(marker);
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    protected abstract void applyEnd(Marker marker);
}

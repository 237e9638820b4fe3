/*
 * Shows one recommended spot from a RecommendAddrResponse.SpotsBean as a CircleText label on the
 * map. The label's marker is kept as mMarker. Visibility, ripple and attract animations, sizes and
 * map status events are all passed on to that CircleText. The class implements
 * NormalServFragment1.MapStatusChangeListener, so map movement start and finish reach the label
 * through it. A bean that is null or has an empty location builds nothing, and every member then
 * falls back to a default or does nothing.
 */
package com.dalrelin.paxapp.helper;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.dalrelin.paxapp.bean.RecommendAddrResponse;
import com.dalrelin.paxapp.home.NormalServFragment1;

public class RecommendMarker implements NormalServFragment1.MapStatusChangeListener {
    private AMap mAMap;
    private Marker mMarker = null;
    private CircleText mCircleText;
    private LatLng mLatLng;
    private RecommendAddrResponse.SpotsBean mSpotsBean;

    private boolean isVisible = true;

    public RecommendMarker(Context context, AMap aMap, RecommendAddrResponse.SpotsBean spotsBean) {
        mAMap = aMap;
        this.mSpotsBean = spotsBean;
        // Leaves mLatLng, mCircleText and mMarker null, so getWidth and getHeight give 0 and the
        // show, hide and animation calls do nothing.
        if (spotsBean == null || TextUtils.isEmpty(spotsBean.location))
            return;

        mLatLng = AMapUtil.convertToLatLng(spotsBean.location);
        mCircleText = new CircleText(context, aMap, spotsBean.name, mLatLng);
        mMarker = mCircleText.getTextMarker();
    }

    public void moveToCenter() {
        mAMap.animateCamera(CameraUpdateFactory.changeLatLng(mLatLng));
    }

    public String getAddress() {
        return mSpotsBean == null ? "" : mSpotsBean.name;
    }

    public int getDistance() {
        return mSpotsBean == null ? -1 : mSpotsBean.distance;
    }

    public LatLng getLatLng() {
        // Parses the bean's location again on each call rather than returning mLatLng.
        return mSpotsBean == null ? null : AMapUtil.convertToLatLng(mSpotsBean.location);
    }

    public void setVisable(boolean isVisable) {
        // The flag is recorded even when no marker exists, so isVisible reflects the last request.
        this.isVisible = isVisable;
        if (mMarker != null) {
            mMarker.setVisible(isVisable);
            if (null != mCircleText) {
                mCircleText.setVisable(isVisable);
            }
        }
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Unlike setVisable, this leaves the isVisible flag unchanged.
     */
    public void setCenterVisable(boolean isVisable) {
        if (mMarker != null) {
            mMarker.setVisible(isVisable);
            if (null != mCircleText) {
                mCircleText.setCenterVisable(isVisable);
            }
        }
    }

    public Marker getMarker() {
        return mMarker;
    }

    public int getWidth() {
        return mCircleText == null ? 0 : mCircleText.getWidth();
    }

    public int getHeight() {
        return mCircleText == null ? 0 : mCircleText.getHeight();
    }

    /**
     * Destroys only the marker and clears the reference; the CircleText and its animations stay as
     * they are.
     */
    public void destroy() {
        if (mMarker != null) {
            mMarker.destroy();
            mMarker = null;
        }
    }

    /**
     * Stops both animations and destroys the CircleText as well, but keeps the mMarker reference.
     */
    public void remove() {
        if (mMarker != null) {
            mMarker.destroy();
        }
        stopAttactAnim();
        stopRippleAnimation();
        if (mCircleText != null)
            mCircleText.destory();
    }

    public void stopRippleAnimation() {
        if (null != mCircleText) {
            mCircleText.stopRipple();
        }
    }

    public void startRippleAnimation() {
        if (null != mCircleText) {
            mCircleText.startRipple();
        }
    }

    public void startAttactAnim() {
        if (mCircleText != null)
            mCircleText.startAttactAnim();
    }

    public void stopAttactAnim() {
        if (mCircleText != null)
            mCircleText.stopAttactAnim();
    }

    public CircleText getCircleText() {
        return mCircleText;
    }


    @Override
    public void onMapChangeFinish() {
        if (mCircleText != null)
            mCircleText.onMapChangeFinish();
    }

    @Override
    public void onMapChange() {
        if (mCircleText != null)
            mCircleText.onMapChange();
    }
}

/*
 * Moves one car marker on an AMap map toward each new target point: first a short turn to face the
 * target, then a straight glide to it. setTargetPoint records the marker's current position in
 * lastPoint. If a move is still running, it cancels that move and snaps the marker to its last
 * computed angle. It then calls startSmoothMove, which starts a thread that launches a 200 ms
 * rotation. When the rotation ends, a linear translate runs for the rest of animatTime. The
 * moveSeq counter and thread interruption let stopMove or a newer move cancel an older move at
 * either stage.
 */
package com.dalrelin.paxapp.helper;

import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.valmetor.gbpassenger.PaxApp;
import com.dalrelin.paxapp.bean.NearbyCarData;

public class MoveMarker {
    private AMap mAMap;
    private Marker marker = null;
    private TranslateAnimation animation;
    /**
     * targetPoint is the latest requested destination; lastPoint is the marker position captured
     * when that destination arrived, and the heading is computed from it.
     */
    private LatLng targetPoint,lastPoint;
    private Thread moveThread=null;
    private int animatTime;
    /**
     * False from the moment a move thread runs until its translate ends or stopMove is called;
     * setTargetPoint reads it to decide whether a running move must be cut first.
     */
    boolean isEndAnimation=true;
    /**
     * End angle of the previous rotation; it is not wrapped, so it can drift below 0 or above 360
     * across many turns.
     */
    float lastMarkerRotate=0;
    /**
     * Bumped by every startSmoothMove and stopMove; each move keeps its own copy and goes on only
     * while the two still match.
     */
    private volatile int moveSeq=0;
    private BitmapDescriptor descriptor;
    public interface RotateAnimatorCallback {
        void animateFinish();
    }
    public MoveMarker(AMap aMap, BitmapDescriptor descriptor, LatLng position, int duration){
        mAMap=aMap;
        this.descriptor=descriptor;
        MarkerOptions markerOptions = new MarkerOptions().position(position).
                belowMaskLayer(true).
                icon(descriptor).title("driverMarker").snippet("driverMarker").anchor(0.5f, 0.5f);
        marker = aMap.addMarker(markerOptions);
        // duration is the whole budget for one update in milliseconds: 200 goes to turning and the
        // rest to gliding, so 3000 gives a 2800 ms translate.
        animatTime=duration;
    }

    public MoveMarker(AMap aMap, BitmapDescriptor descriptor, NearbyCarData.DriverInfo driverInfo){
        mAMap=aMap;
        this.descriptor=descriptor;
        // Starts at the driver's gaode coordinates, pre-rotated to the reported bearing, and tags
        // the marker with driverId; the glide budget comes from PaxApp.PF.getHeartTime().
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(driverInfo.gaode_lat, driverInfo.gaode_lon))
                .rotateAngle(((float) driverInfo.bearing)).
                belowMaskLayer(true).icon(descriptor).zIndex(1000).anchor(0.5f, 0.5f);
        marker = aMap.addMarker(markerOptions);
        marker.setObject(driverInfo.driverId);
        animatTime= PaxApp.PF.getHeartTime();
    }

    private void clearMarker(String myMarker){
        mAMap.getMapScreenMarkers();
    }

    public void setTargetPoint(LatLng targetPoint) {
        this.targetPoint = targetPoint;
        if (marker!=null){
            lastPoint=marker.getPosition();
            // An update to the point the marker already sits on starts no animation.
            if(!lastPoint.equals(targetPoint)){
                if(!isEndAnimation){
                    stopMove();
                    // Puts the marker at the angle the cut rotation was heading to, so the next
                    // turn starts from a known angle.
                    setEndRotate();
                }
                startSmoothMove();
            }
        }
    }

    public LatLng getTargetPoint() {
        return targetPoint;
    }

    public void startSmoothMove() {
        // The interrupt is seen by Thread.interrupted() in startRotateAnimator if the old thread
        // has not yet started its rotation.
        if(moveThread!=null) moveThread.interrupt();
        final int seq=++moveSeq;
        moveThread=new Thread(new Runnable() {
            @Override
            public void run() {
                isEndAnimation=false;
                startRotateAnimator(marker, 200, new RotateAnimatorCallback() {
                    @Override
                    public void animateFinish() {
                        // Only the newest move, with no stopMove in between, goes on to translate.
                        if(seq==moveSeq) startRun();
                    }
                });
            }

            private void startRun(){
                try {
                    marker.setAnimation(null);
                    animation = new TranslateAnimation(getTargetPoint());
                    animation.setInterpolator(new LinearInterpolator());
                    // Subtracts the 200 ms spent rotating, e.g. 3000 becomes 2800.
                    animation.setDuration(animatTime - 200);
                    // A stopMove or a newer move since this one started drops this move.
                    if(seq!=moveSeq)    marker.setAnimation(null);
                    else {
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart() {

                            }

                            @Override
                            public void onAnimationEnd() {
                                isEndAnimation = true;
                            }
                        });
                        marker.setAnimation(animation);
                        marker.startAnimation();
                    }
                }catch (Throwable e){
                    // Any failure while building or starting the translate is printed and that
                    // move simply does not happen.
                    e.printStackTrace();
                }
            }
        });
        moveThread.start();

    }

    public void startRotateAnimator(final Marker marker, long duration, final RotateAnimatorCallback callback) {
        if (marker != null) {
            LatLng currentLatLng = lastPoint;
            // Heading of the segment from lastPoint to the target, in degrees (see getRotate).
            float startRotate = getRotate(currentLatLng, getTargetPoint());

            Float startFrom = marker.getRotateAngle();
            // Converts the heading into the marker's angle with the camera bearing added. For
            // example, heading -90 with bearing 0 gives 450, which the next step brings to 90.
            Float startTo = 360 - startRotate + mAMap.getCameraPosition().bearing;
            if (startTo > 360) {
                startTo = startTo - 360;
            }
            // Keeps the turn within 180 degrees of the previous end angle, however far that angle
            // has run past 0 or 360. For example, last 10 and new 350 becomes -10; last 350 and
            // new 10 becomes 370.
            while (startTo - lastMarkerRotate > 180) {
                startTo = startTo - 360;
            }
            while (startTo - lastMarkerRotate < -180) {
                startTo = startTo + 360;
            }
            lastMarkerRotate = startTo;
            RotateAnimation rotateAnimation = new RotateAnimation(startFrom, startTo);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(duration);
            // interrupted() also clears the flag; an interrupted thread sets no rotation, so its
            // callback, and therefore its translate, never runs.
            if(Thread.interrupted())    marker.setAnimation(null);
            else {
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        callback.animateFinish();
                    }
                });
                marker.setAnimation(rotateAnimation);
                marker.startAnimation();
            }
        }
    }
    /**
     * Uses latitude as x and longitude as y, so atan2(dLon, dLat) gives 0 for due north, 90 for
     * due east and 45 for equal steps north and east, within -180..180. A null point gives 0.
     */
    private float getRotate(LatLng latLng1, LatLng latLng2) {
        float rotate = 0;
        if (latLng1 != null && latLng2 != null) {
            double x1 = latLng1.latitude;
            double x2 = latLng2.latitude;
            double y1 = latLng1.longitude;
            double y2 = latLng2.longitude;
            rotate = (float) (Math.atan2(y2 - y1, x2 - x1)
                    / Math.PI * 180);
        }
        return rotate;
    }

    private void setEndRotate() {
        if (marker != null && lastPoint!= getTargetPoint()) {
            marker.setRotateAngle(lastMarkerRotate);
        }

    }

    /**
     * Raising moveSeq makes any pending startRun drop its translate; clearing the animation and
     * interrupting the thread cover a move in its rotate stage.
     */
    public void stopMove(){
        isEndAnimation=true;
        moveSeq++;
        if(marker!=null)
            marker.setAnimation(null);
        if(moveThread != null)
            moveThread.interrupt();
    }
    public Marker getMarker(){
        return marker;
    }
    public LatLng getPosition() {
        return marker==null?null:marker.getPosition();
    }

    /**
     * After this the marker is null, so getPosition returns null and the setters do nothing.
     */
    public void destroy(){
           stopMove();
           if(descriptor!=null) descriptor.recycle();
           if(marker!=null){
               marker.destroy();
               marker=null;
           }
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        // The previous icon is recycled before the new one is stored, so only the current
        // descriptor stays owned here.
        if(this.descriptor!=null)   this.descriptor.recycle();
        this.descriptor = descriptor;
        if (marker!=null)   marker.setIcon(descriptor);
    }

    public void setRotate(float v) {
        // Uses the same 360 minus heading form as startRotateAnimator with bearing 0: 90 gives
        // 270.
        if (marker!=null)   marker.setRotateAngle(360-v);
    }

    public void setVisible(boolean b) {
        if (marker!=null) marker.setVisible(b);
    }
}

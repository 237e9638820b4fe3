/*
 * Turns touches on a row of star images into a star index. The width is split evenly among the
 * children, and the touched x is divided by that slice. refreshStar then fills every star up to
 * that index before the RefreshStar callback receives it. The star loop always addresses five
 * children as ImageViews, so the layout needs at least five ImageView children, and a listener
 * must be set before the first touch.
 */
package com.dalrelin.paxapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valmetor.gbpassenger.R;

public class RefreshStarLayout extends LinearLayout {

    public void setRefreshStar(RefreshStar refreshStar) {
        this.refreshStar = refreshStar;
    }

    public RefreshStar refreshStar;
    public int size;
    private float y;
    public RefreshStarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RefreshStarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshStarLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        float x = getWidth();
        double i = (double) x / (double) this.getChildCount(); // 宽度的1/5,通过均分宽度把一个点要划大点
        double y2 = 0;
        if (event.getAction() == MotionEvent.ACTION_DOWN){//按下
            // The down x is kept in y so later moves can be measured against it.
            y = event.getX();
            y2 = event.getX();
            // With a 500 pixel width and five children each slice is 100 pixels, so a touch at x
            // 230 gives 2.3, index 2, and fills stars 0 to 2.
            double size2 = y2 / i;
            size = (int) size2;

            if (size < 0) {
                size = 0;
            }
            System.out.println("->>ACTION_DOWN"+size);
            refreshStar(size);
            refreshStar.refresh(size);
            return true;

        }


       if (event.getAction() == MotionEvent.ACTION_MOVE) {

           y2 = event.getX();
           double size2 = y2 / i;
           // Moves past the last slice are consumed without changing the rating.
           if (size2 < 5) {

               size = (int) size2;

               if (size < 0) {
                    size = 0;
               }

                // Updates only after the finger has travelled more than 50 pixels horizontally
                // from the down point, so small jitters keep the tapped rating.
                if (Math.abs(y-y2) > 50) {
                    System.out.println("->>ACTION_MOVE"+size);
                    refreshStar(size);
                    refreshStar.refresh(size);
                }



            } else {
                return true;

            }

        }

        return super.onTouchEvent(event);
    }


    public void refreshStar(int size) {

        for(int x = 0; x < 5; x++) {
            // The comparison is inclusive, so index 0 still shows one full star and index 4 or
            // more fills all five.
            if(x<=size) {
                ((ImageView)this.getChildAt(x)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.full_star));
            }else{
                ((ImageView) this.getChildAt(x)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.empty_star));
            }
        }
        isAddStart = true;
    }

    public boolean isAddStart;

    public interface RefreshStar{
        void refresh(int size);
    }
}

/*
 * Wraps a content area with a loading overlay that switches between an animated GIF, a failure
 * panel with a reload button, and the real content. Callers register content views with
 * addBindView, then drive the state with startLoading, stopLoading and failedLoading. Each of
 * these records the new status at once and queues the visibility changes through runCallBack onto
 * the UI thread. The progress, failure and reload views are looked up by child id in
 * onFinishInflate, so the layout must be inflated from XML containing them before any state method
 * runs.
 */
package com.dalrelin.paxapp.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valmetor.gbpassenger.R;

import java.util.ArrayList;

public class LoadingLayout extends RelativeLayout
{
    public enum Status
    {
        NOT_LOADED,
        LOADING,
        FAILED
    }
    public static final int NOT_LOADED = 10000;
    public static final int LOADING    = 10001;
    public static final int FAILED     = 10002;

    /** 目前状态  */
    private volatile int mStatus = NOT_LOADED;

    /** 加载中的ImageView */
    private ImageView mProgressView;
    /** 加载失败的布局, 重新请求 */
    private LinearLayout mFailedView;
    private Button mReloadButton;
    /**
     * Content views that stay hidden while loading or failed, and are shown again only by
     * stopLoading.
     */
    private ArrayList<View> mBindViewList = new ArrayList<View>();

    public LoadingLayout(Context context)
    {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        mProgressView = (ImageView) findViewById(R.id.loading_progress);
        mFailedView = (LinearLayout)findViewById(R.id.loading_failed);
        mReloadButton = (Button) findViewById(R.id.loading_reload);
    }

    public void addBindView(View v)
    {
        // Hiding the view right away keeps newly bound content out of sight until the first
        // stopLoading.
        mBindViewList.add(v);
        v.setVisibility(View.GONE);
    }

    public ImageView getProgressView()
    {
        return mProgressView;
    }

    public LinearLayout getFailedView()
    {
        return mFailedView;
    }

    public Button getReloadButton()
    {
        return mReloadButton;
    }

    public void startLoading()
    {
        // The status is written on the calling thread before the visibility work is queued, so
        // getStatus can report the new state before the screen shows it.
        mStatus = LOADING;
        runCallBack(new Runnable() {
            @Override
            public void run() {
                // Glide loads into a view on the main thread only.
                try{
                Glide
                        .with(getContext())
                        .load(R.drawable.loading_car_img)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mProgressView);
                }catch (Error e){
                    // Catching Error here lets a failed GIF load still fall through to the
                    // visibility changes below.
                    e.printStackTrace();
                }

                setVisibility(VISIBLE);
                mProgressView.setVisibility(VISIBLE);
                mFailedView.setVisibility(GONE);
                mReloadButton.setVisibility(GONE);

                for (View v : mBindViewList)
                   v.setVisibility(View.GONE);
            }
        });
    }

    public void stopLoading()
    {
        mStatus = NOT_LOADED;
        runCallBack(new Runnable() {
            @Override
            public void run() {

                setVisibility(GONE);
                mProgressView.setVisibility(View.GONE);
                mFailedView.setVisibility(GONE);
                mReloadButton.setVisibility(GONE);

                for (View v : mBindViewList)
                    v.setVisibility(View.VISIBLE);

            }
        });
    }

    public void failedLoading()
    {
        // Only the progress view is swapped for the failure panel; the layout itself stays visible
        // and the bound views stay hidden.
        mStatus = FAILED;
        runCallBack(new Runnable() {
            @Override
            public void run() {

                mProgressView.setVisibility(View.GONE);
                mFailedView.setVisibility(View.VISIBLE);
                mReloadButton.setVisibility(View.VISIBLE);
            }
        });
    }

    public int getStatus()
    {
        return mStatus;
    }

    private void runCallBack(Runnable cb)
    {
        Context ctx = getContext();
        // runOnUiThread runs the block at once when already on the UI thread and queues it
        // otherwise; non-Activity contexts fall back to this view's own message queue via post.
        if (ctx instanceof Activity)
        {
            ((Activity)ctx).runOnUiThread(cb);
        }
        else
        {
            post(cb);
        }
    }
}

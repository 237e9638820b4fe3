/*
 * Wraps Glide so callers pass a context, a source and a target. The string overloads check for a
 * null or empty URL before touching Glide. The placeholder variants then set the placeholder
 * directly, and the others return without loading. loadCircleImage adds CircleTransform, and
 * loadImageCallBack hands the decoded Bitmap to a SimpleImageLoadingListener instead of a view.
 */
package com.dalrelin.paxapp.glidehelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide 图片加载;URL为空时显示占位图
 */
public class GlideHelper {

    private GlideHelper() {
    }

    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        if (url == null || url.length() == 0) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        // The placeholder also serves as the error image, so a failed load ends on the placeholder
        // too.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // With no placeholder to fall back on, an empty URL leaves the view showing whatever it
        // had.
        if (url == null || url.length() == 0) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, int resId, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(resId).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, int placeholderRes, ImageView imageView) {
        if (url == null || url.length() == 0) {
            imageView.setImageResource(placeholderRes);
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .transform(new CircleTransform(context)).into(imageView);
    }

    /**
     * 以Bitmap加载,成功后在主线程回调;失败不回调
     */
    public static void loadImageCallBack(Context context, String url, final SimpleImageLoadingListener listener) {
        // An empty URL triggers no callback at all, just like a failed load.
        if (url == null || url.length() == 0) {
            return;
        }
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The listener is only used here, so it may be null only if the load never
                // succeeds.
                listener.onSuccess(resource);
            }
        });
    }

    /**
     * 圆形裁剪
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Crops the centered square first, e.g. a 300x200 bitmap gives size 200, x 50, y 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // Reuses a pooled bitmap of that size when Glide has one, else allocates. ARGB_8888
            // keeps an alpha channel for the area outside the circle.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader samples the square from the canvas origin, and the square is the same
            // size as the canvas, so pixels line up one to one.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            // The circle is centered with radius size/2, e.g. 100 for a 200 square, so it touches
            // all four edges.
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in the cache key of transformed images, so it must stay unique to
            // this transform.
            return "com.dalrelin.paxapp.glidehelper.GlideHelper.CircleTransform";
        }
    }
}

/*
 * Downloads the image whose URL is stored under "recommendsplashpic" in the package-named
 * preferences, so that Glide's disk cache holds it, and then records the outcome as the
 * "loadFinish" flag. Every start command re-reads the URL and starts a new load. The editor field
 * is set in onStartCommand before cachePic runs and is shared with the Glide callbacks. Each
 * callback writes the flag and then stops the service, so the service lives only as long as one
 * load.
 */
package com.valmetor.gbpassenger.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class LoadPicService extends Service {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String picUrl;

    public LoadPicService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The preferences and editor are fetched here, before cachePic, because the Glide
        // callbacks write through this editor.
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = sharedPreferences.edit();
        picUrl = sharedPreferences.getString("recommendsplashpic", "");
        cachePic(picUrl);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The loaded bitmap itself is ignored; what remains is the disk-cache entry
     * (DiskCacheStrategy.ALL keeps both source and transformed data) and the flag. Skipping the
     * memory cache keeps the bitmap out of RAM.
     */
    private void cachePic(String picUrl) {
        Glide.with(this)
                .load(picUrl)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(com.valmetor.gbpassenger.R.drawable.bg_transparent)
                .error(com.valmetor.gbpassenger.R.drawable.splash)
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onLoadStarted(Drawable placeholder) {
                              super.onLoadStarted(placeholder);
                          }

                          @Override
                          public void onLoadCleared(Drawable placeholder) {
                              super.onLoadCleared(placeholder);
                              // A cleared load counts as unfinished, so the flag is false, the
                              // same as on failure; commit writes synchronously before the service
                              // stops.
                              editor.putBoolean("loadFinish", false);
                              editor.commit();
                              LoadPicService.this.stopSelf();
                          }

                          @Override
                          public void onLoadFailed(Exception e, Drawable errorDrawable) {
                              super.onLoadFailed(e, errorDrawable);
                              editor.putBoolean("loadFinish", false);
                              editor.commit();
                              LoadPicService.this.stopSelf();

                          }

                          @Override
                          public void onResourceReady(Bitmap resource,
                                                      GlideAnimation<? super Bitmap> glideAnimation) {

                              // Only this path sets the flag to true, after Glide has delivered
                              // the bitmap and cached it on disk.
                              editor.putBoolean("loadFinish", true);
                              editor.commit();
                              LoadPicService.this.stopSelf();


                          }
                      }
                );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

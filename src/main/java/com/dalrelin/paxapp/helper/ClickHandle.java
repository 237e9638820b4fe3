/*
 * Abstract click listener carrying a data value of type T and a callback whose success result is
 * of type V; subclasses implement onClick and report through mClickCallBack. The one-argument
 * constructor leaves the data null until setData, and getContext returns null without a callback.
 */
package com.dalrelin.paxapp.helper;

import android.content.Context;
import android.view.View;

public abstract class ClickHandle<T,V> implements View.OnClickListener {
    protected ClickCallBack<T, V> mClickCallBack;
    private T mData;

    public interface ClickCallBack<T,V>{
        void onPreCallBack();
        void onSucessCallBack(int code, T t, V v);
        void onFailCallBack(int code, T t, Object msg);
        void onErrorCallBack(int code, T t, Object msg);
        Context getContext();
    }

    public ClickHandle(ClickCallBack<T,V> clickCallBack, T t){
        mClickCallBack = clickCallBack;
        mData = t;
    }

    public void setData(T data){
        mData = data;
    }
    public T getData(){
        return mData;
    }

    public ClickHandle(ClickCallBack<T, V> clickCallBack){
        mClickCallBack = clickCallBack;
    }

    public Context getContext(){
        return mClickCallBack != null ? mClickCallBack.getContext() :null;
    }
}

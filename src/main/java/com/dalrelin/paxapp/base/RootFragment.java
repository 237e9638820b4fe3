package com.dalrelin.paxapp.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrelin.paxapp.helper.DialogUtil;

/**
 * Base of the home tab fragments. onCreateView inflates the content through onCreateContentView,
 * then runs the hooks in the order onInit, onFindViews, onInitViewData, onBindListener.
 * Registers nothing on EventBus (the subclasses do, in onBindListener).
 */
public abstract class RootFragment extends Fragment {
    private View mContentView;
    private DialogUtil.PassengerDialog progressDialog;

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = onCreateContentView(inflater, container, savedInstanceState);
        onInit(savedInstanceState);
        onFindViews(savedInstanceState);
        onInitViewData();
        onBindListener();
        return mContentView;
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    protected void onFindViews(Bundle savedInstanceState) {
    }

    protected void onInitViewData() {
    }

    protected void onBindListener() {
    }

    /**
     * Looks the id up in the content view; null before it exists.
     */
    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    public void showProgress() {
        // As RootActivity: a dialog already showing is dismissed and shown again.
        Activity activity = getActivity();
        if (progressDialog == null || activity == null || activity.isFinishing()) {
            if (activity != null)
                progressDialog = DialogUtil.createLoadingDialog(activity);
        } else {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
        if (progressDialog != null && activity != null && !activity.isFinishing())
            progressDialog.show();
    }

    public void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

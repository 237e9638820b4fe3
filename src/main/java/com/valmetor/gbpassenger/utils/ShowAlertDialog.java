/*
 * Holds at most one loading dialog and one one-button alert per instance, each created through
 * DialogUtil on the stored Context. Showing either kind first closes the previous one of that
 * kind, so dialogs do not pile up.
 */
package com.valmetor.gbpassenger.utils;

import android.content.Context;

import com.dalrelin.paxapp.helper.DialogUtil;

public class ShowAlertDialog {
    private Context mContext = null;
    private DialogUtil.PassengerDialog mProgressDlg = null;  //进度框
    private DialogUtil.PassengerDialog mAlertDlg = null;  //提示弹出框

    public ShowAlertDialog(Context context){
        mContext = context;
    }

    public void showProgressDlg(String str) {
        if ( mProgressDlg != null ) {
            mProgressDlg.dismiss();
            mProgressDlg = null;
        }

        // The loading dialog cannot be cancelled by the user, so only dismissProgressDlg closes
        // it.
        mProgressDlg = DialogUtil.createLoadingDialog(mContext);
        mProgressDlg.setCancelable(false);
        mProgressDlg.show();
    }

    public void dismissProgressDlg() {
        try {
            if ( mProgressDlg != null ) {
                mProgressDlg.dismiss();
                mProgressDlg = null;
            }
        } catch ( IllegalArgumentException e ) {
            e.printStackTrace();
        }

    }

    public void showAlertDialog(String str) {
        try {

            dismissRegisterPromptDlg();
            mAlertDlg = DialogUtil.createCommonOneButtonDialog(mContext, "提示", str, "确定");
            mAlertDlg.show();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }

    /**
     * 取消正在显示的提示框
     */
    public void dismissRegisterPromptDlg() {

        // The reference is cleared only while the alert is showing; one that is already closed
        // stays held until it is replaced.
        if (mAlertDlg != null) {
            if (mAlertDlg.isShowing()) {
                mAlertDlg.dismiss();
                mAlertDlg = null;
            }
        }
    }
}

/*
 * Builds bottom-anchored share pickers that list SharePlatform entries in a grid. showAlert
 * inflates its own dialog, and on a pick it records the platform id in Constants, checks the
 * network, asks HttpRequestHelper for the share content and parses the JSON reply before calling
 * Constants.showShare. share instead takes content already fetched, builds its dialog through
 * DialogUtil, and checks that the QQ or WeChat client is usable before sharing. Every item click
 * is bracketed by NBSEventTraceEngine enter and exit calls, including on early returns.
 */
package com.valmetor.gbpassenger.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.bean.ShareInfoMsg;
import com.dalrelin.paxapp.bean.SharePlatform;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.view.ViewHolderUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Static helpers only; the one piece of state they touch is Constants.CURRENT_SHARE_PLATFORM.
 */
public final class MMAlert {

    /**
     * Declares no methods; showAlert takes an instance only as a parameter.
     */
    public static interface OnAlertSelectId {
    }

    /**
     * Same as the six-argument form with no cancel listener, so cancelling the dialog runs no
     * callback.
     */
    public static Dialog showAlert(final Context context, final ArrayList<SharePlatform> listSource,
                                   final String transactionId, final String securityCode, final OnAlertSelectId alertDo) {
        return showAlert(context, listSource, transactionId, securityCode, alertDo, null);
    }

    public static Dialog showAlert(final Context context, final ArrayList<SharePlatform> listSource, final String transactionId,
                                   final String securityCode,
                                   final OnAlertSelectId alertDo, final DialogInterface.OnCancelListener onCancel) {

        // The dialog is created first because the click listeners below capture it in order to
        // dismiss it.
        final Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.alert_dialog_menu_layout, null);
        layout.setMinimumWidth(10000);

        GridView list = (GridView) layout.findViewById(R.id.content_list);

        // The click handler below casts every item from this adapter to SharePlatform.
        AlertAdapter adapter = new AlertAdapter(context, listSource);

        list.setAdapter(adapter);

        // This button only dismisses, and Dialog runs an OnCancelListener on cancel, not on
        // dismiss, so onCancel is not called from here.
        Button btn_ylyp = (Button) layout.findViewById(R.id.btn_cancle);
        btn_ylyp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dlg.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);

                final SharePlatform s = (SharePlatform) parent.getItemAtPosition(position);
                // The id is stored before the network check, so it changes even when no request is
                // sent.
                Constants.CURRENT_SHARE_PLATFORM = s.getId();
                // The dialog closes before the request is made; the callback needs only context
                // and s.
                dlg.dismiss();
                if (!MyHelper.isNetworkConnected(context)) {
                    MyHelper.showToastNomal(context, "网络异常,请检查您的网络设置");
                } else {
                    // The callback may run after the dialog is gone; a null or empty result is
                    // dropped without any message.
                    HttpRequestHelper.getShareMsg(transactionId, s.getId(), securityCode, new ZNHttpRequestCallBack() {
                        @Override
                        public void result(Object result) {
                            if (result != null) {
                                if (!"".equals(result)) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<ShareInfoMsg>() {
                                    }.getType();
                                    // Parses the reply text as a ShareInfoMsg through the NBS Gson
                                    // wrapper.
                                    ShareInfoMsg sh = (ShareInfoMsg) NBSGsonInstrumentation.fromJson(gson, result.toString(), type);
                                    // A return code of "0" means success; any other code is turned
                                    // into a message by Constants.returnCode and shown as a toast.
                                    if (sh.getReturnCode().equals("0")) {
                                        Constants.showShare(context, sh.getTitle(), sh.getDesc(), sh.getUrl(), sh.getIcon(), s.getPlatEgName(), 0);
                                    } else {
                                        MyHelper.showToastNomal(context, Constants.returnCode(sh.getReturnCode()));
                                    }
                                }
                            }
                        }
                    });
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // Anchors the window to the bottom edge and applies the edited attributes directly to the
        // dialog.
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Touching outside cancels the dialog, so onCancel, when given, runs in that case as well
        // as on Back.
        dlg.setCanceledOnTouchOutside(true);

        if (onCancel != null)
            dlg.setOnCancelListener(onCancel);

        // The shown dialog is returned so the caller can dismiss it later.
        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    /**
     * Unlike showAlert, sh is already fetched, so a pick needs no server round trip; only the
     * network and the target client are checked.
     */
    public static void share(final Context context, final ArrayList<SharePlatform> listSource, final ShareInfoMsg sh) {

        // Anonymous adapter over listSource; getItemId is simply the position.
        final DialogUtil.PassengerDialog shareDialog = DialogUtil.createGridViewDialog(context, 0, new BaseAdapter() {
            @Override
            public int getCount() {
                return listSource.size();
            }

            @Override
            public Object getItem(int position) {
                return listSource.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final SharePlatform sharePlatform = listSource.get(position);
                // Inflates a cell only when the grid has none to recycle; ViewHolderUtil then
                // looks up the image and label inside it.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.adapter_share_grid_item, null);
                }
                ImageView img = (ImageView) ViewHolderUtil.get(convertView, R.id.img);
                TextView textView = (TextView) ViewHolderUtil.get(convertView, R.id.textView);
                img.setImageResource(sharePlatform.getPicId());
                textView.setText(sharePlatform.getPlatName());
                return convertView;
            }
        }, R.style.AnimBottom, Gravity.BOTTOM);

        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setGvItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                SharePlatform s = (SharePlatform) parent.getItemAtPosition(position);
                Constants.CURRENT_SHARE_PLATFORM = s.getId();
                shareDialog.dismiss();
                if (!MyHelper.isNetworkConnected(context)) {
                    MyHelper.showToastNomal(context, "网络异常,请检查您的网络设置");
                } else {
                    // For QQ, WeChat and WeChat Moments, sharing stops with a toast when the
                    // client is missing or unusable.
                    if (TextUtils.equals(QQ.NAME, s.getPlatEgName())) {
                        boolean isSupport = MyHelper.isQQClientAvailable(context);
                        if (!isSupport) {
                            MyHelper.showToastNomal(context, "请升级或安装QQ客户端");
                            // The exit is recorded before each early return so every
                            // onItemClickEnter has a matching exit.
                            NBSEventTraceEngine.onItemClickExit();
                            return;
                        }
                    }
                    if (TextUtils.equals(Wechat.NAME, s.getPlatEgName())) {
                        // Both WeChat targets ask ShareSDK whether the client is valid, whereas QQ
                        // is checked through MyHelper.
                        Platform platform = ShareSDK.getPlatform(s.getPlatEgName());
                        boolean isSupport = platform.isClientValid();  //判断微信客户端版本
                        if (!isSupport) {
                            MyHelper.showToastNomal(context, "请升级或安装微信客户端");
                            NBSEventTraceEngine.onItemClickExit();
                            return;
                        }
                    }
                    if (TextUtils.equals(WechatMoments.NAME, s.getPlatEgName())) {
                        Platform platform = ShareSDK.getPlatform(s.getPlatEgName());
                        boolean isSupport = platform.isClientValid();  //判断微信客户端版本
                        if (!isSupport) {
                            MyHelper.showToastNomal(context, "请升级或安装微信客户端");
                            NBSEventTraceEngine.onItemClickExit();
                            return;
                        }
                    }
                    // Any other platform name reaches this call with no client check.
                    Constants.showShare(context, sh.getTitle(), sh.getDesc(), sh.getUrl(), sh.getIcon(), s.getPlatEgName(), 2);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        shareDialog.show();
    }
}

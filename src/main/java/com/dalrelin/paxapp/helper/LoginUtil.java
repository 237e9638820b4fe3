/*
 * Treats server return code -100 as an invalid login token: checkToken detects it in a response
 * and posts a LoginTokenInvalid event, and showLoginDialogOrNot clears the stored session and
 * opens LoginActivity.
 */
package com.dalrelin.paxapp.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valmetor.gbpassenger.PaxApp;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.bean.data.LoginTokenInvalid;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtil {
    private LoginUtil() {

    }

    public static boolean checkToken(JSONObject json) {
        // A missing returnCode makes getString throw, which is caught and yields false; while
        // isShowForce is set, no event is posted and false is returned.
        try {
            String returnCode = json.getString("returnCode");
            if ("-100".equals(returnCode) && !PaxApp.instance.isShowForce) {
                EventBus.getDefault().post(new LoginTokenInvalid(-100));
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean showLoginDialogOrNot(final Context context, final int code) {

        // runOnUiThread runs the work at once on the UI thread and otherwise queues it, so true
        // may be returned before it has run.
        if (code == -100 && context instanceof Activity) {

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PaxApp.PF.clearUserInfo();

                    // apply writes the removals asynchronously.
                    SharedPreferences prefs = context.getSharedPreferences(
                            context.getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.remove("phone");
                    editor.remove("token");
                    editor.apply();
                    try {
                        // Started from the application context, which requires
                        // FLAG_ACTIVITY_NEW_TASK; a failure to start is only logged.
                        PaxApp.instance.startActivity(new Intent(PaxApp.instance, LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            return true;
        }

        return false;
    }
}

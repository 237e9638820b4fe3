package com.valmetor.gbpassenger;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrelin.paxapp.activity.ExplainActivity;
import com.dalrelin.paxapp.activity.SplashActivity;
import com.dalrelin.paxapp.home.MainActivity1;
import com.valmetor.gbpassenger.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (start.sh): runs the app under Robolectric from its launcher against the stub server
 * whose addresses come as -Dstub.http/base/pay/bus (else one in-process), follows the screens to the home and prints what each shows.
 * Left out of the normal test run (surefire excludes it; -Dtest=StartApp runs it).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (System.getProperty("stub.base") == null) {
            TestEnv.server();
        } else {
            Constants.URL_BASE = System.getProperty("stub.base");
            Constants.BUS_URL_BASE = System.getProperty("stub.bus");
            Constants.URL_PAY = System.getProperty("stub.pay");
            Constants.UPLOAD_ERROR_REPORT_URL = System.getProperty("stub.http") + "logAcqu?";
        }

        // the device stands at 天安门广场
        TestEnv.deviceAt(39.903179, 116.397755);

        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 0; step < 5 && current != null; step++) {
            startServices();
            // let the screen load what it asks the server for, and its timers run
            for (int i = 0; i < 40; i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            print(current);
            if (current instanceof MainActivity1) {
                break;
            }
            if (current instanceof ExplainActivity) {
                current.findViewById(R.id.btn_start_use).performClick();
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            current = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Runs the services the app started, as the system would. */
    private static void startServices() throws Exception {
        Intent s;
        while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s)
                    .create().startCommand(0, 1);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out.toString().trim());
    }

    /** The texts of the views shown, one group of a view group per line. */
    private static void texts(View v, StringBuilder out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 || !(v instanceof EditText) ? t.getText() : "[" + t.getHint() + "]";
            if (s.length() > 0) {
                out.append(s.toString().replace('\n', ' ')).append(" | ");
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
            if (out.length() > 0 && out.charAt(out.length() - 1) == ' ' && g.getChildCount() > 1) {
                out.append('\n');
            }
        }
    }
}

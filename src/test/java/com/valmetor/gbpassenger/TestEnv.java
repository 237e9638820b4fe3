package com.valmetor.gbpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrelin.paxapp.activity.ExplainActivity;
import com.dalrelin.paxapp.activity.LocationPickerActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.SplashActivity;
import com.dalrelin.paxapp.home.MainActivity1;
import com.valmetor.gbpassenger.utils.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/**
 * Shared test support: one stub server (the replacement of the backend) per test JVM, started
 * on first use, with the app's hosts pointed at it before the app calls out; and the steps the
 * test classes share (screens started and closed, the login, the device position, texts shown).
 */
public final class TestEnv {

    private static StubServer server;
    /** The screens start() set up, closed by closeActivities(). */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    private TestEnv() {
    }

    /** The running stub server; sets Constants.URL_BASE, BUS_URL_BASE, URL_PAY and UPLOAD_ERROR_REPORT_URL to it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = new StubServer();
            try {
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        Constants.URL_BASE = server.urlBase();
        Constants.BUS_URL_BASE = server.busUrlBase();
        Constants.URL_PAY = server.payUrl();
        Constants.UPLOAD_ERROR_REPORT_URL = server.errorReportUrl();
        return server;
    }

    /** The SMS code the server last made for the phone (what its console prints), or null. */
    public static String lastSmsCode(String phone) {
        StubServer s = server();
        synchronized (s.state) {
            State.SmsCode c = s.state.smsCodes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /**
     * Runs main-looper work until the condition holds; false after timeoutMs, stretched threefold
     * for a loaded or two-core machine (only a failing wait takes longer).
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + 3 * timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Sets up the screen (created, started, resumed) and runs the main-looper work it posts. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = keep(Robolectric.buildActivity(type, intent).setup());
        idle();
        return c.get();
    }

    /** Keeps a screen the test set up itself, to be closed by closeActivities(). */
    public static <T extends Activity> ActivityController<T> keep(ActivityController<T> c) {
        controllers.add(c);
        return c;
    }

    /** Pauses, stops and destroys the screens set up since the last call. */
    public static void closeActivities() {
        List<ActivityController<?>> open = new ArrayList<>(controllers);
        controllers.clear();
        for (ActivityController<?> c : open) {
            c.pause().stop().destroy();
        }
    }

    /** Splash → intro (first run of this version) → home. */
    public static MainActivity1 openHome() {
        SplashActivity splash = start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ExplainActivity.class.getName(), next.getComponent().getClassName());
        ExplainActivity explain = start(ExplainActivity.class, next);
        explain.findViewById(R.id.btn_start_use).performClick();
        return start(MainActivity1.class, shadowOf(explain).getNextStartedActivity());
    }

    /** Logs in on the login screen with the code the server printed for the phone. */
    public static void logIn(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.btn_login_get_code).performClick();
        assertTrue(waitFor(() -> lastSmsCode(phone) != null, 5000));
        ((EditText) login.findViewById(R.id.et_login_code)).setText(lastSmsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> PaxApp.instance.userBean != null, 5000));
    }

    /** The device's GPS reports the position (location permissions granted). */
    public static void deviceAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The next screen started (from any context), which must be of the type. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The next screen started from the activity, waited for (5 s at most), which must be of the type. */
    public static Intent awaitStarted(Activity from, Class<? extends Activity> type) {
        assertTrue(waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** On the location picker the intent opens: searches for the keyword and takes the first place. */
    public static void pickPlace(Intent pickerIntent, String keyword) {
        LocationPickerActivity picker = start(LocationPickerActivity.class, pickerIntent);
        ((EditText) picker.findViewById(R.id.et_location_search)).setText(keyword);
        ListView list = (ListView) picker.findViewById(R.id.lv_location_poi);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0, 5000));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        assertTrue(picker.isFinishing());
    }

    /** Runs main-looper work until the condition holds (asserted, 5 s at most), then idles. */
    public static void waitUntil(BooleanSupplier condition) {
        assertTrue("timed out", waitFor(condition, 5000));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts below the view, a line each. */
    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    /** The text of the latest toast (the app's toast layout), or null. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast)).getText().toString();
    }
}

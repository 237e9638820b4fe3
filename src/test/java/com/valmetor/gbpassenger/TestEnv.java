package com.valmetor.gbpassenger;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valmetor.gbpassenger.utils.Constants;

import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/**
 * Shared test support: one stub server (the replacement of the backend) per test JVM, started
 * on first use, with the app's hosts pointed at it before the app calls out.
 */
public final class TestEnv {

    private static StubServer server;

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

    /** Runs main-looper work until the condition holds; false after timeoutMs. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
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
}

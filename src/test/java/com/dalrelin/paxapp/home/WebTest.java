/*
 * Robolectric tests for web content opened from the home screen and for deep links, run against
 * the stub server's pages. The tests log in through the login helper where a screen needs a user,
 * open the page or link, then check the URL loaded into the WebView or the intent the app started.
 * Where the WebView runs no script, a test calls the page's JavaScript bridge object directly.
 * Started activities are read with next and nextStarted, which consume the queue up to the class
 * asked for, so later checks only see what came after.
 */
package com.dalrelin.paxapp.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.MySelfTripActivity;
import com.dalrelin.paxapp.activity.NormalOrderPendingActivity;
import com.dalrelin.paxapp.activity.PostPayActivity;
import com.dalrelin.paxapp.activity.WebViewActivity;
import com.dalrelin.paxapp.bean.UserBean;
import com.dalrelin.paxapp.push.WebSchemeRedirect;
import com.dalrelin.paxapp.view.LoadingLayout;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.State;

import static com.valmetor.gbpassenger.TestEnv.idle;
import static com.valmetor.gbpassenger.TestEnv.openHome;
import static com.valmetor.gbpassenger.TestEnv.start;
import static com.valmetor.gbpassenger.TestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Web pages from the home screen: the taxi tab's page and its appTaxi bridge, an ad's link in
 * WebViewActivity, and deep links (gbpassenger://carhail.example/mytrip handled on ad close; postPay
 * with the link's parameters).
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private static final String PHONE = "13700007766";

    @Before
    public void server() {
        // Called before each test for the server it sets up, and the result is not kept.
        TestEnv.server();
    }

    @After
    public void close() {
        TestEnv.closeActivities();
    }

    @Test
    public void taxiTabLoadsTheServersTaxiPageWhichGetsTheTokenThroughTheBridge() throws Exception {
        MainActivity1 home = openHome();
        // While logged out, back on the home opens the login screen.
        home.onBackPressed();
        login(home, nextStarted(home, LoginActivity.class));
        clickText(home.findViewById(R.id.tab), "出租车");
        // A one-element array lets the lambda store the WebView it found.
        WebView[] web = {null};
        // The WebView appears only once the taxi tab has built its view, and a URL is set only
        // once the page has loaded.
        waitUntil(() -> (web[0] = (WebView) home.findViewById(R.id.web)) != null && shadowOf(web[0]).getLastLoadedUrl() != null);

        String token = PaxApp.PF.getToken();
        String url = shadowOf(web[0]).getLastLoadedUrl();
        // The page URL carries the channel id and the current token as t.
        assertEquals(TestEnv.server().httpBase() + "h5/taxi.html?channelId=h5_zhuanche&t=" + token, url);
        // the page the server serves asks the bridge; Robolectric's WebView runs no script, so the
        // test calls the object the tab registered as the page would
        assertTrue(fetch(url).contains("appTaxi.getToken()"));
        // The object registered under "appTaxi" is the tab fragment itself.
        TaixServFragemnt appTaxi = (TaixServFragemnt) shadowOf(web[0]).getJavascriptInterface("appTaxi");
        appTaxi.getToken();
        // The callback is loaded through a posted task, so the test idles before reading the last
        // URL.
        idle();
        assertEquals("javascript:getTokenCallBack('" + token + "')", shadowOf(web[0]).getLastLoadedUrl());

        // an order placed on the page opens the pending screen
        appTaxi.getLoading("T100", "100", "31.2304", "121.4737", "5", null);
        idle();
        Intent pending = nextStarted(home, NormalOrderPendingActivity.class);
        assertEquals("T100", pending.getStringExtra("orderNo"));
        assertEquals("1", pending.getStringExtra("serviceType"));

        // the tab's loading frame may be started from a worker thread too
        LoadingLayout loading = (LoadingLayout) home.findViewById(R.id.loading_frame);
        // Stops the loading first so that the start below changes something visible.
        loading.stopLoading();
        idle();
        Throwable[] thrown = {null};
        // Anything thrown on the worker is kept, so the assertion can report it on the test
        // thread.
        Thread worker = new Thread(() -> {
            try {
                loading.startLoading();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        worker.start();
        // join waits for the call to finish, and idle then runs whatever it posted to the main
        // thread.
        worker.join();
        idle();
        assertNull(thrown[0]);
        assertEquals(View.VISIBLE, loading.getProgressView().getVisibility());
    }

    @Test
    public void anAdWithALinkOpensItsPage() {
        MainActivity1 home = openHome();
        View[] ad = {null};
        // The ad pager fills asynchronously, so the test waits until one of its children has a
        // click listener.
        waitUntil(() -> (ad[0] = clickableChild(adPopup().getContentView().findViewById(R.id.vp_main_ad))) != null);
        ad[0].performClick();

        WebViewActivity page = start(WebViewActivity.class, nextStarted(home, WebViewActivity.class));
        WebView web = (WebView) page.findViewById(R.id.web);
        assertEquals(TestEnv.server().httpBase() + "h5/ad.html", shadowOf(web).getLastLoadedUrl());
        // Only the end of the title is checked.
        assertTrue(((TextView) page.findViewById(R.id.head_title)).getText().toString().endsWith("安全出行"));
    }

    @Test
    public void aDeepLinkToMytripOpensTheLoginThenOnceLoggedInTheTrips() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gbpassenger://carhail.example/mytrip"));
        link.setClass(RuntimeEnvironment.getApplication(), MainActivity1.class);
        // Starts the home with the deep link as its launch intent.
        MainActivity1 home = start(MainActivity1.class, link);

        // logged out: closing the ad opens the login screen
        closeAd(home);
        login(home, nextStarted(home, LoginActivity.class));

        // logged in: the next ad close follows the link, with fromOutSide
        home.findViewById(R.id.shou_ad_img_carousel).performClick();
        closeAd(home);
        Intent trips = nextStarted(home, MySelfTripActivity.class);
        assertTrue(trips.getBooleanExtra("fromOutSide", false));

        // the link is followed once
        home.findViewById(R.id.shou_ad_img_carousel).performClick();
        closeAd(home);
        // A second close starts no trips screen, which shows the link has been used up.
        assertNull(next(home, MySelfTripActivity.class));
    }

    @Test
    public void aPostPayLinkOpensTheLinkedOrderOnlyForItsOwnCustomer() {
        Activity from = start(Activity.class, null);
        // The logged-in customer is 42.
        PaxApp.instance.userBean = new UserBean();
        PaxApp.instance.userBean.customerId = "42";

        WebSchemeRedirect.handleWebClick(from, Uri.parse("gbpassenger://carhail.example/postPay?custom_id=7&orderNo=P1"), null, true);
        // custom_id 7 does not match customer 42, so no payment screen is started.
        assertNull(next(from, PostPayActivity.class));
        WebSchemeRedirect.handleWebClick(from, Uri.parse("gbpassenger://carhail.example/postPay?custom_id=42&orderNo=P1"), null, true);
        assertEquals("P1", nextStarted(from, PostPayActivity.class).getStringExtra("orderNo"));
    }

    /** Logs in with the code the server printed; the login screen closes. */
    private void login(MainActivity1 home, Intent loginIntent) {
        State state = TestEnv.server().state;
        synchronized (state) {
            // Removes any old code, so that logIn reads the one this login requests.
            state.smsCodes.remove(PHONE);
        }
        LoginActivity login = start(LoginActivity.class, loginIntent);
        TestEnv.logIn(login, PHONE);
        waitUntil(login::isFinishing);
        assertNotNull(PaxApp.instance.userBean);
    }

    private void closeAd(MainActivity1 home) {
        // The popup is shown asynchronously, so the test waits until it is showing before it taps
        // close.
        waitUntil(() -> adPopup() != null && adPopup().isShowing());
        adPopup().getContentView().findViewById(R.id.iv_close_ad).performClick();
        idle();
    }

    private static PopupWindow adPopup() {
        // The application's most recent popup, which these tests treat as the ad.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View clickableChild(View pager) {
        // The pager is assumed to be a ViewGroup, and the first child with a click listener is
        // returned, or null when there is none.
        ViewGroup group = (ViewGroup) pager;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).hasOnClickListeners()) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    private static void clickText(View v, String text) {
        // Clicks every TextView in the tree whose text equals the given text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The next started activity of that class (earlier others are skipped), or null. */
    private static Intent next(Activity from, Class<?> cls) {
        Intent i;
        // Each call consumes one intent, so started activities of other classes are skipped and
        // lost to later calls.
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static Intent nextStarted(Activity from, Class<?> cls) {
        Intent i = next(from, cls);
        // Fails the test with the class name when no such activity was started.
        assertNotNull(cls.getSimpleName() + " not started", i);
        return i;
    }
}

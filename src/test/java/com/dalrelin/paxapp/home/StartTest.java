/*
 * Robolectric tests that run the passenger app from launch against the stub server that
 * TestEnv.server() returns. Each test changes that server's State (users, tokens, SMS and picture
 * codes, the latest version) while holding its lock, drives the activities, and waits with
 * waitUntil for the asynchronous replies. The helpers read back what the app produced: tab texts,
 * started services and activities, and shown dialogs. The @Before method makes sure the test
 * passenger exists, and the @After method closes activities and puts back a default Version, so
 * that one test's update offer does not reach the next.
 */
package com.dalrelin.paxapp.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrelin.paxapp.activity.AccountActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.bean.data.CurrentRedMessage;
import com.dalrelin.paxapp.bean.data.LoginTokenInvalid;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.service.LocationService;
import com.dalrelin.paxapp.service.LongConnService;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.TestEnv;
import com.valmetor.gbpassenger.utils.AESEncryptor;
import com.valmetor.gbpassenger.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static com.valmetor.gbpassenger.TestEnv.idle;
import static com.valmetor.gbpassenger.TestEnv.openHome;
import static com.valmetor.gbpassenger.TestEnv.start;
import static com.valmetor.gbpassenger.TestEnv.text;
import static com.valmetor.gbpassenger.TestEnv.toast;
import static com.valmetor.gbpassenger.TestEnv.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, from the launcher: splash → home with the server's tabs, login, personal center, log
 * out, one login prompt for an expired session (its -100 replies), and a newer version offered at start.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Every login in these tests uses this phone, and the stub server holds a user under it with
     * NAME.
     */
    private static final String PHONE = "13800138000";
    private static final String NAME = "李明";

    @Before
    public void server() {
        // a passenger with a name, as the server holds it
        State state = TestEnv.server().state;
        // Every read or change of the server State in this class is made while holding this lock.
        synchronized (state) {
            // The user is put only when absent, so a user already held under this phone keeps its
            // id and token.
            if (!state.usersByPhone.containsKey(PHONE)) {
                State.User u = new State.User();
                u.phone = PHONE;
                // The id comes from the server's own counter, as for any other user it creates.
                u.customerId = String.valueOf(state.nextId());
                u.name = NAME;
                state.usersByPhone.put(PHONE, u);
            }
        }
    }

    @After
    public void close() {
        TestEnv.closeActivities();
        // A fresh Version replaces any newer one that an update test set, so later tests start
        // without an update offer.
        TestEnv.server().state.latestVersion = new State.Version();
    }

    @Test
    public void splashLeadsToHomeWithTheServersTabs() throws Exception {
        MainActivity1 home = openHome();
        // The tabs come from a server reply, so the test waits for the first title before it
        // compares the whole list, order included, with what the server lists.
        waitUntil(() -> tabTitles(home).size() > 0);
        assertEquals(serverTabs(), tabTitles(home));
    }

    @Test
    public void loginWithThePrintedCodeShowsTheUserAndStartsTheLongConnection() throws Exception {
        MainActivity1 home = login(openHome());
        // The personal center is expected to be visible after this click, which the next assertion
        // checks.
        home.findViewById(R.id.btn_backspace).performClick();

        assertEquals(View.VISIBLE, home.findViewById(R.id.personal_center).getVisibility());
        assertEquals(NAME, text(home, R.id.pc_user_name));
        assertEquals(PHONE, text(home, R.id.pc_user_phone));
        // startedServices drains the queue of started services, so a second call here would find
        // it empty.
        assertTrue(startedServices().contains(LongConnService.class.getName()));
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        // The old code is removed so that lastSmsCode only becomes non-null once this click has
        // caused a new one.
        forgetSmsCode();
        login.findViewById(R.id.btn_login_get_code).performClick();
        waitUntil(() -> TestEnv.lastSmsCode(PHONE) != null && "验证码已发送".equals(toast()));
        ((EditText) login.findViewById(R.id.et_login_code)).setText("000000".equals(TestEnv.lastSmsCode(PHONE)) ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        // The toast changes away from the "sent" message once the login reply has been handled.
        waitUntil(() -> !"验证码已发送".equals(toast()));

        // The toast is expected to be the text the app gives for reply code 105.
        assertEquals(Constants.returnCode("105"), toast());
        assertNull(PaxApp.instance.userBean);
        assertFalse(login.isFinishing());
    }

    @Test
    public void aPictureCodeComesFirstWhenTheServerAsksForIt() throws Exception {
        String phone = "13900139000";
        State state = TestEnv.server().state;
        synchronized (state) {
            // SMS_BEFORE_PICTURE makes the server ask this phone for a picture code first.
            // Removing any stored code keeps lastSmsCode null until an SMS is really sent.
            state.smsSent.put(phone, State.SMS_BEFORE_PICTURE);
            state.smsCodes.remove(phone);
        }
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        login.findViewById(R.id.btn_login_get_code).performClick();
        // The picture has loaded once the ImageView has a drawable.
        waitUntil(() -> ((ImageView) login.findViewById(R.id.iv_login_pic_code)).getDrawable() != null);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_pic_code).getVisibility());
        // No SMS has been sent yet, only the picture.
        assertNull(TestEnv.lastSmsCode(phone));

        String pictureCode;
        synchronized (state) {
            // The test reads the picture code from the server state, as a user would read it off
            // the image.
            pictureCode = state.pictureCodes.get(phone);
        }
        ((EditText) login.findViewById(R.id.et_login_pic_code)).setText(pictureCode);
        // The second request carries the picture code, and this time an SMS should be sent and the
        // picture row hidden.
        login.findViewById(R.id.btn_login_get_code).performClick();
        waitUntil(() -> "验证码已发送".equals(toast()));
        assertEquals(View.GONE, login.findViewById(R.id.ll_login_pic_code).getVisibility());
        assertNotNull(TestEnv.lastSmsCode(phone));
    }

    @Test
    public void logOutReturnsToTheLoggedOutHome() throws Exception {
        MainActivity1 home = login(openHome());
        home.openpersonalCenter();
        home.findViewById(R.id.pc_log_out).performClick();
        // Logging out finishes asynchronously, and a null userBean marks its end.
        waitUntil(() -> PaxApp.instance.userBean == null);

        assertEquals(View.GONE, home.findViewById(R.id.personal_center).getVisibility());
        assertEquals("未登录", text(home, R.id.pc_user_name));
        // The stored token is emptied, not left in place.
        assertEquals("", PaxApp.PF.getToken());
        assertFalse(home.isFinishing());
    }

    @Test
    public void anExpiredSessionBringsOneLoginPromptAndTheHomeCarriesOnAfterLogin() throws Exception {
        TokenWatcher expired = new TokenWatcher();
        // The watcher is registered before the login so that it sees the trip count that follows
        // it.
        EventBus.getDefault().register(expired);
        MainActivity1 home = login(openHome());
        // the home's trip count, asked for after the login, has come back
        waitUntil(() -> expired.tripCounts > 0);
        // the session ends on the server (the token expires); the wallet's requests all answer -100
        State state = TestEnv.server().state;
        synchronized (state) {
            // After this the server rejects the token the app holds, and each reply carries -100.
            state.dropToken(state.usersByPhone.get(PHONE));
        }
        home.openpersonalCenter();
        home.findViewById(R.id.pc_wallet).performClick();
        // awaitStarted gives the intent the wallet click produced, and start builds the
        // AccountActivity from it so its requests run.
        start(AccountActivity.class, TestEnv.awaitStarted(home, AccountActivity.class));
        // Waiting for at least two -100 replies makes sure several expired replies arrived before
        // the test checks that only one login screen opened.
        waitUntil(() -> expired.count >= 2);
        EventBus.getDefault().unregister(expired);

        Intent prompt = TestEnv.nextStarted(LoginActivity.class);
        // nextStarted took the one login prompt, so nothing else may remain in the application's
        // queue of started activities.
        assertNull("a second login screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(PaxApp.instance.userBean);
        // The prompt's own intent is used, so the login runs as the app started it.
        LoginActivity login = start(LoginActivity.class, prompt);
        forgetSmsCode();
        TestEnv.logIn(login, PHONE);
        waitUntil(login::isFinishing);
        // The home that stayed open shows the name again after the new login.
        assertEquals(NAME, text(home, R.id.pc_user_name));
        assertFalse(home.isFinishing());
    }

    @Test
    public void aStoredLoginAndTheDevicesCityArePickedUpAtStart() throws Exception {
        // a fresh process with the login stored (encrypted) and the device in Beijing
        Constants.APP_VERSION = "";
        String token;
        State state = TestEnv.server().state;
        synchronized (state) {
            // A fresh token is issued on the server, so the token stored below is one the server
            // accepts.
            state.issueToken(state.usersByPhone.get(PHONE));
            token = state.usersByPhone.get(PHONE).token;
        }
        // The phone and the token are stored encrypted with the app's AES key, in the form the app
        // reads at start.
        PaxApp.PF.setPhone(AESEncryptor.encrypt(PaxApp.instance.AESKey, PHONE));
        PaxApp.PF.setToken(AESEncryptor.encrypt(PaxApp.instance.AESKey, token));
        TestEnv.deviceAt(39.903179, 116.397755);

        openHome();
        waitUntil(() -> PaxApp.instance.userBean != null);
        // Collected once, because the call drains the queue.
        List<String> services = startedServices();
        assertTrue(services.contains(LongConnService.class.getName()));
        // the system runs the location service the home started
        Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
        // The city name is set only after the location service has run with the device position
        // set above.
        waitUntil(() -> "北京".equals(PaxApp.instance.mCityName));

        assertEquals(NAME, PaxApp.instance.userBean.name);
        // The app's lookup maps the detected city to id "1".
        assertEquals("1", MyHelper.getCurCityId(PaxApp.instance.mCityName));
        // and keeps following the device
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(31.2304);
        there.setLongitude(121.4737);
        there.setTime(System.currentTimeMillis());
        // The shadow LocationManager delivers this fix to the registered listeners, as a real
        // position change would.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(there);
        // PFLocation is expected to follow the new position to Shanghai.
        waitUntil(() -> "上海".equals(PaxApp.PFLocation.getCity()));
    }

    @Test
    public void aNewerVersionIsOfferedAtStartAndDownloadedForTheInstaller() throws Exception {
        State.Version newer = new State.Version();
        // The server now reports version number 2, and its memo should appear as the offer's text.
        newer.versionNo = 2;
        newer.memo = "修复了已知问题";
        TestEnv.server().state.latestVersion = newer;
        MainActivity1 home = openHome();
        // The offer appears after a reply at start, so the test waits until a dialog holding
        // dialogContent has been shown.
        waitUntil(() -> dialogWith(R.id.dialogContent) != null);
        Dialog offer = dialogWith(R.id.dialogContent);
        assertEquals("修复了已知问题", ((TextView) offer.findViewById(R.id.dialogContent)).getText().toString());
        // This offer shows its close button.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.update_dialog_close).getVisibility());

        // This button starts the download, and the installer intent follows it.
        offer.findViewById(R.id.left_bt).performClick();
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        // The progress dialog has been dismissed once the download ended.
        assertFalse(dialogWith(R.id.dialog_progress_bar).isShowing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // from the app's own folder, which the installer may read, not from shared storage
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Nothing is written under this name to external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "示例应用.apk").exists());
        try (InputStream apk = home.getContentResolver().openInputStream(install.getData())) {
            // The whole package the stub server serves (8192 bytes) is readable through the
            // content URI.
            assertEquals(8192, apk.readAllBytes().length);
        }
    }

    @Test
    public void aForcedUpdateWithoutMemoIsOfferedAgainWhenItsDownloadFails() throws Exception {
        State.Version newer = new State.Version();
        newer.versionNo = 2;
        // A forced offer with a null memo should show the app's default text instead.
        newer.forced = true;
        newer.memo = null;
        TestEnv.server().state.latestVersion = newer;
        // a folder where the package is to be written
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "示例应用.apk");
        // A directory now stands where the package file would be written, so the first download
        // cannot be saved.
        assertTrue(apk.mkdirs());
        try {
            MainActivity1 home = openHome();
            waitUntil(() -> dialogWith(R.id.dialogContent) != null);
            Dialog offer = dialogWith(R.id.dialogContent);
            assertEquals("发现新版本,请更新!", ((TextView) offer.findViewById(R.id.dialogContent)).getText().toString());

            offer.findViewById(R.id.left_bt).performClick();
            // A failed download brings a new offer dialog, which differs from the first one.
            waitUntil(() -> dialogWith(R.id.dialogContent) != offer);
            assertFalse(dialogWith(R.id.dialog_progress_bar).isShowing());
            assertTrue(dialogWith(R.id.dialogContent).isShowing());

            // so is an error page in place of the package
            assertTrue(apk.delete());
            newer.packaged = false;
            Dialog again = dialogWith(R.id.dialogContent);
            again.findViewById(R.id.left_bt).performClick();
            waitUntil(() -> dialogWith(R.id.dialogContent) != again);
            assertFalse(dialogWith(R.id.dialog_progress_bar).isShowing());
            assertTrue(dialogWith(R.id.dialogContent).isShowing());
            // Neither failure started an installer.
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            // Also removes the folder when an assertion failed before it was deleted above.
            apk.delete();
        }
    }

    /** Back on the home ad while logged out opens the login screen; log in with the printed code. */
    private MainActivity1 login(MainActivity1 home) {
        // Runs the pending main-thread work, so the home is settled before back is pressed.
        idle();
        home.onBackPressed();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, next);
        // Clears any old code, so that logIn reads the one this login requests.
        forgetSmsCode();
        TestEnv.logIn(login, PHONE);
        waitUntil(login::isFinishing);
        assertNotNull(PaxApp.instance.userBean);
        return home;
    }

    /** The latest dialog shown (closed since or not) holding a view of the id, or null. */
    private static Dialog dialogWith(int id) {
        Dialog found = null;
        // The shown dialogs are walked in order and the last match is kept, so a re-shown offer
        // wins over an earlier one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(id) != null) {
                found = d;
            }
        }
        return found;
    }

    /** So that the code read is the one this request makes. */
    private static void forgetSmsCode() {
        State state = TestEnv.server().state;
        synchronized (state) {
            state.smsCodes.remove(PHONE);
        }
    }

    /** The tab names /passenger/navigation/group lists, in its order. */
    private static List<String> serverTabs() throws Exception {
        // setDoOutput with an empty body makes this a POST, which is how the test requests the
        // list.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.URL_BASE + "/passenger/navigation/group").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(new byte[0]);
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The reply is expected to hold the tabs in a "navigationgroup" array, each entry with a
        // "groupName".
        JSONArray groups = new JSONObject(body).getJSONArray("navigationgroup");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.length(); i++) {
            names.add(groups.getJSONObject(i).getString("groupName"));
        }
        return names;
    }

    private static List<String> tabTitles(MainActivity1 home) {
        List<String> titles = new ArrayList<>();
        // Titles are the non-empty texts under the tab bar, in view-tree order.
        collectTexts(home.findViewById(R.id.tab), titles);
        return titles;
    }

    private static void collectTexts(View v, List<String> out) {
        // Depth-first: a TextView with text is taken as it is, and an empty one is skipped.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent i;
        // Each call takes one intent off the queue, so the loop empties it.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /** Counts the -100 replies (each posts LoginTokenInvalid) and the trip counts received. */
    public static class TokenWatcher {
        int count;
        int tripCounts;

        @Subscribe
        public void on(CurrentRedMessage e) {
            tripCounts++;
        }

        @Subscribe
        public void on(LoginTokenInvalid e) {
            count++;
        }
    }
}

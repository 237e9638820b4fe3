/*
 * Tests under Robolectric the app-wide layers the screens share: the PaxApp instance and its
 * start-up objects, the PF store that keeps login data encrypted, bean JSON parsing, the
 * two-button dialog and city-id lookup. The tests work on PaxApp's static instance and PF, which
 * the application sets up before each test runs.
 */
package com.valmetor.gbpassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalrelin.paxapp.bean.CityBean;
import com.dalrelin.paxapp.bean.NavigationGroupListBean;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.valmetor.gbpassenger.utils.AESEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shared layers the screens stand on: application start, stored login, bean parsing,
 * the common dialog and the city lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLayerTest {

    @Test
    public void applicationStartsAndPfKeepsPhoneAndTokenEncrypted() throws Exception {
        PaxApp app = (PaxApp) RuntimeEnvironment.getApplication();
        // The application Robolectric built is the one PaxApp.instance points at.
        assertSame(app, PaxApp.instance);
        assertNotNull(PaxApp.PFLocation);
        assertNotNull(app.getSocketService());
        assertNotNull(app.getNetStatusWatcher());

        // Login stores them as RootActivity does: encrypted with the app's key.
        PaxApp.PF.setPhone(AESEncryptor.encrypt(app.AESKey, "13800138000"));
        PaxApp.PF.setToken(AESEncryptor.encrypt(app.AESKey, "token-1"));
        assertEquals("13800138000", PaxApp.PF.getPhone());
        assertEquals("token-1", PaxApp.PF.getToken());
        // Reads the raw preferences file to show what is stored is neither the plain number nor
        // empty.
        String stored = app.getSharedPreferences("passenger_config", Context.MODE_PRIVATE).getString("phone", "");
        assertNotEquals("13800138000", stored);
        assertTrue(stored.length() > 0);
    }

    @Test
    public void beanParseJsonFillsFieldsAndLists() throws Exception {
        NavigationGroupListBean bean = NavigationGroupListBean.parseJson("{\"returnCode\":\"0\",\"navigationgroup\":"
                + "[{\"imgUrl\":\"\",\"groupId\":3,\"groupName\":\"奥运专线\",\"groupSort\":1}]}");
        assertEquals("0", bean.returnCode);
        assertEquals(1, bean.navigationgroup.size());
        assertEquals(3, bean.navigationgroup.get(0).groupId);
        assertEquals("奥运专线", bean.navigationgroup.get(0).groupName);

        // A reply without the array still gives an empty list, not null.
        NavigationGroupListBean empty = NavigationGroupListBean.parseJson("{\"returnCode\":\"0\"}");
        assertEquals(0, empty.navigationgroup.size());
    }

    @Test
    public void twoButtonDialogShowsTitleAndMessageAndRunsOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.PassengerDialog dialog = DialogUtil.createCommonTitleDialog(activity, "提示", "确定取消订单吗？",
                R.string.app_cancel, R.string.app_ok);
        final boolean[] ok = {false};
        dialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok[0] = true;
            }
        });
        dialog.show();
        // Idling the main looper runs the dialog's pending work before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("确定取消订单吗？", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        // The right button runs the OK listener, matching app_ok being passed after app_cancel.
        dialog.findViewById(R.id.right_bt).performClick();
        assertTrue(ok[0]);
    }

    @Test
    public void curCityIdFoundOnceCityMapIsFilled() {
        // Before the map holds the city, the lookup returns an empty string.
        assertEquals("", MyHelper.getCurCityId("北京"));
        CityBean.CityEntity city = new CityBean.CityEntity();
        city.cityName = "北京";
        city.cityId = "1";
        // The map is keyed by city name; adding the entity makes the lookup return its id.
        PaxApp.instance.getCityIdMap.put(city.cityName, city);
        assertEquals("1", MyHelper.getCurCityId("北京"));
    }
}

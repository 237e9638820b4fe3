/*
 * Static helpers behind the passenger booking screens: they build request parameters and hand them
 * to HttpRequestHelper, turn car-type and fee-estimate responses into list and adapter updates,
 * and format times, tags and short texts for display. Several request helpers read their token
 * from PaxApp.PF or PaxApp.instance.userBean, and city ids come from PaxApp.instance.getCityIdMap,
 * so that shared state must be filled before those calls run. relogin writes back into that state,
 * replacing the user bean, Constants.URL_TOKEN and the encrypted stored credentials. Time helpers
 * work in epoch seconds or milliseconds. Two of them set the JVM default time zone to GMT+8 as a
 * side effect that every later date operation in the process sees.
 */
package com.dalrelin.paxapp.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.C;
import com.valmetor.gbpassenger.dailyrental.adapter.DailyRentalCarTypeAdapter;
import com.valmetor.gbpassenger.dailyrental.entity.CarType;
import com.valmetor.gbpassenger.dailyrental.view.HorizontalListView;
import com.valmetor.gbpassenger.entity.InvoiceAmountEntity;
import com.valmetor.gbpassenger.utils.AESEncryptor;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.valmetor.gbpassenger.utils.MMAlert;
import com.valmetor.gbpassenger.utils.RequestCallback;
import com.valmetor.gbpassenger.utils.ViewUtils;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.bean.CarTypeResponse;
import com.dalrelin.paxapp.bean.DailyDriverInfo;
import com.dalrelin.paxapp.bean.EstimatedInfo;
import com.dalrelin.paxapp.bean.MakeOrderPreBean;
import com.dalrelin.paxapp.bean.OrderResult;
import com.dalrelin.paxapp.bean.ShareInfoMsg;
import com.dalrelin.paxapp.bean.SharePlatform;
import com.dalrelin.paxapp.bean.UserBean;
import com.dalrelin.paxapp.bean.data.SelectDriver;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHelper {


    public static final String S_DAY = "天";
    public static final String S_HOUR = "小时";
    public static final String S_MINUTE = "分钟";
    public static final String S_SECOND = "秒";
    /**
     * ARY divides milliseconds into seconds. SECOND and MINUTE are both 60 and HOUR is 24, so
     * SECOND * MINUTE is seconds per hour (3600) and SECOND * MINUTE * HOUR is seconds per day
     * (86400), which is how getStringTime combines them.
     */
    public static final int ARY = 1000;
    public static final int SECOND = 60;
    public static final int HOUR = 24;
    public static final int MINUTE = 60;

    public static final String DATAFORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Shared key listener for dialogs: a back-key press dismisses the dialog on the down event
     * only. Returning false leaves the event unconsumed, so the dialog's own key handling still
     * runs.
     */
    public static DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dialog.dismiss();
            }
            return false;
        }
    };


    //判断网络链接是否可用
    public static boolean isNetworkConnected(Context context) {

        // Returns false when the context is null, the connectivity service is missing, or there is
        // no active network; otherwise the result is the active network's isAvailable flag.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager
                        .getActiveNetworkInfo();

                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }

    /**
     * Shows a short toast built from the custom_toast layout, placed at the bottom and raised 64
     * dp. An empty message shows nothing. A null message throws inside the try and is only
     * printed, so nothing is shown then either.
     */
    public static void showToastNomal(Context context, String meg) {
        try {
            if (!meg.equals("")) {
                View mView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
                TextView myTitle = (TextView) mView.findViewById(R.id.toast);
                myTitle.setText(meg);
                Toast toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, ViewUtils.dip2px(64));
                toast.setView(mView);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this shows exactly the same bottom-positioned toast as showToastNomal.
     */
    public static void showToastCenter(Context context, String meg) {
        showToastNomal(context, meg);
    }

    //将对象存储到SharedPreferences中
    public static void saveObjectToSP(Context context, Object obj, String PFName) {
        // Every object is stored under the single key "obj", so each preference file named by
        // PFName holds one object and a later save replaces it. obj must be Java-serializable; a
        // write failure is an IOException that is printed before the commit, leaving the previous
        // value in place. The bytes are Base64-encoded without line wraps so they fit in a
        // preference string, and getObjectFromSP reverses exactly this encoding.
        SharedPreferences sp = null;
        sp = context.getSharedPreferences(PFName, Context.MODE_PRIVATE);
        //用来装载序列化后的字节
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            oos = new ObjectOutputStream(bos);
            //将对象obj序列化为byte[]
            oos.writeObject(obj);
            //将byte[]用Base64编码为字符串s
            String s = new String(Base64.encode(bos.toByteArray(), Base64.NO_WRAP));
            //存储该字符串s到SharedPreferences中。
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("obj", s);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("ok", "存储成功");
    }

    //把对象从SharedPreferences中取出来
    public static Object getObjectFromSP(Context context, String PFName) {
        // Reads the string that saveObjectToSP wrote under "obj", decodes it with the same NO_WRAP
        // flag and deserializes it. When nothing was stored, or the bytes can't be read back into
        // an object, the caught exception leaves the result null. Callers must therefore check for
        // null and cast the result to the type they saved.
        SharedPreferences sp = context.getSharedPreferences(PFName, Context.MODE_PRIVATE);
        String productBase64 = sp.getString("obj", "");

        //读取字节
        byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.NO_WRAP);
        //封装到字节流
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        Object o = null;
        try {
            ObjectInputStream bis = new ObjectInputStream(bais);
            try {
                //再次封装成对象
                o = bis.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return o;
    }

    //判断所选司机数量是否满足各车型所需数量
    public static boolean isDriverCarTypeRight(Context context, String callType, List<CarType> myCarTypes, List<DailyDriverInfo> driverInfoList1) {
        // Only call type "2" is checked; any other value returns false at once. For each car type,
        // the drivers whose driverGroupId equals its groupId are counted. If fewer drivers are
        // chosen than the type's count, a one-button dialog is shown and true is returned, so true
        // means the selection is short. Example: a type with count 2 and only one matching driver
        // stops the loop at that type. num is reset after each type that passes, so counts never
        // carry over between types.
        if (callType.equals("2")) {
            int num = 0;
            for (int i = 0; i < myCarTypes.size(); i++) {
                for (int j = 0; j < driverInfoList1.size(); j++) {
                    if (driverInfoList1.get(j).driverGroupId.equals(myCarTypes.get(i).groupId)) {
                        num++;
                    }
                }
                if (myCarTypes.get(i).count > num) {
                    DialogUtil.PassengerDialog mmAlert = DialogUtil.createCommonOneButtonDialog(context,
                            "提示", context.getString(R.string.daily_car_type_num_wrong), "确定");
                    mmAlert.show();
                    return true;
                } else {
                    num = 0;
                }
            }
        }
        return false;
    }

    /**
     * Adds up only the positive counts and returns true while the total is 10 or less. Example:
     * counts 3, 4, -1 and 5 give 12, so the result is false.
     */
    public static Boolean isCarNumberRight(List<CarType> myCarTypes) {
        int countCar = 0;
        for (int i = 0; i < myCarTypes.size(); i++) {
            if (myCarTypes.get(i).count > 0) {
                countCar = countCar + myCarTypes.get(i).count;
            }
        }
        if (countCar > 10) {
            return false;
        } else {
            return true;
        }

    }


    //重登录
    public static boolean relogin(final Activity activity) {
        // The flag is a one-element array so the anonymous callback can write to it. Each branch
        // below, including both callback methods, sets it to false.
        final boolean[] flag = {true};
        // Both values are read from the preference file named after the app's package.
        String token = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getString("token", "");
        String phone = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE).getString("phone", "");
        // The prefs hold them AES-encrypted, as everywhere else.
        try {
            token = AESEncryptor.decrypt(PaxApp.instance.AESKey, token);
            phone = AESEncryptor.decrypt(PaxApp.instance.AESKey, phone);
        } catch (Exception e) {
            token = "";
            phone = "";
        }
        // A request goes out only when both decrypted values are non-empty. A missing value, or a
        // decryption error that blanked both, clears the flag and shows nothing.
        if (!"".equals(token) && !"".equals(phone)) {

            HttpRequestHelper.relogin(token, phone, new IRequestResultInterface() {
                @Override
                public void onSuccess(Object obj) {
                    try {
                        JSONObject jsonObject = (JSONObject) obj;
                        String returnCode = jsonObject.getString("returnCode");
                        // On return code "0", the whole response is parsed into the app's UserBean
                        // and its token becomes the global Constants.URL_TOKEN. A local LOGIN_IN
                        // broadcast with login=true then notifies listeners. Finally, the new
                        // userName and token are encrypted and stored back so the next relogin
                        // uses them; an encryption failure here is only printed and the commit
                        // still runs.
                        if (returnCode.equals("0")) {
                            Gson gson = new Gson();
                            Type userInfo = new TypeToken<UserBean>() {
                            }.getType();
                            PaxApp.instance.userBean = gson.fromJson(obj.toString(), userInfo);
                            Constants.URL_TOKEN = PaxApp.instance.userBean.token;
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(Constants.LOGIN_IN)
                                    .putExtra("login", true).putExtra("returnCode", returnCode));
                            SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Activity.MODE_PRIVATE);
                            SharedPreferences.Editor spe = sp.edit();
                            try {
                                spe.putString("phone", AESEncryptor.encrypt(PaxApp.instance.AESKey, PaxApp.instance.userBean.userName));
                                spe.putString("token", AESEncryptor.encrypt(PaxApp.instance.AESKey, PaxApp.instance.userBean.token));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            spe.commit();
                            flag[0] = false;
                        } else {
                            // Other codes are shown as the message Constants.returnCode maps them
                            // to; a network failure uses the mapping for "999".
                            showToastNomal(activity, Constants.returnCode(returnCode));
                            flag[0] = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        flag[0] = false;
                    }
                }

                @Override
                public void onFailed(String fail) {
                    showToastNomal(activity, Constants.returnCode("999"));
                    flag[0] = false;
                }
            });
        } else {
            flag[0] = false;
        }
        return flag[0];
    }

    //获取车型
    public static void getCarTypes(String cityId, final String tag, String token, final List<CarType> myCars, final BaseAdapter myAdapter, final HorizontalListView listView, final ZNHttpRequestCallBack back) {
        // The response is parsed into CarTypeResponse. Nothing happens unless returnCode is "0"
        // and the list is non-empty, and request failures are ignored, so back.result(0) runs only
        // after a successful update.
        HttpRequestHelper.queryCarTypeInfo(cityId, tag, token, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    Gson gson = new Gson();
                    Type mycarType = new TypeToken<CarTypeResponse>() {
                    }.getType();
                    CarTypeResponse data = gson.fromJson(obj.toString(), mycarType);
                    if (data.returnCode.equals("0") && data.charteredgroup.size() > 0) {
                        // Tag "1" expects myAdapter to be a DailyRentalCarTypeAdapter and refills
                        // the adapter itself. Other tags refill myCars instead and mark the
                        // adapter's first item selected, which assumes the adapter is backed by
                        // that same list. Both branches recalculate the list view's height after
                        // the data change.
                        if (tag.equals("1")) {
                            @SuppressWarnings("unchecked")
                            DailyRentalCarTypeAdapter cc = (DailyRentalCarTypeAdapter) myAdapter;
                            cc.clear();
                            cc.addAll(data.charteredgroup);
                            cc.notifyDataSetChanged();
                            ViewUtils.getTotalHeightofListView(listView);
                            back.result(0);
                        } else {
                            myCars.clear();
                            myCars.addAll(data.charteredgroup);
                            ((CarType) myAdapter.getItem(0)).tagSelect = true;
                            myAdapter.notifyDataSetChanged();
                            ViewUtils.getTotalHeightofListView(listView);
                            back.result(0);
                        }
                    }

                }
            }

            @Override
            public void onFailed(String fail) {
            }
        });
    }

    //获取车型
    public static void getCarTypes(boolean isNormalOrderType, IRequestResultInterface callback) {
        // Looks up the city id from the current location's city name and sends tag "1" when
        // isNormalOrderType is true, "0" otherwise. Without a user bean no request is made and the
        // callback is never called.
        String currCityName = PaxApp.instance.currLocCityName;
        final String cityId = getCurCityId(currCityName);
        if (PaxApp.instance.userBean != null) {
            String token = PaxApp.instance.userBean.token;
            HttpRequestHelper.queryCarTypeInfo(cityId, isNormalOrderType ? "1" : "0", token, callback);
        }
    }

    public static void getCarTypes(boolean isNormalOrderType, String cityId, IRequestResultInterface callback) {
        // Unlike the overload above, this takes the city id directly and reads the token from
        // PaxApp.PF without checking for a user bean.
        String token = PaxApp.PF.getToken();
        HttpRequestHelper.queryCarTypeInfo(cityId, isNormalOrderType ? "1" : "0", token, callback);
    }


    //获取预估
    public static void getMyFeeEstimate(String orderType, String bookingDate, String bookingStartPointLo,
                                        String bookingStartPointLa, String bookingEndPointLo,
                                        String bookingEndPointLa, String cityName, String isDoorman, String riderNumber,
                                        RequestCallback callback) {
        // All values are sent as strings. The city name becomes an id through getCurCityId, which
        // yields an empty id for an unknown city, and the isDoorman argument is sent as payFlag.
        RequestParams params = new RequestParams();
        params.add("cityId", getCurCityId(cityName));
        params.add("serviceType", orderType);
        params.add("token", PaxApp.PF.getToken());
        params.add("bookingDate", bookingDate);

        params.add("bookingStartPointLo", bookingStartPointLo);
        params.add("bookingStartPointLa", bookingStartPointLa);
        params.add("bookingEndPointLo", bookingEndPointLo);
        params.add("bookingEndPointLa", bookingEndPointLa);
        params.add("payFlag", isDoorman);
        params.add("riderPhone", riderNumber);
        HttpRequestHelper.getFeeEstimate(params, callback);
    }

    //修改预估价格显示
    public static void showFeeEstimate(String driverGrpID, List<CarType> carsType, BaseAdapter myAdapter, List<EstimatedInfo> fee) {
        // Each car type takes the fee of the estimate with the same groupId. The type matching
        // driverGrpID shows designatedDriverFee plus amount, truncated to a whole number: "12.5"
        // and "30.8" make 43.3, shown as "43". Other types show amount as the raw string. Types
        // with no matching estimate keep their previous fee.
        for (int i = 0; i < carsType.size(); i++) {
            for (int j = 0; j < fee.size(); j++) {
                if (carsType.get(i).groupId.equals(fee.get(j).groupId)) {
                    {
                        if (carsType.get(i).groupId.equals(driverGrpID)) {
                            String price = "" + (int) (Double.parseDouble(fee.get(j).designatedDriverFee) + Double.parseDouble(fee.get(j).amount));
                            carsType.get(i).fee = price;
                        } else {
                            carsType.get(i).fee = fee.get(j).amount;
                        }
                    }
                }
            }
        }
        myAdapter.notifyDataSetChanged();
    }

    //显示普通订单车辆组id

    public static String getNormalCarGroupId(List<CarType> cars) {
        // Joins the groupId of every selected car type with commas and drops the trailing comma:
        // selected ids 3 and 7 build "3,7," and return "3,7". With no selection the string stays
        // empty, and the isEmpty check returns it before substring could be called with a length
        // of -1 and throw.
        String groupIds = "";
        if (cars.size() > 0) {
            for (int i = 0; i < cars.size(); i++) {
                if (cars.get(i).tagSelect) {
                    groupIds += cars.get(i).groupId + ",";
                }
            }
        }
        if (groupIds.isEmpty()) {
            return groupIds;
        }
        return groupIds.substring(0, groupIds.length() - 1);
    }

    //显示普通订单车辆组name
    public static String getNormalCarGroupName(List<CarType> cars) {
        // Uses the same joining as getNormalCarGroupId, over groupName instead. Both walk the list
        // in the same order, so names line up with ids.
        String groupNames = "";
        if (cars.size() > 0) {
            for (int i = 0; i < cars.size(); i++) {
                if (cars.get(i).tagSelect) {
                    groupNames += cars.get(i).groupName + ",";
                }
            }
        }
        if (groupNames.isEmpty()) {
            return groupNames;
        }
        return groupNames.substring(0, groupNames.length() - 1);
    }

    //获取预估的最小值和estimateId
    public static List<String> getEstimatedAmountMin(String driverGroupId, String normalGroupId, List<EstimatedInfo> estimated) {
        // Returns a two-item list: the lowest matching estimate as a truncated whole number, then
        // its estimatedId. An estimate counts when its groupId appears in the comma-joined
        // normalGroupId. With driverGroupId "0", only amount is compared.
        List<String> myList = new ArrayList<>();
        double estimatedAmount = 0;
        String estimatedId = "";
        if (driverGroupId.equals("0")) {
            for (int i = 0; i < estimated.size(); i++) {
                if (normalGroupId.contains(estimated.get(i).groupId)) {
                    if (estimatedAmount == 0) {
                        estimatedAmount = Double.parseDouble(estimated.get(i).amount);
                        estimatedId = estimated.get(i).estimatedId;
                    } else {
                        if (estimatedAmount > Double.parseDouble(estimated.get(i).amount)) {
                            estimatedAmount = Double.parseDouble(estimated.get(i).amount);
                            estimatedId = estimated.get(i).estimatedId;
                        }
                    }
                }

            }
        } else {

            // Here the estimate whose groupId equals driverGroupId also has its
            // designatedDriverFee added before comparing. Example: A has amount 40; B has amount
            // 35 and is the driver group, with a fee of 8. B totals 43, so the result is "40" with
            // A's id.
            for (int i = 0; i < estimated.size(); i++) {
                // shiju is reset for each estimate, so the fee is added only to the driver's own
                // group.
                double shiju = 0;
                if (driverGroupId.equals(estimated.get(i).groupId)) {
                    shiju = Double.parseDouble(estimated.get(i).designatedDriverFee);
                }
                if (normalGroupId.contains(estimated.get(i).groupId)) {
                    if (estimatedAmount == 0) {
                        estimatedAmount = Double.parseDouble(estimated.get(i).amount) + shiju;
                        estimatedId = estimated.get(i).estimatedId;
                    } else {
                        if (estimatedAmount > Double.parseDouble(estimated.get(i).amount) + shiju) {
                            estimatedAmount = Double.parseDouble(estimated.get(i).amount) + shiju;
                            estimatedId = estimated.get(i).estimatedId;
                        }
                    }
                }

            }
        }
        // The cast truncates, so 39.9 becomes "39". When nothing matched, the list holds "0" and
        // an empty id.
        String amount = "" + (int) estimatedAmount;
        myList.add(amount);
        myList.add(estimatedId);
        return myList;
    }

    //根据cityName拿cityid
    public static String getCurCityId(String cityName) {
        // Returns an empty string when the city name is empty or isn't in the app's city map.
        String cityId = "";
        if (PaxApp.instance.getCityIdMap.get(cityName) != null && !cityName.equals("")) {
            cityId = PaxApp.instance.getCityIdMap.get(cityName).cityId;
        }
        return cityId;
    }

    //获取下单时预约时间
    public static String getBookingDate(Calendar dayTime) {
        // Sets the JVM-wide default time zone as a side effect. The result is epoch seconds, which
        // doesn't depend on the zone, and a null calendar means now. Example: a calendar at 90,500
        // ms since the epoch gives "90".
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        String bookingDate;
        if (dayTime == null) {
            bookingDate = "" + Calendar.getInstance(Locale.CHINA).getTimeInMillis() / ARY;
        } else {
            bookingDate = "" + dayTime.getTimeInMillis() / ARY;
        }
        return bookingDate;
    }

    //转变日期格式
    public static String getSeveralDayDate(String year, String time) {
        try {
            // Parses the date and the time joined by a space, in the default time zone, and
            // returns epoch seconds. Any parse failure is printed and the current time in seconds
            // is returned instead, so callers can't tell a bad input from now.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date d = fmt.parse(year + " " + time);
            long millSecond = d.getTime() / ARY;
            return String.valueOf(millSecond);
        } catch (Exception e) {
            e.printStackTrace();
            String bookingDate = "" + System.currentTimeMillis() / ARY;
            return bookingDate;
        }
    }

    /*
    * 计算指定时间距离当前时间的时间差 (在当前时间之后)
    * endTime 时间戳(单位：毫秒)
    * */
    public static long getLtimeFromNow(long endTime) {
        // Milliseconds from now until endTime, negative once endTime has passed.
        long time = System.currentTimeMillis();
        return endTime - time;
    }

    /**
     * 计算指定时间距离当前时间的时间差 (在当前时间之后)
     */
    public static long getLtimeFromNow(String endTime) {
        // A 0 from ConvertUtils.convert2Long is treated as a failed conversion and raises
        // IllegalArgumentException instead of returning a difference.
        long endLongtime = ConvertUtils.convert2Long(endTime);
        if (endLongtime == 0) {
            throw new IllegalArgumentException("日期转换错误");
        }
        long currTime = System.currentTimeMillis();
        return endLongtime - currTime;
    }

    //判断起始时间与当前时间差是否小于等于30分钟

    public static boolean isHalfHour(String bookingDate) {
        // True when the booking is 30 minutes (1,800,000 ms) or less away, or already past; the
        // converted value is compared as milliseconds. Example: a booking 20 minutes ahead gives
        // 1,200,000 minus 1,800,000, which is below zero, so true.
        return ConvertUtils.convert2Long(bookingDate) - System.currentTimeMillis() - 60 * 30 * ARY <= 0;
    }

    /**
     * @param bookingDate 毫秒数
     */
    public static boolean isHalfHour(long bookingDate) {
        // Same test for a millisecond value: 40 minutes ahead gives 2,400,000 minus 1,800,000,
        // which is above zero, so false.
        return getLtimeFromNow(bookingDate) - 60 * 30 * ARY <= 0;
    }


    /**
     * 将时间格式化为N天N小时N分钟
     * isMillisecond:参数是否是毫秒
     */
    public static String getStringTime(long time, boolean isMillisecond) {
        // Zero or negative times give an empty string.
        if (time <= 0) {
            return "";
        }
        String resultStr = "";
        if (isMillisecond) {
            time = time / ARY;
        }
        // Seconds are dropped, and the text starts at the largest non-zero unit; days still show 0
        // hours. Example: 5,400,000 ms with isMillisecond true is 5400 s, which is 0 days, 1 hour
        // and 30 minutes, giving "1小时30分钟". For 90,061 s, the hours are 25 % 24 = 1 and the
        // minutes 1501 % 60 = 1, giving 1 day, 1 hour, 1 minute.
        long day = time / (SECOND * MINUTE * HOUR);
        long hour = time / (SECOND * MINUTE) % HOUR;
        long minute = time / SECOND % MINUTE;
        if (day > 0) {
            resultStr = day + S_DAY + hour + S_HOUR + minute + S_MINUTE;
        } else if (hour > 0) {
            resultStr = hour + S_HOUR + minute + S_MINUTE;
        } else {
            resultStr = minute + S_MINUTE;
        }
        return resultStr;
    }

    //根据预约时间返回当天/明天
    public static String getDayTag(Calendar bookingTime) {
        // A null booking time gives an empty tag. Otherwise the JVM default time zone is changed
        // as a side effect before today is read.
        String tag = "";
        if (bookingTime != null) {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            Calendar currentTime = Calendar.getInstance(Locale.CHINA);
            int countNow = currentTime.get(Calendar.DAY_OF_YEAR);
            int bookingDate = bookingTime.get(Calendar.DAY_OF_YEAR);
            // Today compares only the day of the year. Tomorrow compares year and day, so a
            // booking on Jan 1 made on Dec 31 is tagged tomorrow. Any date other than today or
            // tomorrow gets an empty tag.
            Calendar tomorrow = (Calendar) currentTime.clone();
            // Works on a clone so currentTime itself stays on today for the comparison below.
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);
            if (countNow == bookingDate) {
                // Both tags end with a space so a time can follow them directly.
                tag = "今天 ";
            } else if (tomorrow.get(Calendar.YEAR) == bookingTime.get(Calendar.YEAR)
                    && tomorrow.get(Calendar.DAY_OF_YEAR) == bookingDate) {
                tag = "明天 ";
            }
        }
        return tag;
    }


    //获取最大开票金额
    public static void getInvoiceAmount(final TextView text, final Context context) {
        // The callback result is cast to InvoiceAmountEntity. Only return code "0" fills the
        // text_invoice_limit format with the amount and shows the view; otherwise the view keeps
        // its current text and visibility.
        HttpRequestHelper.invoiceAmount(new ZNHttpRequestCallBack() {
            @Override
            public void result(Object obj) {
                InvoiceAmountEntity bean = (InvoiceAmountEntity) obj;
                if ("0".equals(bean.returnCode)) {
                    String msg = String.format(context.getString(R.string.text_invoice_limit), bean.amount);
                    text.setText(msg);
                    text.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Writes each entry as key'value and separates entries with ^, with no separator after the
     * last; a null value becomes empty. Example: a map of a=1 and b=null gives "a'1^b'" in the
     * map's iteration order. Keys or values containing ' or ^ won't split back correctly in
     * transStringToMap.
     */
    public static String transMapToString(Map map) {
        java.util.Map.Entry entry;
        StringBuffer sb = new StringBuffer();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            entry = (java.util.Map.Entry) iterator.next();
            sb.append(entry.getKey().toString()).append("'").append(
                    null == entry.getValue() ? "" :
                            entry.getValue().toString()).append(iterator.hasNext() ? "^" : "");
        }

        return sb.toString();
    }


    /**
     * Reverses transMapToString by splitting on ^, then each part on '. A part with no value maps
     * its key to null, so "b'" comes back as b=null, not an empty string. Anything after a second
     * ' is ignored. An exception, such as one from a null input, is printed, and the map is
     * returned with whatever entries were read so far.
     */
    public static Map<String, String> transStringToMap(String mapString) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            java.util.StringTokenizer items;
            // The loop's update clause does the put after the body has built items for the current
            // part.
            for (StringTokenizer entrys = new StringTokenizer(mapString, "^"); entrys.hasMoreTokens(); map.put(
                    items.nextToken(), items.hasMoreTokens() ? items.nextToken() : null)) {
                items = new StringTokenizer(entrys.nextToken(), "'");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    //获取历史乘车人
    public static void gethistoryPassenger(RequestCallback callback) {
        String token = PaxApp.PF.getToken();
        HttpRequestHelper.gethistoryPassenger(token, callback);
    }


    public static String getSelectDrivers(SelectDriver mDriver) {
        // Returns the selected drivers' ids joined by commas, or an empty string when there is no
        // selection or it has no drivers.
        if (mDriver == null || mDriver.dailyDriverInfos == null || mDriver.dailyDriverInfos.size() < 1) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (DailyDriverInfo driverInfo : mDriver.dailyDriverInfos) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(driverInfo.driverId);
        }
        return stringBuilder.toString();
    }

    //拨打电话
    public static void callPhone(Context context, String phone) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in but doesn't place the call.
            // If starting it throws, the user sees the phone-permission message instead.
            context.startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + phone)));
        } catch (Exception e) {
            showToastCenter(context, context.getString(R.string.alert_phone_permission_forbidden));
        }
    }


    /**
     * 比较两个时间的大小
     *
     * @param time  比如 2016-07-01 15:00:05
     * @param time2 比如 2016-07-01 15:00:05
     */
    public static boolean compare2time(String time, String time2) {
        // Returns true only when time is strictly later than time2. Equal times, earlier times and
        // any string that doesn't parse as yyyy-MM-dd HH:mm:ss give false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = sdf.parse(time);
            date2 = sdf.parse(time2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.setTime(date1);
        c2.setTime(date2);

        if (c1.before(c2)) {
            return false;
        } else if (c1.after(c2)) {
            return true;
        } else if (c1.equals(c2)) {
            return false;
        }
        return false;
    }



    /**
     * Callback for updateArea, called once per item with the container, the new item view, the
     * item's index and the item itself.
     */
    private interface ShowItemCallback<T> {
        void showItem(ViewGroup viewGroup, View view, int index, T itemObj);
    }

    //分享
    public static void share(Context context, ShareInfoMsg shareInfoMsg) {
        // Returns at once on a null context or message. Otherwise it builds three targets in fixed
        // order with ids "1" to "3": WeChat friends, WeChat Moments and QQ. Each has its icon, its
        // localized label and its ShareSDK platform name, and the list goes to MMAlert.share with
        // the message.
        if (context == null || shareInfoMsg == null) return;
        ArrayList<SharePlatform> platforms = new ArrayList<SharePlatform>();
        SharePlatform weiMsg = new SharePlatform();
        weiMsg.setId("1");
        weiMsg.setPicId(R.drawable.share_wechat_friend);
        weiMsg.setPlatName(context.getResources().getString(R.string.site_weixin_friend));
        weiMsg.setPlatEgName(Wechat.NAME);

        SharePlatform frMsg = new SharePlatform();
        frMsg.setId("2");
        frMsg.setPicId(R.drawable.share_wechat_circle);
        frMsg.setPlatName(context.getResources().getString(R.string.site_weixin_circle));
        frMsg.setPlatEgName(WechatMoments.NAME);

        SharePlatform qqmsg = new SharePlatform();
        qqmsg.setId("3");
        qqmsg.setPicId(R.drawable.share_qq);
        qqmsg.setPlatName(context.getResources().getString(R.string.site_qq_friend));
        qqmsg.setPlatEgName(QQ.NAME);

        platforms.add(weiMsg);
        platforms.add(frMsg);
        platforms.add(qqmsg);
        MMAlert.share(context, platforms, shareInfoMsg);
    }

    //更改特定字体颜色
    public static Spanned bracketsChangeColor(String str, String color) {
        // Turns each bracket into HTML, so the enclosed text is coloured and the brackets
        // disappear. Example: "Total (3) seats" with "#ff0000" becomes "Total <font color=
        // #ff0000>3</font> seats". The whole string goes through Html.fromHtml, so any other
        // markup in it is interpreted too.
        String s = str;
        if (s.contains("(")) {
            s = s.replaceAll("\\(", "<font color= " + color + ">");
        }
        if (s.contains(")")) {
            s = s.replaceAll("\\)", "</font>");
        }
        return Html.fromHtml(s);
    }

    //更改特定字体颜色并变大
    public static Spanned bracketsChangeColorBig(String str, String color) {
        // Same as bracketsChangeColor, but the bracketed text is also wrapped in big, with the
        // closing tags in reverse order so they nest.
        String s = str;
        if (s.contains("(")) {
            s = s.replaceAll("\\(", "<big><font color= " + color + ">");
        }
        if (s.contains(")")) {
            s = s.replaceAll("\\)", "</font></big>");
        }
        return Html.fromHtml(s);
    }

    public static boolean isQQClientAvailable(Context context) {
        // Walks every installed package and returns true once the QQ client's package name is
        // found. It returns false when the list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    //请求下单的订单准备
    public static void makeOrderNormalResponse(MakeOrderPreBean bean, IRequestJsonCallback<OrderResult> callback) {

        // Version, token and client type come from app-wide state and are sent with every order.
        String versionName = PaxApp.currVersionName;
        String token = PaxApp.PF.getToken();
        String clientType = C.S$.MODULE$.CLIENT_TYPE();

        RequestParams params = new RequestParams();
        params.add("token", token);
        params.add("cityId", bean.cityId);
        params.add("version", versionName);
        params.add("clientType", clientType);
        params.add("bookingDate", bean.bookingDate);

        // The four text fields are URL-encoded as UTF-8 and sent only when non-empty; empty ones
        // are left out of the request.
        try {
            if (!TextUtils.isEmpty(bean.riderName)) {
                params.add("riderName", URLEncoder.encode(bean.riderName, "UTF-8"));
            }
            if (!TextUtils.isEmpty(bean.bookingStartAddr)) {
                params.add("bookingStartAddr", URLEncoder.encode(bean.bookingStartAddr, "UTF-8"));
            }
            if (!TextUtils.isEmpty(bean.bookingEndAddr)) {
                params.add("bookingEndAddr", URLEncoder.encode(bean.bookingEndAddr, "UTF-8"));
            }
            if (!TextUtils.isEmpty(bean.bookingCurrentAddr)) {
                params.add("bookingCurrentAddr", URLEncoder.encode(bean.bookingCurrentAddr, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.add("riderPhone", bean.riderPhone);
        params.add("bookingStartPointLa", bean.bookingStartPointLa);
        params.add("bookingStartPointLo", bean.bookingStartPointLo);
        params.add("bookingEndPointLa", bean.bookingEndPointLa);
        params.add("bookingEndPointLo", bean.bookingEndPointLo);
        params.add("bookingCurrentPointLo", bean.bookingCurrentPointLo);
        params.add("bookingCurrentPointLa", bean.bookingCurrentPointLa);
        // A doorman account ordering for itself forces payFlag to "1", which also overwrites the
        // caller's bean.
        if (PaxApp.PF.getIsDoorman() && !bean.isForOther) {
            bean.payFlag = "1";
        }
        params.add("payFlag", bean.payFlag);
        params.add("groupIds", bean.groupIds);
        params.add("estimatedAmount", bean.estimatedAmount);
        params.add("bookingDriverId", bean.bookingDriverId);
        params.add("isOtherDrivers", bean.isOtherDrivers);
        params.add("estimatedId", bean.estimatedId);
        params.add("bookingDrivers", bean.bookingDrivers);
        String url = "";
        // A business order goes to bussForOtherCall with fromApp. Otherwise, an order for someone
        // else, or any doorman order, goes to postCallForOthers with receiveSMS. Every other order
        // goes to postOrder with fromApp and serviceTypeId.
        if (bean.isBussniss) {
            params.add("fromApp", "1");
            url = Constants.URL_BASE + "/" + C.K$.MODULE$.bussForOtherCall();
        } else {
            if (bean.isForOther || PaxApp.PF.getIsDoorman()) {
                params.add("receiveSMS", bean.receiveSMS);
                url = Constants.URL_BASE + "/" + C.K$.MODULE$.postCallForOthers();
            } else {
                params.add("fromApp", "1");
                params.add("serviceTypeId", bean.serviceTypeId);
                url = Constants.URL_BASE + "/" + C.K$.MODULE$.postOrder();
            }
        }
        HttpRequestHelper.makeOrderNormalResponse(url, params, callback);
    }

    /**
     * An empty list hides the container and leaves its old children. Otherwise the container is
     * shown and cleared, and one view is inflated per item with attachToRoot false. Each view is
     * added in list order, then handed to the callback with its zero-based position. With a null
     * callback, the inflated views are still added but never filled.
     */
    public static <T> void updateArea(Context context, ViewGroup areaLayout, int layoutId, List<T> itemList, ShowItemCallback<T> callback){
        if(itemList.isEmpty()) {
            areaLayout.setVisibility(View.GONE);
        }else{
            areaLayout.setVisibility(View.VISIBLE);
            areaLayout.removeAllViews();

            int pos = 0;
            for (T itemData : itemList) {
                View itemView = LayoutInflater.from(context).inflate(layoutId, areaLayout, false);
                areaLayout.addView(itemView);
                if(callback != null) {
                    callback.showItem(areaLayout, itemView, pos, itemData);
                }
                pos ++;
            }
        }
    }
}

/*
 * Builds and submits a multi-day pickup order for service type "10": the user picks dates, a daily
 * departure time, start and end points, a car type and optional drivers, and the fragment shows a
 * fee estimate and deposit before sending the order. Picker activities report back through
 * EventBus events, and each handler accepts only events tagged "10". Most handlers store the
 * choice and call getFeeEstimate, which fills mEstimatedInfos; changeFeeEstimate then derives
 * estimatedAmount, estimatedId, estimateFeePre and driverFee, which makeOrder sends. Order limits
 * and the deposit rate come from two server requests started in onFindViews. A location fix is
 * reverse-geocoded into a default start point until the user picks a location.
 */
package com.dalrelin.paxapp.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.activity.CustomWebView;
import com.valmetor.gbpassenger.activity.DateTimePickerSeveralDays;
import com.valmetor.gbpassenger.common.TimeString;
import com.valmetor.gbpassenger.dailyrental.entity.CarType;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.activity.AccountActivity;
import com.dalrelin.paxapp.activity.ChooseDateActivity;
import com.dalrelin.paxapp.activity.CityPickerActivity;
import com.dalrelin.paxapp.activity.DailySelectDriverActivity;
import com.dalrelin.paxapp.activity.FeeDetailNormalActivity;
import com.dalrelin.paxapp.activity.LocationPickerActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.NormalOrderPendingActivity;
import com.dalrelin.paxapp.adapter.SeveralOrderCarTypeAdapter;
import com.dalrelin.paxapp.bean.CarTypeResponse;
import com.dalrelin.paxapp.bean.CityBean;
import com.dalrelin.paxapp.bean.EstimatedInfo;
import com.dalrelin.paxapp.bean.FeeEstimateResponse;
import com.dalrelin.paxapp.bean.PoiInfoBean;
import com.dalrelin.paxapp.bean.SeveralDayOrderLimitResponse;
import com.dalrelin.paxapp.bean.SeveralDayOrderPromptResponse;
import com.dalrelin.paxapp.bean.SeveralDaysOrderResponse;
import com.dalrelin.paxapp.bean.data.ChooseOtherDriver;
import com.dalrelin.paxapp.bean.data.SelectCity;
import com.dalrelin.paxapp.bean.data.SelectContact;
import com.dalrelin.paxapp.bean.data.SelectDriver;
import com.dalrelin.paxapp.bean.data.SelectPoiInfo;
import com.dalrelin.paxapp.bean.data.SelectSeveralDays;
import com.dalrelin.paxapp.bean.data.SelectSeveralTime;
import com.dalrelin.paxapp.bean.data.ShowAdCloseDialog;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.LocationHelper;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.helper.SpannableStringUtils;
import com.dalrelin.paxapp.helper.TDHelper;
import com.dalrelin.paxapp.view.DateUtil;
import com.dalrelin.paxapp.view.ExtraOrderSettingLayout;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick dispatches on view id for the controls bound in onBindListener and for the ones
 * handed to mOrderSettingLayout. Fields such as startCityName, startPosition, endPosition,
 * mCarType, payFlag and the order buttons are not declared here and come from HomeChildFragment.
 */
public class SeveralDaysServFragment1 extends HomeChildFragment implements View.OnClickListener {

    private RelativeLayout btnSelectCalendar;
    private TextView txtShowCalendar, txtShowPrice, price_txt_para, tvDriverFee, tvPreyPay;
    private ImageView ivAbout;
    private LocationHelper locationHelper;
    private GeocodeSearch geoSearch;
    /**
     * Once true, new location fixes no longer start a reverse geocode and late geocode results no
     * longer replace the start point. It is set by stopLocation and onLocationSelect, and nothing
     * in this class sets it back to false.
     */
    private boolean stopLoc;

    /**
     * The next four fields are filled by getOrderLimit on returnCode "0". While they are empty,
     * onClick treats the limits as not loaded and fetches them again instead of opening a picker.
     */
    private String timeStart = "";
    private String timeEnd = "";
    private String daySize = "";
    private String orderSize = "";
    /**
     * The selected dates, each formatted by TimeString.getMessageDate and joined with commas.
     * judgeTime parses each piece with the pattern yyyy-MM-dd, and the date picker, the order
     * button and makeOrder all depend on it.
     */
    private String calendar = "";

    private double driverFee;// 指定司机的费用
    /**
     * Number of selected dates. changeFeeEstimate and the car type list multiply the per-day
     * amount by it, so a per-day amount of 200 over 3 days gives a total of 600.
     */
    private int orderDays = 0;
    /**
     * Both are set by changeFeeEstimate for the selected car type and cleared when an estimate
     * returns nothing. The order button refuses to submit while estimatedAmount is empty.
     */
    private String estimatedAmount, estimatedId;
    /**
     * bookTimePre holds the first selected date and bookTimeEnd holds the daily time with seconds
     * appended. getFeeEstimate combines the two, and it will not estimate while either is empty.
     */
    private String bookTimePre = "";
    private String bookTimeEnd = "";
    private String bookingDrivers;
    /**
     * Gate for getFeeEstimate. Each check there can only clear it, so callers set it to true just
     * before calling.
     */
    private boolean canEstimate = true;
    /**
     * Deposit shown to the user and sent with the order. It stays "0" until changeFeeEstimate
     * computes it from the total and multiParamPriceRate.
     */
    private String estimateFeePre = "0";
    /**
     * The rider name and phone default to the logged-in user and are replaced by a SelectContact
     * event. pricePrompt is the text shown by the info icon.
     */
    private String rideName, ridePhone, pricePrompt;
    /**
     * The deposit fraction from getOrderPrompt, for example 0.3 for a priceRate of "30". It stays
     * 0 until that request succeeds, and a 0 rate blocks getFeeEstimate.
     */
    private double multiParamPriceRate;
    private DialogUtil.PassengerDialog mChooseCarTypeDialog, mNotifyDialog;
    private SeveralOrderCarTypeAdapter myCarTypeAdapter;
    private Map<String, String> listOrderPending = new HashMap<>();
    public boolean isAddressSwitch = false;
    /**
     * The same list instance is given to SeveralOrderCarTypeAdapter. The estimate callback writes
     * fee and feeTotal into its items in place and then notifies the adapter, so the list must not
     * be replaced after the adapter is created.
     */
    private List<CarType> carTypeList = new ArrayList<>();
    /**
     * Estimates for every car group from the last successful estimate. Switching car type or
     * drivers recomputes the display from this cache without a new request.
     */
    private List<EstimatedInfo> mEstimatedInfos = new ArrayList<>();


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_serv_several_days, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * initCity runs before checkOpenService, which looks startCityName up in the city map. The
     * dialog is only shown while the activity is alive, because showing a dialog on a finishing
     * activity can fail.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        showProgress();
        initCity();
        if (mContext != null && !mContext.isFinishing())
            checkOpenService();
    }


    public void checkOpenService() {
        // The service counts as open only when the city is known and its multiStatus is exactly
        // "0". Any other state prompts for a city; the picker answers with a SelectCity event
        // (service "10"), handled in onCitySelect.
        if (PaxApp.instance.getCityIdMap.get(startCityName) == null || !PaxApp.instance.getCityIdMap.get(startCityName).multiStatus.equals("0")) {
            DialogUtil.PassengerDialog commonTitleDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", "当前城市未开通多日接送服务，请选择服务城市!", "去选择");
            commonTitleDialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityForResult(new Intent(mContext, CityPickerActivity.class)
                            .putExtra("firstLoc", true), 83);
                    commonTitleDialog.dismiss();
                }
            });
            commonTitleDialog.show();
        }
    }

    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        super.onFindViews(savedInstanceState);
        // serviceType "10" is set here before any request or listener uses it. The event handlers
        // below compare incoming events against the same literal.
        tagPay = 3;
        btnSelectCalendar = (RelativeLayout) findViewById(R.id.layout_make_order_select_calendar);
        txtShowCalendar = (TextView) findViewById(R.id.txt_make_order_select_calendar);
        mOrderSettingLayout = (ExtraOrderSettingLayout) findViewById(R.id.extra_order_setting);
        txtShowPrice = (TextView) findViewById(R.id.price_txt);
        price_txt_para = (TextView) findViewById(R.id.price_txt_para);
        ivAbout = (ImageView) findViewById(R.id.iv_about);
        tvDriverFee = (TextView) findViewById(R.id.price_driver_fee);
        tvPreyPay = (TextView) findViewById(R.id.order_pay_pre);

        rideName = PaxApp.PF.getUserName();
        ridePhone = PaxApp.PF.getPhone();
        serviceType = "10";

        initLocation();
        initGeoSearch();
        // The limits and the price rate are fetched in parallel. Estimation stays blocked until
        // the rate arrives, and the pickers stay closed until the limits arrive.
        getOrderLimit();//获取多日接送订单限制
        getOrderPrompt();//获取加价比例及提示
        // DateUtil.map is static and outlives this fragment, so dates selected on an earlier
        // screen are cleared before the first date pick. onClick also clears it when the chosen
        // dates have expired.
        DateUtil.map.clear();
        checkCarType();

    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();

        // The payment type is reset to its default. isBussniss, read from preferences, then picks
        // which payment label the setting row shows.
        initPayType(true, 0);

        isBussniss = PaxApp.PF.getIsCompany();
        if (mOrderSettingLayout != null)
            mOrderSettingLayout.setmPayType((isBussniss ? "机构支付" : "个人支付"));


        // The discount text is shown only when preferences hold a non-empty message and the
        // discount switch is on. Otherwise the text is cleared.
        if (!TextUtils.isEmpty(PaxApp.PF.getDiscountMessage()) && PaxApp.PF.getDiscountSwitch())
            mOrderSettingLayout.setestFeeAd(PaxApp.PF.getDiscountMessage());
        else
            mOrderSettingLayout.setestFeeAd("");

    }


    @Override
    protected void onBindListener() {
        super.onBindListener();

        // The EventBus registration is paired with unregister in onDestroy. Every @Subscribe
        // method in this class receives events only between the two calls.
        EventBus.getDefault().register(this);

        btnSelectCalendar.setOnClickListener(this);
        btnOrderTime.setOnClickListener(this);
        btnUpAddress.setOnClickListener(this);
        btnDownAddress.setOnClickListener(this);
        btnMakeOrder.setOnClickListener(this);
        ivAbout.setOnClickListener(this);
        mOrderSettingLayout.setPassengerListentr(serviceType);
        mOrderSettingLayout.setDriverListentr(this);
        mOrderSettingLayout.setCarTypeListentr(this);
        mOrderSettingLayout.setEstFeeOnclickListentr(this);
        mOrderSettingLayout.setPayTypeListentr(this);
    }

    /**
     * 获取订单限制配置
     */
    private void getOrderLimit() {
        // Runs only for a logged-in user, because the request needs the token. A server error
        // shows a toast, and a network failure is ignored, so the fields stay empty and the next
        // tap on a picker retries.
        if (PaxApp.instance.userBean != null) {

            HttpRequestHelper.getOrderLimitResponse(PaxApp.instance.userBean.token, new IRequestResultInterface() {
                @Override
                public void onSuccess(Object o) {
                    if (o != null) {
                        Gson gson = new Gson();
                        String json = o.toString();
                        Type type = new TypeToken<SeveralDayOrderLimitResponse>() {
                        }.getType();
                        SeveralDayOrderLimitResponse data = gson.fromJson(json, type);
                        if (data.returnCode.equals("0")) {
                            timeStart = data.timeStart;
                            timeEnd = data.timeEnd;
                            daySize = data.daySize;
                            orderSize = data.orderSize;
                        } else
                            MyHelper.showToastNomal(mContext, Constants.returnCode(data.returnCode));
                    }

                }

                @Override
                public void onFailed(String s) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops late events from touching views of a destroyed fragment. The
        // location helper is stopped so fixes are no longer delivered.
        EventBus.getDefault().unregister(this);
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    private void initLocation() {
        // Each fix updates the app-wide location record. While stopLoc is false, it also asks for
        // a reverse geocode within 200 metres of the point, and the answer arrives in the listener
        // set up by initGeoSearch.
        locationHelper = new LocationHelper(mContext, new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation bdLocation) {
                if (bdLocation != null) {
                    PaxApp.PFLocation.updateLocationInfo(bdLocation);
                    RegeocodeQuery option = new RegeocodeQuery(new LatLonPoint(bdLocation.getLatitude(), bdLocation.getLongitude()), 200, GeocodeSearch.AMAP);
                    if (!stopLoc)
                        geoSearch.getFromLocationAsyn(option);
                }
            }
        });
        locationHelper.startLocation();

    }

    private void initGeoSearch() {
        geoSearch = new GeocodeSearch(mContext);
        // Turns a reverse-geocode answer into a start point made from the first nearby POI.
        // Answers with a non-success code, no address or no POIs are dropped.
        geoSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (result != null) {

                    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                        result.getRegeocodeQuery();
                        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                        if (regeocodeAddress != null && regeocodeAddress != null) {

                            String city = regeocodeAddress.getCity();
                            List<PoiItem> poiList = regeocodeAddress.getPois();

                            if (poiList != null && poiList.size() > 0) {
                                PoiItem info = poiList.get(0);
                                PoiInfoBean bean = new PoiInfoBean();
                                bean.name = info.getTitle();
                                bean.uid = info.getPoiId();
                                bean.address = info.getSnippet();
                                // A city name ending in 市 has that last character removed so it
                                // can match the app's city names. If the name lacks that suffix,
                                // bean.city stays unset and the start-city check below fails for
                                // any non-null startCityName.
                                if (!TextUtils.isEmpty(city) && city.substring(city.length() - 1, city.length()).equals("市"))
                                    bean.city = city.substring(0, city.length() - 1);
                                // The POI entrance point is preferred as the pickup coordinate,
                                // and the POI's own point is used only when no entrance is given.
                                if (info.getEnter() != null) {
                                    bean.location = new LatLng(info.getEnter().getLatitude(), info.getEnter().getLongitude());

                                } else {
                                    bean.location = new LatLng(info.getLatLonPoint().getLatitude(), info.getLatLonPoint().getLongitude());
                                }

                                // stopLoc is checked again because the answer may arrive after the
                                // user picked a start point by hand. The POI becomes the start
                                // point only if its city is known to the app and equals the
                                // current start city.
                                if (!stopLoc && !("".equals(MyHelper.getCurCityId(bean.city))) && TextUtils.equals(startCityName, bean.city)) {
                                    startPosition = bean;
                                    btnUpAddress.setText(bean.name);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * Switches the order button to its active background once dates, daily time and both points
     * are set. This method never switches it back, and it is called after a successful estimate.
     */
    private void checkParams() {
        if (txtShowCalendar.getText().toString().length() != 0 && !("").equals(txtShowCalendar.getText() + "") && txtOrderTime.getText().toString().length() != 0 && (startPosition != null) && (endPosition != null)) {
            btnMakeOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_address_pressed_round));
        }
    }

    @Override
    public void onClick(View v) {

        // One Bundle serves every branch. Each branch puts only the extras its target screen
        // reads.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.layout_make_order_select_calendar:
                TDHelper.onEvent(mContext, "行程日期", TDHelper.getServerType(serviceType));

                // An empty orderSize means the limits are not loaded yet. The tap then only
                // triggers a fetch, and the user has to tap again to open the picker.
                if (!("").equals(orderSize)) {
                    // Dates that are no longer after today are dropped before the picker opens, so
                    // the picker starts from an empty selection.
                    if (!judgeTime()) {
                        DateUtil.map.clear();
                        calendar = "";
                        txtShowCalendar.setText("");
                    }
                    bundle.putString("daySize", daySize);
                    bundle.putString("orderSize", orderSize);
                    bundle.putString("serviceType", serviceType);
                    IntentUtil.redirect(mContext, ChooseDateActivity.class, false, bundle);
                } else
                    getOrderLimit();

                break;
            case R.id.layout_make_order_time:
                TDHelper.onEvent(mContext, "每日出发时间", TDHelper.getServerType(serviceType));

                // timeStart and timeEnd bound the daily departure time the picker offers. They
                // come from the same limit response as orderSize.
                if (!("").equals(timeStart)) {
                    bundle.putString("timeStart", timeStart);
                    bundle.putString("timeEnd", timeEnd);
                    bundle.putString("serviceType", serviceType);
                    IntentUtil.redirect(mContext, DateTimePickerSeveralDays.class, false, bundle);
                } else
                    getOrderLimit();

                break;
            case R.id.top_btn_right_price_description:
                // The price description page needs a logged-in user. It receives the current start
                // city's id and the service type.
                if (PaxApp.instance.userBean == null)
                    startActivity(new Intent(mContext, LoginActivity.class));
                else
                    startActivity(new Intent(mContext, CustomWebView.class)
                            .putExtra("type", "jgsm")
                            .putExtra("cityId", MyHelper.getCurCityId(startCityName))
                            .putExtra("serviceId", serviceType));
                break;
            case R.id.btn_make_order:

                // Each missing input makes the tap return silently. Only expired dates give
                // visible feedback, by clearing the date label.
                if (txtShowCalendar.getText().toString().length() == 0)
                    return;

                else if (!judgeTime()) {
                    DateUtil.map.clear();
                    calendar = "";
                    txtShowCalendar.setText("");
                    return;
                } else if (txtOrderTime.getText().toString().length() == 0)
                    return;
                else if (startPosition == null)
                    return;
                else if (endPosition == null)
                    return;
                else {
                    // No estimate is stored for the selected car type yet. canEstimate is set back
                    // to true because an earlier failed check may have cleared it, and the tap
                    // then only starts a new estimate.
                    if (TextUtils.isEmpty(estimatedAmount)) {
                        MyHelper.showToastCenter(mContext, getString(R.string.alert_no_carFee));
                        canEstimate = true;
                        getFeeEstimate();
                        return;
                    }

                    // Taps within 3000 ms of the previous tap are ignored, and each ignored tap
                    // also moves clickTime forward. With taps at 0 s, 2 s and 4 s, only the first
                    // one orders, because 4 − 2 is still under 3.
                    if (System.currentTimeMillis() - clickTime < 3000) {
                        clickTime = System.currentTimeMillis();
                        return;
                    }
                    clickTime = System.currentTimeMillis();
                    makeOrder(false);
                }
                break;
            case R.id.txt_make_order_end_address:
                // Opening either location picker stops location updates, so a late reverse geocode
                // cannot overwrite the point the user is about to choose. The start picker also
                // receives the current startPosition and the multiStatus flag.
                bundle.putString("serviceType", serviceType);
                bundle.putBoolean("DOWNICON", true);
                bundle.putString("cityName", endCityName);
                IntentUtil.redirect(mContext, LocationPickerActivity.class, false, bundle);
                stopLocation();
                break;
            case R.id.txt_make_order_start_address:
                bundle.putString("serviceType", serviceType);
                bundle.putBoolean("DOWNICON", false);
                bundle.putBoolean("multiStatus", true);
                bundle.putString("cityName", startCityName);
                bundle.putParcelable("startPosition", startPosition);
                IntentUtil.redirect(mContext, LocationPickerActivity.class, false, bundle);
                stopLocation();
                break;
            case R.id.car_type:
                // The car type dialog exists only after car types have loaded. Until then the tap
                // reloads them.
                if (mChooseCarTypeDialog != null) {

                    mChooseCarTypeDialog.show();
                } else {
                    checkCarType();
                }
                break;
            case R.id.pay_type:
                TDHelper.onEvent(mContext, "支付方式", TDHelper.getServerType(serviceType));
                payTypeShow();
                break;
            case R.id.driver:
                TDHelper.onEvent(mContext, "指定司机", TDHelper.getServerType(serviceType));
                // Driver choice depends on the car group, so without a car type the car types are
                // loaded first. Otherwise the picker receives the group, the city id and the
                // drivers already chosen, or an empty list.
                if (mCarType == null) {
                    checkCarType();
                } else {
                    DailySelectDriverActivity.show(mContext, serviceType, mCarType.groupId, MyHelper.getCurCityId(startCityName), mSelectDriver == null ? new ArrayList() : mSelectDriver.dailyDriverInfos);
                }
                break;
            case R.id.rl_est_fee:
                // Opens the fee detail for the estimate that matches the selected car group. It
                // opens only when trip time and distance from the last estimate are both known.
                for (EstimatedInfo estimatedInfo : mEstimatedInfos) {
                    if (TextUtils.equals(mCarType.groupId, estimatedInfo.groupId)) {
                        if (!TextUtils.isEmpty(carEstimatesTime) && !TextUtils.isEmpty(carEstimatesDistance)) {
                            TDHelper.onEvent(mContext, "车费预估", TDHelper.getServerType(serviceType));
                            FeeDetailNormalActivity.show(mContext, isChooseDriver, serviceType, carEstimatesTime,
                                    carEstimatesDistance, startCityName, mCarType, estimatedInfo);
                        } else {

                            return;
                        }
                    }
                }
                break;
            case R.id.iv_about:
                // pricePrompt comes from getOrderPrompt. A new dialog is built on every tap and
                // kept in mNotifyDialog.
                mNotifyDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", pricePrompt, "我知道了");
                mNotifyDialog.show();
                break;
        }
    }

    /**
     * Clears every driver choice. Drivers are chosen per car group, so checkCarType and a change
     * of car type both call this.
     */
    private void initChooseDriver() {
        mSelectDriver = null;
        bookingDrivers = "";
        isChooseDriver = false;
        mOrderSettingLayout.setDriver("");
    }

    /**
     * Sets stopLoc before stopping the helper, so a geocode already in flight is ignored when it
     * returns.
     */
    private void stopLocation() {
        stopLoc = true;
        locationHelper.stopLocation();
    }

    /**
     * 判断日期可用
     */
    private boolean judgeTime() {
        // Returns true only if every date in calendar is strictly after today. A date in the
        // current year needs a later day of year, a date in an earlier year fails, and a date in a
        // later year passes. If today is day 100, day 100 fails and day 101 passes. An empty
        // calendar splits into one empty piece, which fails to parse, so the method returns false.
        boolean valid = false;

        try {
            String[] strs = calendar.split(",");
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            Date nowTime = new Date(System.currentTimeMillis());
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(nowTime.getTime());

            for (String str : strs) {
                Calendar cc = Calendar.getInstance();
                cc.setTimeInMillis(sf.parse(str).getTime());

                if (cc.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
                    if (!(cc.get(Calendar.DAY_OF_YEAR) > c.get(Calendar.DAY_OF_YEAR)))
                        return valid;
                } else if (cc.get(Calendar.YEAR) < c.get(Calendar.YEAR))
                    return valid;
            }
            valid = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * 获取车费预估
     */
    public void getFeeEstimate() {
        // These checks can only clear canEstimate; nothing in this method sets it back. Each
        // selection handler and the car-type load set it to true before calling here, so a new
        // selection re-runs all the checks from scratch.
        if (TextUtils.isEmpty(bookTimePre)) {
            canEstimate = false;
        }

        if (startPosition == null) {
            canEstimate = false;
        }


        if (endPosition == null) {
            canEstimate = false;
        }

        if (TextUtils.isEmpty(bookTimeEnd)) {
            canEstimate = false;
        }
        if (TextUtils.isEmpty(txtShowCalendar.getText().toString())) {
            canEstimate = false;
        }
        if (multiParamPriceRate == 0) {
            canEstimate = false;
        }
        // The estimate is shown for the chosen car type, so it waits for the car types to load.
        if (mCarType == null) {
            canEstimate = false;
        }

        if (canEstimate) {
            int type = Integer.parseInt(serviceType);
            Calendar mCalendar = this.mCalendar;

            if (startPosition != null && endPosition != null) {
                String startLat = String.valueOf(startPosition.location.latitude);
                String startLng = String.valueOf(startPosition.location.longitude);
                String endLat = String.valueOf(endPosition.location.latitude);
                String endLng = String.valueOf(endPosition.location.longitude);

                // The request date is built from the first selected date and the daily time.
                // Coordinates go as strings with longitude before latitude, and payFlag and
                // ridePhone are sent as currently set.
                MyHelper.getMyFeeEstimate(type + "", MyHelper.getSeveralDayDate(bookTimePre, bookTimeEnd), startLng, startLat, endLng, endLat, startCityName, payFlag, ridePhone, new IRequestJsonCallback<FeeEstimateResponse>() {
                    @Override
                    protected FeeEstimateResponse parseResponse(String resultJson) throws JSONException {
                        return FeeEstimateResponse.parseJson(resultJson);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissProgress();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // The retry button calls getFeeEstimate again with canEstimate as it
                        // stands, so the checks run against the current selection.
                        final DialogUtil.PassengerDialog commonOneButtonDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", "预估费用失败，点击确定重试", "确定");
                        commonOneButtonDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                commonOneButtonDialog.dismiss();
                                getFeeEstimate();

                            }
                        });
                        commonOneButtonDialog.show();
                    }

                    @Override
                    public void onResponse(int statusCode, FeeEstimateResponse response, String errMsg) {
                        // An estimate counts only if the response holds at least one entry. Any
                        // other response clears the stored amount and id, which blocks the order
                        // button, and hides the estimate rows.
                        if (response != null && response.estimated != null && response.estimated.size() > 0) {
                            checkParams();
                            mEstimatedInfos.clear();
                            mEstimatedInfos.addAll(response.estimated);
                            carEstimatesTime = response.costTime;
                            carEstimatesDistance = response.mileage;

                            // Each car type receives its per-day fee and a total of fee ×
                            // orderDays for the list. For example, an amount of "150" over 4 days
                            // gives a feeTotal of "600". The amount must be an integer string.
                            for (int i = 0; i < carTypeList.size(); i++) {
                                for (int j = 0; j < mEstimatedInfos.size(); j++) {
                                    if (carTypeList.get(i).groupId.equals(mEstimatedInfos.get(j).groupId)) {
                                        carTypeList.get(i).fee = mEstimatedInfos.get(j).amount;
                                        carTypeList.get(i).feeTotal = "" + Integer.valueOf(mEstimatedInfos.get(j).amount) * orderDays;
                                    }
                                }
                            }

                            myCarTypeAdapter.notifyDataSetChanged();
                            // Recomputes the displayed total, deposit and driver fee for the
                            // selected car type from the new cache.
                            changeFeeEstimate();
                        } else {
                            mEstimatedInfos.clear();
                            estimatedAmount = "";
                            estimatedId = "";
                            mOrderSettingLayout.setEstFeeVisibility(View.GONE);
                            mOrderSettingLayout.setEstFeeAdVisibility(View.GONE);
                        }
                    }
                });
            }

        }
    }

    public void checkCarType() {
        showProgress();
        // Car types are loaded only for a logged-in user with a known start city.
        if (PaxApp.instance.userBean != null && !TextUtils.isEmpty(startCityName)) {

            checkCarType(false, MyHelper.getCurCityId(startCityName), new CallBack<CarTypeResponse>() {
                @Override
                public void onSuccess(CarTypeResponse response) {
                    dismissProgress();
                    if (response != null && response.charteredgroup.size() > 0) {
                        carTypeList.clear();
                        carTypeList.addAll(response.charteredgroup);
                        // The first car type flagged "1" in defaultSelection becomes the
                        // selection, and index 0 is used when none is flagged. With flags "0",
                        // "1", "1" the choice is index 1.
                        int size = carTypeList.size(), choosePos = 0;
                        for (int i = 0; i < size; i++) {
                            if ("1".equals(carTypeList.get(i).defaultSelection)) {
                                choosePos = i;
                                break;
                            }
                        }

                        mCarType = response.charteredgroup.get(choosePos);
                        mCarType.tagSelect = true;

                        mOrderSettingLayout.setCarType(mCarType.groupName, mCarType.selectedImgUrl);

                        // A new car list invalidates any chosen drivers, so they are cleared
                        // before the adapter and dialog are rebuilt.
                        initChooseDriver();
                        myCarTypeAdapter = new SeveralOrderCarTypeAdapter(mContext, carTypeList, new SeveralOrderCarTypeAdapter.OnCarItemClickListener() {
                            @Override
                            public void onItemClick(int position, CarType bean) {
                                mChooseCarTypeDialog.dismiss();
                                // The comparison is by reference, so tapping the already selected
                                // item only closes the dialog.
                                if (mCarType != bean) {
                                    mCarType = bean;
                                    TDHelper.onEvent(mContext, mCarType.groupName, TDHelper.getServerType(serviceType));

                                    mOrderSettingLayout.setCarType(bean.groupName, bean.selectedImgUrl);
                                    initChooseDriver();
                                    // A change of car type reuses the cached estimates, which
                                    // cover every group, instead of sending a new request.
                                    if (canEstimate && mEstimatedInfos != null) {
                                        changeFeeEstimate();
                                    }

                                    mChooseCarTypeDialog.dismiss();
                                }
                            }
                        });
                        mChooseCarTypeDialog = initChooseSeveralCarTypeDialog(myCarTypeAdapter);
                        // Old estimates belong to the previous city or car list and are dropped.
                        // changeFeeEstimate then returns early on the empty cache, and a new
                        // estimate is forced.
                        mEstimatedInfos.clear();
                        changeFeeEstimate();
                        canEstimate = true;
                        getFeeEstimate();
                    }
                }

                @Override
                public void onFail(String msg) {
                    try {
                        dismissProgress();
                        // The retry button reloads the car types. An exception while building the
                        // dialog is only logged.
                        final DialogUtil.PassengerDialog commonOneButtonDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", "车型信息加载失败，点击重新加载", "确定");
                        commonOneButtonDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                checkCarType();
                                commonOneButtonDialog.dismiss();
                            }
                        });
                        commonOneButtonDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoosePassengerEvent(SelectContact data) {
        if (data != null && TextUtils.equals(data.serviceType, "10")) {
            // The name 我 selects the user's own name from preferences. Any other name is used as
            // given.
            if (TextUtils.equals("我", data.name)) {
                rideName = PaxApp.PF.getUserName();
            } else {
                rideName = data.name;
            }

            ridePhone = data.phone;

            mSelectContact = data;

            // isOrderOthers still holds the previous rider here. The payment type is reset to its
            // default, with the personal or company label, only when the rider switches between
            // the user and someone else. If the rider stays the same, initPayType receives -1.
            if (isOrderOthers) {
                if (data.isMe) {
                    initPayType(true, 0);
                    if (PaxApp.PF.getIsCompany()) {
                        isBussniss = true;
                        mOrderSettingLayout.setmPayType("机构支付");
                    } else {
                        isBussniss = false;
                        payFlag = "0";
                        mOrderSettingLayout.setmPayType("个人支付");
                    }
                } else {
                    initPayType(true, -1);

                }

            } else {
                if (data.isMe) {
                    initPayType(true, -1);
                } else {
                    initPayType(true, 0);
                    if (PaxApp.PF.getIsCompany()) {
                        isBussniss = true;
                        mOrderSettingLayout.setmPayType("机构支付");
                    } else {
                        isBussniss = false;
                        payFlag = "0";
                        mOrderSettingLayout.setmPayType("个人支付");
                    }
                }

            }

            // Updated after the payment branches, because those branches compare against the old
            // value.
            isOrderOthers = data.isMe ? false : true;

            mOrderSettingLayout.setPassenger(isOrderOthers ? data.name : "本人乘车");

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReMakeOrder(final ChooseOtherDriver data) {
        // Handles a notice that the appointed drivers did not answer. Accepting resubmits the
        // order open to other drivers: isOtherDrivers becomes "1", the booking list is emptied,
        // and makeOrder(true) keeps those values and sends a driver fee of 0.
        if (data != null && TextUtils.equals("10", data.serviceTypeId)) {
            final DialogUtil.PassengerDialog commonTitleDialog = DialogUtil.createCommonTitleDialog(mContext, mContext.getResources().getString(R.string.app_tip),
                    mContext.getResources().getString(R.string.no_appointed_driver_response), "取消", "接受");
            commonTitleDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isOtherDrivers = "1";
                    bookingDrivers = "";
                    makeOrder(true);
                    commonTitleDialog.dismiss();
                }
            });

            commonTitleDialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonTitleDialog.dismiss();
                }
            });
            commonTitleDialog.show();
        }
    }

    /**
     * Runs on the posting thread. A new city drops the old start point and drivers and reloads
     * the city's car types.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onCitySelect(SelectCity data) {
        CityBean.CityEntity city = data.cityEntity;
        if (TextUtils.equals(data.serviceType, "10")) {
            // Both cities follow the new selection. Only the start point is cleared, and
            // checkCarType starts a new estimate once the city's car types load.
            startCityName = city.cityName;
            endCityName = city.cityName;
            startPosition = null;
            btnUpAddress.setText("");
            checkCarType();
            cleanDrivers();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseTimeEvent(SelectSeveralTime data) {
        if (data != null && TextUtils.equals(data.serviceType, "10")) {
            String mTime = data.time;
            // For a picked time of 08:30, the label becomes 每日08:30 and bookTimeEnd becomes
            // 08:30:00. makeOrder later removes the 每日 prefix from the label to rebuild the same
            // value.
            txtOrderTime.setText("每日" + mTime);
            bookTimeEnd = mTime +":00" ;
            canEstimate = true;
            getFeeEstimate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelect(SelectPoiInfo data) {
        if (data != null && TextUtils.equals(data.serviceType, "10")) {
            stopLoc = true;
            // downLoc marks the end point, whose city becomes endCityName. Picking any location
            // stops automatic start-point updates.
            if (data.downLoc) {
                isUsually = false;
                endPosition = data.poiInfo;
                btnDownAddress.setText(endPosition.name);
                endCityName = endPosition.city;
                canEstimate = true;
                getFeeEstimate();
            } else {
                startPosition = data.poiInfo;
                btnUpAddress.setText(startPosition.name);
                // Car types and prices are per city, so a start point in a new city reloads car
                // types and clears drivers. The estimate then runs when the car types arrive, and
                // a start point in the same city is estimated right away.
                if (!startCityName.equals(startPosition.city)) {
                    startCityName = startPosition.city;
                    checkCarType();
                    cleanDrivers();
                } else {
                    canEstimate = true;
                    getFeeEstimate();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverSelect(SelectDriver data) {
        if (data != null && TextUtils.equals(data.serviceType, "10")) {
            mSelectDriver = data;
            // An empty driver list clears the driver label and turns off the designated-driver
            // fee. The fee is recomputed from cached estimates without a request.
            isChooseDriver = mSelectDriver.dailyDriverInfos.size() > 0 ? true : false;
            if (mSelectDriver.dailyDriverInfos.size() == 0)
                mOrderSettingLayout.setDriver("");
            else
                mOrderSettingLayout.setDriver("您指定" + mSelectDriver.dailyDriverInfos.size() + "位司机");
            changeFeeEstimate();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeveralDaysSelect(SelectSeveralDays data) {
        if (data != null && TextUtils.equals(data.serviceType, "10")) {
            calendar = "";
            String str = "";
            List<Long> myCalendars = data.list;
            orderDays = myCalendars.size();
            // Up to five dates are listed one by one, separated by commas. Six or more show the
            // first and last date joined by a dash plus a total-day string, which is parsed as
            // HTML.
            if (myCalendars.size() <= 5) {
                for (int i = 0; i < myCalendars.size(); i++) {
                    if (i < myCalendars.size() - 1) {
                        str = str + TimeString.getMessageShortDate(myCalendars.get(i)) + ",";
                    } else {
                        str = str + TimeString.getMessageShortDate(myCalendars.get(i));
                    }
                }
                txtShowCalendar.setText(str);

            } else {
                str = TimeString.getMessageShortDate(myCalendars.get(0)) + "-" + TimeString.getMessageShortDate(myCalendars.get(myCalendars.size() - 1)) + String.format(getString(R.string.txt_order_total_day), myCalendars.size());
                txtShowCalendar.setText(Html.fromHtml(str));
            }

            // calendar gets every date in full format, and the trailing comma is removed.
            // bookTimePre is taken from the first element of the list as given.
            for (int i = 0; i < myCalendars.size(); i++) {
                calendar += TimeString.getMessageDate(myCalendars.get(i)) + ",";
            }

            calendar = calendar.substring(0, calendar.length() - 1);
            bookTimePre = TimeString.getMessageDate(myCalendars.get(0));
            canEstimate = true;
            getFeeEstimate();

        }
    }

    /**
     * 获取价格系数及提示
     */
    private void getOrderPrompt() {
        // Each outcome of the request dismisses the progress indicator.
        showProgress();
        if (PaxApp.instance.userBean != null) {
            HttpRequestHelper.getOrderRateAndPromptResponse(PaxApp.instance.userBean.token, new IRequestResultInterface() {
                @Override
                public void onSuccess(Object o) {
                    dismissProgress();
                    if (o != null) {
                        Gson gson = new Gson();
                        String json = o.toString();
                        Type type = new TypeToken<SeveralDayOrderPromptResponse>() {
                        }.getType();
                        SeveralDayOrderPromptResponse data = gson.fromJson(json, type);
                        if (data.returnCode.equals("0")) {
                            // priceRate is an integer percent string turned into a fraction. "30"
                            // becomes 1.0 × 30 / 100 = 0.3, which is written out as a string and
                            // parsed back to a double.
                            multiParamPriceRate = Double.valueOf(1.0 * Integer.valueOf(data.multiParam.priceRate) / 100 + "");
                            pricePrompt = data.multiParam.pricePrompt;
                        } else
                            MyHelper.showToastNomal(mContext, Constants.returnCode(data.returnCode));
                    }

                }

                @Override
                public void onFailed(String s) {
                    dismissProgress();
                }
            });
        }
    }

    private void makeOrder(boolean noDrivers) {
        showProgress();
        String isBind;
        // isBind is "2" for a company user and "1" otherwise.
        isBind = "1";
        if (isBussniss)
            isBind = "2";
        // Called before the request, which sends curAddress, mCurLo and mCurLa.
        initCurrentPos();
        // The daily time is read back from the label by removing 每日 and appending seconds. A label
        // of 每日08:30 becomes 08:30:00.
        String orderTime = txtOrderTime.getText().toString().replaceAll("每日", "") + ":00";
        String startPoiLo = startPosition.location.longitude + "";
        String startPoiLa = startPosition.location.latitude + "";
        String endPoiLo = endPosition.location.longitude + "";
        String endPoiLa = endPosition.location.latitude + "";
        String mCalendarShort = txtShowCalendar.getText().toString();
        String mUp = startPosition.address + startPosition.name;
        String mDown = endPosition.address + endPosition.name;

        // On a normal submit, the booking list and isOtherDrivers come from the current driver
        // choice: "2" if drivers were chosen, "1" if not. A resubmit from onReMakeOrder keeps the
        // values it set.
        if (!noDrivers) {
            bookingDrivers = MyHelper.getSelectDrivers(mSelectDriver);
            isOtherDrivers = (isChooseDriver == false ? "1" : "2");
        }
        makeOrderPreBean.isOtherDrivers = isOtherDrivers;

        String bindDriverId = "0";


        // The total goes as estimatedAmount and the deposit as estimateFeePre. The driver fee is
        // truncated to a whole number and is 0 on a resubmit without drivers. Both the full
        // calendar and the short display text are sent.
        HttpRequestHelper.makeOrderSeveralDaysResponse(PaxApp.instance.userBean.token, isBind, calendar, mCalendarShort, orderTime, rideName, ridePhone, startPoiLo, startPoiLa, endPoiLo, endPoiLa, mUp, mDown, MyHelper.getCurCityId(startCityName), "10", "0", mCarType.groupId, estimatedAmount, "" + (int) (noDrivers ? 0 : driverFee), estimateFeePre, bindDriverId, isOtherDrivers, curAddress, mCurLo, mCurLa, estimatedId, startCityName, endCityName, PaxApp.instance.userBean.userName, bookingDrivers, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object o) {
                dismissProgress();
                if (o != null) {
                    Gson gson = new Gson();
                    String json = o.toString();
                    Type type = new TypeToken<SeveralDaysOrderResponse>() {
                    }.getType();
                    SeveralDaysOrderResponse data = gson.fromJson(json, type);
                    // "0" means the order was created and opens the pending screen. Codes 135, 140
                    // and 146 also return an order: confirming continues to the pending screen,
                    // and the other button cancels it through timeOutCancel.
                    switch (data.returnCode) {
                        case "0":
                            goPending(data.multiOrderNo, data.multiOrderId);

                            break;
                        case "135":
                            mNotifyDialog = DialogUtil.createCommonHintTitleDialog(mContext, R.string.alert_order_fee_out_of_limit);

                            mNotifyDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    goPending(data.multiOrderNo, data.multiOrderId);
                                    mNotifyDialog.dismiss();

                                }
                            });

                            mNotifyDialog.setOtherClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    timeOutCancel(data.multiOrderId, data.multiOrderNo, "13");
                                    mNotifyDialog.dismiss();
                                }
                            });
                            mNotifyDialog.show();
                            break;
                        case "140":
                            mNotifyDialog = DialogUtil.createCommonHintTitleDialog(mContext, R.string.alert_may_unable_pay_order);
                            mNotifyDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    goPending(data.multiOrderNo, data.multiOrderId);
                                    mNotifyDialog.dismiss();
                                }
                            });

                            mNotifyDialog.setOtherClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    timeOutCancel(data.multiOrderId, data.multiOrderNo, "13");
                                    mNotifyDialog.dismiss();
                                }
                            });
                            mNotifyDialog.show();
                            break;
                        case "146":
                            // For 146, the message string is formatted with the authorized quota
                            // from the response.
                            mNotifyDialog = DialogUtil.createCommonHintTitleDialog(mContext, mContext.getResources().getString(R.string.alert_order_fee_out_of_limit_money, data.authorizeQuota));
                            mNotifyDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    goPending(data.multiOrderNo, data.multiOrderId);
                                    mNotifyDialog.dismiss();
                                }
                            });
                            mNotifyDialog.setOtherClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    timeOutCancel(data.multiOrderId, data.multiOrderNo, "13");
                                    mNotifyDialog.dismiss();
                                }
                            });
                            mNotifyDialog.show();
                            break;
                        case "160":
                            // The mapped text for 160 is a format string filled with the
                            // response's cancelCount and restrictedHours.
                            mNotifyDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip, String.format(Constants.returnCode("160"), data.cancelCount, data.restrictedHours), R.string.app_ok);
                            mNotifyDialog.show();
                            break;
                        case "136":
                            // For 136 there is no cancel handler. Confirming opens the account
                            // screen.
                            mNotifyDialog = DialogUtil.createCommonHintTitleDialog(mContext, R.string.alert_go_recharge);
                            mNotifyDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    IntentUtil.redirect(mContext, AccountActivity.class, false, null);
                                    mNotifyDialog.dismiss();
                                }
                            });

                            mNotifyDialog.show();
                            break;
                        case "190":
                            mNotifyDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip, mContext.getResources().getString(R.string.alert_now_order_assign_driver), R.string.app_ok);
                            mNotifyDialog.show();
                            break;
                        case "187":
                        case "188":
                        case "117":
                            // Codes 187, 188 and 117 share one dialog that dials the service
                            // number. If starting the dialer throws, a toast is shown instead.
                            mNotifyDialog = DialogUtil.createCommonOneButtonDialog(mContext,
                                    R.string.app_tip, mContext.getResources().getString(R.string.alert_account_exception), R.string.app_ok);
                            mNotifyDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    try {
                                        mNotifyDialog.dismiss();
                                        startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse(getString(R.string.alert_cal_phone_service))));
                                    } catch (Exception e) {
                                        MyHelper.showToastCenter(mContext, getString(R.string.alert_phone_permission_forbidden));
                                    }
                                    mNotifyDialog.dismiss();
                                }
                            });
                            mNotifyDialog.show();
                            break;
                        case "204":
                            mNotifyDialog = DialogUtil.createCommonHintTitleDialog(mContext, data.msg);
                            mNotifyDialog.getOkButton().setText("立即充值");
                            mNotifyDialog.getOtherButton().setText(getString(R.string.app_cancel));
                            mNotifyDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(mContext, AccountActivity.class));
                                    mNotifyDialog.dismiss();
                                }
                            });
                            mNotifyDialog.setOtherClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mNotifyDialog.dismiss();
                                }
                            });
                            mNotifyDialog.show();
                            break;
                        default:
                            // Unhandled codes show the server's message when it is non-empty and
                            // otherwise the app's text for the code.
                            if (!data.msg.equals("")) {
                                mNotifyDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip, data.msg, R.string.app_ok);
                                mNotifyDialog.show();
                            } else {
                                mNotifyDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip, Constants.returnCode(data.returnCode), R.string.app_ok);
                                mNotifyDialog.show();
                            }


                            break;
                    }
                }
            }

            @Override
            public void onFailed(String s) {
                dismissProgress();
                // A transport failure is reported with the generic text for code "999".
                MyHelper.showToastCenter(mContext, Constants.returnCode("999"));
            }
        });

    }

    private void goPending(String orderNo, String orderId) {
        // The order is counted before the pending screen opens. That screen receives the car
        // group, the start coordinate and makeOrderPreBean, which carries isOtherDrivers.
        Constants.countMkorder(mContext, serviceType, isBussniss);
        NormalOrderPendingActivity.show(mContext, serviceType, orderNo, orderId, isBussniss, mCarType.groupId, startPosition.location, makeOrderPreBean);
    }

    /**
     * Cancels the created order; a failed cancellation is shown as a toast.
     */
    @Override
    public void timeOutCancel(String orderId, String orderNo, String cancelType) {

        HttpRequestHelper.timeOutCancel(PaxApp.instance.userBean.token, "0", orderId, orderNo, cancelType, new ZNHttpRequestCallBack() {

            @Override
            public void result(Object response) {
                if (response != null) {
                    JSONObject jsonObj = (JSONObject) response;
                    String returnCode = "";
                    try {

                        returnCode = jsonObj.getString("returnCode");

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                    // A missing or unreadable returnCode leaves an empty string, which is reported
                    // as "999". Code "0" gives no feedback.
                    if (!"0".equals(returnCode)) {
                        MyHelper.showToastCenter(mContext, Constants.returnCode(TextUtils.isEmpty(returnCode) ? "999" : returnCode));
                    }

                }
            }
        });

    }

    private void changeFeeEstimate() {

        String discountMessage = PaxApp.PF.getDiscountMessage();
        String discountRate = PaxApp.PF.getDiscountRate();
        boolean discountSwitch = PaxApp.PF.getDiscountSwitch();

        // With no cached estimates the display stays as it was. This is the case right after
        // checkCarType clears the cache.
        if (mEstimatedInfos == null || mEstimatedInfos.size() <= 0) {
            return;
        }

        for (EstimatedInfo estimatedInfo : mEstimatedInfos) {
            if (TextUtils.equals(mCarType.groupId, estimatedInfo.groupId)) {
                // The per-day amount times the number of days gives the total. For example, "200"
                // over 3 days gives 600, which is shown next to the per-day amount.
                int amount = Integer.parseInt(estimatedInfo.amount) * orderDays;
                estimatedAmount = amount + "";
                estimatedId = estimatedInfo.estimatedId;
                mOrderSettingLayout.setestSeveralFee(estimatedInfo.amount, estimatedAmount);
                mOrderSettingLayout.setEstFeeVisibility(View.VISIBLE);
                // In both branches the driver fee shows, and is sent with the order, when
                // isChooseDriver is set.
                if (discountSwitch) {

                    mOrderSettingLayout.setEstFeeAdVisibility(View.VISIBLE);
                    // getResources is used below, and it throws on a fragment that is no longer
                    // attached. The method therefore stops here once the activity is gone.
                    if (getActivity() == null) {
                        return;
                    }

                    if (!TextUtils.isEmpty(discountRate)) {
                        double rate = ConvertUtils.convert2Double(discountRate);
                        // The discounted figure is the per-day amount times the rate divided by
                        // 100, rounded up. A per-day amount of 199 with a rate of "85" gives
                        // 169.15, which becomes 170.
                        int lowerAmount = (int) Math.ceil(Integer.parseInt(estimatedInfo.amount) * rate / 100);
                        mOrderSettingLayout.setestSeveralFeeAd(discountMessage, lowerAmount + "");
                    } else {
                        mOrderSettingLayout.setestFeeAd(discountMessage);
                    }
                    driverFee = 0;
                    if (isChooseDriver) {
                        driverFee = Double.parseDouble(estimatedInfo.designatedDriverFee);
                        tvDriverFee.setVisibility(View.VISIBLE);
                    } else {
                        driverFee = 0;
                        tvDriverFee.setVisibility(View.GONE);
                    }
                    // The deposit is the total times the rate, truncated. 600 × 0.3 gives "180",
                    // and this value is both displayed and sent by makeOrder.
                    estimateFeePre = (int) (amount * multiParamPriceRate) + "";
                    ivAbout.setVisibility(View.VISIBLE);
                    txtShowPrice.setText(SpannableStringUtils.getBuilder("车费订金").setForegroundColor(getResources().getColor(R.color.first_text_color)).create());
                    price_txt_para.setText(SpannableStringUtils.getBuilder("￥")
                            .setForegroundColor(getResources().getColor(R.color.btn_can_click_color))
                            .setProportion(0.8f)
                            .append(estimateFeePre)
                            .setForegroundColor(getResources().getColor(R.color.btn_can_click_color))
                            .setProportion(1.3f)
                            .create());
                    tvDriverFee.setText(SpannableStringUtils.getBuilder("指定司机").setForegroundColor(getResources().getColor(R.color.first_text_color))
                            .append("￥")
                            .setForegroundColor(getResources().getColor(R.color.btn_can_click_color))
                            .setProportion(0.8f)
                            .append((int) driverFee + "")
                            .setForegroundColor(getResources().getColor(R.color.btn_can_click_color))
                            .setProportion(1.3f)
                            .create());
                    tvPreyPay.setText("需预付：");


                } else {
                    driverFee = 0;
                    if (isChooseDriver) {
                        driverFee = Double.parseDouble(estimatedInfo.designatedDriverFee);

                        tvDriverFee.setVisibility(View.VISIBLE);
                    } else {
                        driverFee = 0;
                        tvDriverFee.setVisibility(View.GONE);
                    }
                    estimateFeePre = (int) (amount * multiParamPriceRate) + "";
                    ivAbout.setVisibility(View.VISIBLE);
                    txtShowPrice.setText(SpannableStringUtils.getBuilder("车费订金")
                            .setForegroundColor(getResources().getColor(R.color.first_text_color))
                            .create());
                    price_txt_para.setText(SpannableStringUtils.getBuilder("￥")
                            .setForegroundColor(getResources().getColor(R.color.btn_can_click_color))
                            .setProportion(0.8f)
                            .append(estimateFeePre)
                            .setForegroundColor(getResources().getColor(R.color.btn_can_click_color))
                            .setProportion(1.5f)
                            .create());
                    tvDriverFee.setText(SpannableStringUtils.getBuilder("指定司机").setForegroundColor(getResources().getColor(R.color.first_text_color))
                            .append("￥")
                            .setForegroundColor(getResources().getColor(R.color.btn_can_click_color))
                            .setProportion(0.6f)
                            .append((int) driverFee + "")
                            .setForegroundColor(getResources().getColor(R.color.btn_can_click_color))
                            .setProportion(1.5f)
                            .create());
                    tvPreyPay.setText("需预付：");
                    mOrderSettingLayout.setEstFeeAdVisibility(View.GONE);
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDialog(ShowAdCloseDialog showAdCloseDialog) {
        if (showAdCloseDialog.close) {
            if (mChooseCarTypeDialog != null) {
                if (mChooseCarTypeDialog.isShowing()) {
                    mChooseCarTypeDialog.dismiss();
                }
            }

            if (mTypeChooseDlg != null) {
                if (mTypeChooseDlg.isShowing()) {
                    mTypeChooseDlg.dismiss();
                }
            }

        }
    }
}

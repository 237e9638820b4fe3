/*
 * Drives the chartered-car booking form, with service type "6" showing the combo's all-day title
 * and "7" the half-day title. On setup it starts location updates and reverse-geocodes each fix to
 * prefill the pickup point, loads the start city's car groups with their combo titles and
 * per-group price estimates, and fetches the advance-booking time limit. Whenever the car-type
 * adapter reports new counts, the fragment rebuilds the chosen groups, the total estimate and the
 * discount tip. Picker screens report back through EventBus events for rider, time, places, combo
 * and drivers; the fragment registers in onBindListener and unregisters in onDestroy. The order
 * button checks the form in order, then makeOrder posts the booking and branches on the server's
 * returnCode.
 */
package com.dalrelin.paxapp.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.valmetor.gbpassenger.activity.DateTimePickerDailyRental;
import com.valmetor.gbpassenger.common.TimeString;
import com.valmetor.gbpassenger.dailyrental.adapter.DailyRentalCarTypeAdapter;
import com.valmetor.gbpassenger.dailyrental.entity.CarType;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.valmetor.gbpassenger.utils.RequestCallback;
import com.valmetor.gbpassenger.utils.ViewUtils;
import com.dalrelin.paxapp.activity.AccountActivity;
import com.dalrelin.paxapp.activity.ChooseDayOrHalfActivity;
import com.dalrelin.paxapp.activity.DailySelectDriverActivity;
import com.dalrelin.paxapp.activity.FeeDetailDailyActivity;
import com.dalrelin.paxapp.activity.LocationPickerActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.PaxSelectorActivity;
import com.dalrelin.paxapp.adapter.TextCheckAdapter;
import com.dalrelin.paxapp.bean.CarTypeResponse;
import com.dalrelin.paxapp.bean.DailyCombo;
import com.dalrelin.paxapp.bean.DailyDriverInfo;
import com.dalrelin.paxapp.bean.DailyRentalOrderToPoll;
import com.dalrelin.paxapp.bean.DailyTimeLimitInfo;
import com.dalrelin.paxapp.bean.EstimatedInfo;
import com.dalrelin.paxapp.bean.FeeEstimateResponse;
import com.dalrelin.paxapp.bean.PayWayData;
import com.dalrelin.paxapp.bean.PoiInfoBean;
import com.dalrelin.paxapp.bean.data.NormalSelectTime;
import com.dalrelin.paxapp.bean.data.SelectCombo;
import com.dalrelin.paxapp.bean.data.SelectContact;
import com.dalrelin.paxapp.bean.data.SelectDriver;
import com.dalrelin.paxapp.bean.data.SelectPoiInfo;
import com.dalrelin.paxapp.bean.data.ShowAdCloseDialog;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.LocationHelper;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.helper.TDHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包车订单信息录入界面
 * 固定两个服务类型（全天和半天）
 */

public class DailyServFragment1 extends HomeChildFragment implements View.OnClickListener {
    /**
     * Comma-joined ids of every group loaded for the city, for example "3,5,8". It is handed to
     * the driver picker whatever counts the user has chosen.
     */
    private String allCarGroupId;//全部车型groupId，组成
    /**
     * Latest combo response. It stays null until getCombo's callback stores it, and while it is
     * null the combo row asks for it again instead of opening the chooser.
     */
    private DailyCombo mDailyCombo;//套餐
    private LocationHelper locationHelper;
    private GeocodeSearch geoSearch;//地点信息搜索
    /**
     * Set to true once the user opens a place picker. After that, location fixes stop sending
     * reverse-geocode queries and late geocode results no longer overwrite the pickup.
     */
    private boolean stopLoc;//是否停止定位
    /**
     * Holds only the car types whose count is above zero, rebuilt on every adapter callback.
     * isChosenGroup, the fee detail screen and the car-number check before ordering all read it.
     */
    private List<CarType> carTypeList = new ArrayList<>();//所需车型数量数据集
    private DailyRentalCarTypeAdapter mAdapter;//车型数量数据

    //乘车人
    public RelativeLayout btnRider;
    public TextView txtRider;
    //选择司机
    public RelativeLayout btnSelectDriver;
    public TextView txtSelectDriver;


    /**
     * Rider phone and name sent with the order. They default to the logged-in user and are
     * replaced by onChoosePassengerEvent.
     */
    private String ridePhone;
    private String rideName;


    private TextView mCombo;//套餐
    public ScrollView myScroll;
    /**
     * Posting the scroll lets it run after the list has taken in the new counts, rather than
     * during the adapter callback.
     */
    public Handler handlerScroll = new Handler();

    private TextView feeNumber;
    private LinearLayout feeAboutLayout;
    /**
     * Booking time limit passed to the time picker. It is static, so every instance shares it and
     * it outlives this fragment. It stays 0 until getDailyPreTime succeeds; a server time of "1.5"
     * becomes 90.
     */
    private static int limitTime = 0;
    private RelativeLayout mComboLayout;
    private RelativeLayout layoutwhoPay;
    private TextView mPayType;
    /**
     * Driver summary string built by MyHelper.getSelectDrivers when ordering, and cleared by
     * initChooseDriver.
     */
    private String bookingDrivers;//司机名字
    /**
     * One field is reused by every returnCode branch in makeOrder, and each dialog's click
     * listeners dismiss through this field, so they act on whichever dialog was assigned last.
     */
    private DialogUtil.PassengerDialog mDialog;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_serv_daily, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        super.onFindViews(savedInstanceState);
        // isOtherDrivers "1" means no assigned drivers; onDriverSelect switches it to "2" once at
        // least one driver is picked, and makeOrder sends it as is.
        tagPay = 2;
        isOtherDrivers = "1";

        feeNumber = (TextView) findViewById(R.id.fee_number);
        feeAboutLayout = (LinearLayout) findViewById(R.id.go_fee_detail);
        mComboLayout = (RelativeLayout) findViewById(R.id.layout_choose_daily_half_combo);
        mCombo = (TextView) findViewById(R.id.tv_choose_combo);
        btnRider = (RelativeLayout) findViewById(R.id.layout_make_order_rider);
        txtRider = (TextView) findViewById(R.id.txt_show_make_order_rider);
        btnSelectDriver = (RelativeLayout) findViewById(R.id.layout_make_order_select_driver);
        txtSelectDriver = (TextView) findViewById(R.id.txt_make_order_select_driver);
        layoutwhoPay = (RelativeLayout) findViewById(R.id.layout_show_who_pay_order);
        mPayType = (TextView) findViewById(R.id.tv_pay_type);

        btnSelectDriver = (RelativeLayout) findViewById(R.id.layout_make_order_select_driver);
        txtSelectDriver = (TextView) findViewById(R.id.txt_make_order_select_driver);

        myScroll = (ScrollView) findViewById(R.id.scroll_org_make_order);
        // The rider defaults to the logged-in user only when userBean exists. Otherwise txtRider
        // stays empty and the order button stops with the select-rider hint.
        if (PaxApp.instance.userBean != null) {
            rideName = PaxApp.instance.userBean.name;
            ridePhone = PaxApp.instance.userBean.userName;
            txtRider.setText("本人乘车");
        }
        //初始化城市
        initCity();

        // The all-day type is the default; onComobSelect later switches between "6" and "7".
        serviceType = "6";
        // The adapter calls back with its whole list after a count changes. The callback
        // recomputes the total first, then rebuilds carTypeList and grpIds, refreshes the button
        // state and the discount tip, and finally scrolls to the bottom.
        mAdapter = new DailyRentalCarTypeAdapter(mContext, R.layout.dailyrental_car_type_item, null, new DailyRentalCarTypeAdapter.CarTypeNumListener() {
            @Override
            public void setCarTypeNum(List<CarType> data) {

                setFeeTotal(data);//计算所选车型的预估总价

                carTypeList.clear();
                String total = "";
                String allGrpIds = "";
                for (CarType carType : data) {
                    int count = carType.count;
                    if (count > 0) {
                        total = total + "<" + count + "辆>" + carType.groupName;
                        // Builds grpIds as "gid:count" pairs. For example, 2 cars of group 3 and 1
                        // of group 5 give "3:2,5:1". An empty result means nothing is chosen,
                        // which blocks ordering.
                        allGrpIds = allGrpIds + carType.groupId + ":" + carType.count + ",";
                        carTypeList.add(carType);
                    }
                }
                // The trailing comma exists only when at least one pair was added, so an empty
                // string is left untouched.
                if (allGrpIds.lastIndexOf(",") >= 0) {
                    allGrpIds = allGrpIds.substring(0, allGrpIds.length() - 1);
                }
                grpIds = allGrpIds;

                checkParams();

                // The discount amount is derived from estimatedAmount, so it must follow
                // setFeeTotal at the top of this callback.
                setDiscountAmountDaily(grpIds);

                //确保选完车之后，scrollView一直处于底部
                handlerScroll.post(new Runnable() {
                    public void run() {
                        myScroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
        carTypeListView.setAdapter(mAdapter);
        mAdapter.setServiceType(serviceType);
        // Shows ¥0 until getMyFee has filled carEstimates.
        feeNumber.setText("￥" + "0");

        // Location and the geocoder are set up first, then the car groups for startCityName load,
        // then the time limit is requested.
        initLocation();
        initGeoSearch();
        setDailyCarType();
        getDailyPreTime();
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();

        //初始化支付方式
        initPayType(true, 0);
        //初始化是否是企业用户
        isBussniss = PaxApp.PF.getIsCompany();

        if(mOrderSettingLayout != null){
            mOrderSettingLayout.setmPayType(isBussniss ? "机构支付" : "个人支付");
        }

        // Reads mTypes at checkedItem, so initPayType above must already have filled that list.
        mPayType.setText(mTypes.get(checkedItem).name);
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        // Every @Subscribe handler below runs on the main thread from here until the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        btnRider.setOnClickListener(this);
        // btnOrderTime, btnUpAddress, btnDownAddress and btnMakeOrder come from the parent class;
        // their view ids select the cases in onClick.
        btnOrderTime.setOnClickListener(this);
        btnUpAddress.setOnClickListener(this);
        btnDownAddress.setOnClickListener(this);
        btnSelectDriver.setOnClickListener(this);

        btnMakeOrder.setOnClickListener(this);
        feeAboutLayout.setOnClickListener(this);
        mComboLayout.setOnClickListener(this);
        layoutwhoPay.setOnClickListener(this);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //接口请求获取包车时间限制
    private void getDailyPreTime() {
        // The request is made only when logged in, because it needs the user's token.
        if (PaxApp.instance.userBean != null) {
            HttpRequestHelper.getDailyPreTimeInfo(PaxApp.instance.userBean.token, new IRequestResultInterface() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<DailyTimeLimitInfo>() {
                        }.getType();
                        DailyTimeLimitInfo dailyTimeLimitInfo = gson.fromJson(object.toString(), type);
                        // limitTime changes only on returnCode "0". Other codes and onFailed leave
                        // the previous value, which is 0 on first use.
                        if ("0".equals(dailyTimeLimitInfo.returnCode)) {
                            limitTime = (int) (Double.parseDouble(dailyTimeLimitInfo.time) * 60);
                        }
                    }
                }

                @Override
                public void onFailed(String failed) {
                    //Do nothing
                }
            });
        }
    }
    //初始化定位服务
    private void initLocation() {
        locationHelper = new LocationHelper(mContext, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Each fix is stored, then turned into a reverse-geocode query with a 200 m
                    // radius in AMap coordinates.
                    PaxApp.PFLocation.updateLocationInfo(aMapLocation);
                    LatLng locLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    LatLonPoint llp = new LatLonPoint(locLatLng.latitude, locLatLng.longitude);
                    // 逆地址编码查询条件
                    RegeocodeQuery regeocodeQuery = new RegeocodeQuery(llp, 200f, GeocodeSearch.AMAP);
                    // The query is built on every fix but sent only while the user has not opened
                    // a place picker.
                    if (!stopLoc) {
                        geoSearch.getFromLocationAsyn(regeocodeQuery);
                    }
                }
            }
        });
        locationHelper.startLocation();
    }

    //初始化地点查询
    private void initGeoSearch() {
        geoSearch = new GeocodeSearch(mContext);
        geoSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (result != null && rCode == AMapException.CODE_AMAP_SUCCESS) {
                    RegeocodeQuery query = result.getRegeocodeQuery();
                    RegeocodeAddress address = result.getRegeocodeAddress();
                    if (address != null && address != null) {
                        String city = address.getCity();
                        //街道附近建筑点信息，返回list
                        List<PoiItem> poIs = address.getPois();
                        if (poIs != null && poIs.size() > 0) {
                            //取list第一个poi信息
                            PoiItem writeItem = poIs.get(0);
                            PoiInfoBean mInfo = new PoiInfoBean();
                            mInfo.name = writeItem.getTitle();
                            mInfo.uid = writeItem.getPoiId();
                            mInfo.address = writeItem.getSnippet();
                            // A trailing "市" is dropped, so "北京市" becomes "北京", the form compared
                            // with startCityName below.
                            if (!TextUtils.isEmpty(city) && city.substring(city.length() - 1, city.length()).equals("市")) {
                                mInfo.city = city.substring(0, city.length() - 1);
                            }
                            // The POI's entrance coordinate is preferred over its centre point
                            // when the geocoder provides one.
                            if (writeItem.getEnter() != null) {
                                mInfo.location = new LatLng(writeItem.getEnter().getLatitude(), writeItem.getEnter().getLongitude());
                            } else {
                                mInfo.location = new LatLng(writeItem.getLatLonPoint().getLatitude(), writeItem.getLatLonPoint().getLongitude());
                            }
                            // The pickup is replaced only while locating is still active, the city
                            // maps to a non-empty city id, and it equals the selected start city.
                            // A fix in another city therefore leaves the pickup alone.
                            if (!stopLoc && !"".equals(MyHelper.getCurCityId(mInfo.city))) {
                                if (TextUtils.equals(startCityName, mInfo.city)) {
                                    startPosition = mInfo;
                                    btnUpAddress.setText(mInfo.name);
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

    //设置包车车型
    private void setDailyCarType() {
        // Loads only when logged in and a start city is known; otherwise the list keeps its
        // previous contents.
        if (PaxApp.instance.userBean != null && !TextUtils.isEmpty(startCityName)) {
            checkCarType(true, MyHelper.getCurCityId(startCityName), new CallBack<CarTypeResponse>() {
                @Override
                public void onSuccess(CarTypeResponse entity) {

                    // Assigned drivers are cleared because the car groups they were picked for are
                    // being replaced.
                    initChooseDriver();

                    mAdapter.clear();
                    mAdapter.addAll(entity.charteredgroup);
                    // Rebuilds allCarGroupId from the new groups, for example "3,5,8", trimming
                    // the trailing comma only when at least one group arrived.
                    allCarGroupId = "";
                    for (int i = 0; i < entity.charteredgroup.size(); i++) {
                        allCarGroupId = allCarGroupId + entity.charteredgroup.get(i).groupId + ",";
                    }
                    if (!TextUtils.isEmpty(allCarGroupId)) {
                        allCarGroupId = allCarGroupId.substring(0, allCarGroupId.length() - 1);
                    }
                    mAdapter.notifyDataSetChanged();
                    ViewUtils.getTotalHeightofListView(carTypeListView);
                    // All counts start fresh with the new list, so grpIds is reset before getMyFee
                    // recomputes the total against the new estimates.
                    grpIds = "";
                    getMyFee();
                    getCombo(entity.charteredgroup);
                    txtFlexoSwitch.setText("");
                    txtFlexoSwitch.setVisibility(View.GONE);
                }

                @Override
                public void onFail(final String reason) {
                    try {
                        final DialogUtil.PassengerDialog commonOneButtonDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", "车型信息加载失败，点击重新加载", "确定");
                        commonOneButtonDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setDailyCarType();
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

    /**
     * Joins every group id into a list such as "3,5,8" and asks for the city's combos. The reply's
     * titles lose the word "套餐", so "全天套餐" is shown as "全天". The title matching the current
     * serviceType is displayed, and the reply is kept for ChooseDayOrHalfActivity.
     */
    private void getCombo(List<CarType> data) {
        String groupIds = "";
        for (CarType carType : data) {
            groupIds = groupIds + carType.groupId + ",";
        }
        groupIds = groupIds.substring(0, groupIds.length() - 1);
        HttpRequestHelper.charteredSetMeal(MyHelper.getCurCityId(startCityName), groupIds, new RequestCallback<DailyCombo>() {
            @Override
            public void onResponse(int requestCode, DailyCombo response, String error) {

                if (response.allDayTitle.contains("套餐")) {
                    response.allDayTitle = response.allDayTitle.replaceAll("套餐", "");
                }
                if (response.halfDayTitle.contains("套餐")) {
                    response.halfDayTitle = response.halfDayTitle.replaceAll("套餐", "");
                }

                if (serviceType.equals("6")) {
                    mCombo.setText(response.allDayTitle);
                } else {
                    mCombo.setText(response.halfDayTitle);
                }
                mDailyCombo = response;
            }
        });
    }

    //获得全部车型的价格
    private void getMyFee() {
        // Runs only when the start city resolves to a non-empty id and a user is logged in. The
        // estimates depend on serviceType and the booking date taken from mCalendar.
        if (MyHelper.getCurCityId(startCityName) != null && !MyHelper.getCurCityId(startCityName).equals("") && PaxApp.instance.userBean != null) {
            showProgress();
            HttpRequestHelper.getFeeEstimateDaily(MyHelper.getCurCityId(startCityName), serviceType, PaxApp.instance.userBean.token, MyHelper.getBookingDate(mCalendar), new IRequestResultInterface() {
                @Override
                public void onSuccess(Object object) {
                    if (object != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<FeeEstimateResponse>() {
                        }.getType();
                        FeeEstimateResponse mFeeResponse = gson.fromJson(object.toString(), type);
                        if ("0".equals(mFeeResponse.returnCode)) {

                            dismissProgress();
                            // The estimates are replaced wholesale, then the total and discount
                            // are recomputed from the adapter's current counts, so a combo or city
                            // change updates the price without touching the selection.
                            carEstimates.clear();
                            carEstimates.addAll(mFeeResponse.estimated);
                            setFeeTotal(mAdapter.getCarList());
                            setDiscountAmountDaily(grpIds);

                        } else {
                            dismissProgress();
                            MyHelper.showToastCenter(mContext, Constants.returnCode(mFeeResponse.returnCode));
                        }
                    }
                }

                @Override
                public void onFailed(String failed) {
                    dismissProgress();
                    MyHelper.showToastCenter(mContext, Constants.returnCode("999"));
                }
            });
        }
    }


    //给各个车型所需费用进行总计算
    private void setFeeTotal(List<CarType> data) {
        // Multiplies each group's estimate by its count and adds them up. For example, group 3 at
        // "450.5" × 2 plus group 5 at "300" × 1 gives 1201.0. A group with no matching estimate
        // adds nothing.
        double total = 0.0;
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < carEstimates.size(); j++) {
                if (data.get(i).groupId.equals(carEstimates.get(j).groupId)) {
                    double num = data.get(i).count;
                    total += Double.parseDouble(carEstimates.get(j).amount) * num;
                }
            }
        }
        // A zero total is stored as "0", the exact value the fee-detail click checks for to keep
        // its screen closed.
        if (total == 0) {
            estimatedAmount = "" + (int) total;
        } else {
            estimatedAmount = ViewUtils.getFormDouble1(total);
        }
        feeNumber.setText("￥" + estimatedAmount);
    }

    /**
     * Serialises the chosen drivers into a JSON array of objects with five keys each. A null list
     * yields "[]", and a JSONException drops only that driver.
     */
    public String getParamsDrivers(List<DailyDriverInfo> list) {
        JSONArray jArray = new JSONArray();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("driverId", list.get(i).driverId);
                    object.put("driverName", list.get(i).driverName);//司机名字
                    object.put("licensePlates", list.get(i).driverLicense);//车牌号
                    object.put("driverGroupId", list.get(i).driverGroupId);
                    object.put("driverGroupName", list.get(i).driverGroupName);
                    jArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jArray.toString();
    }


    //根据选择的车型id，获取车型费用
    private String getFeeIds() {
        // Produces "gid:amount" pairs for the chosen groups only, for example "3:450.5,5:300". It
        // returns an empty string when no estimate matches a chosen group.
        String ids = "";
        for (int i = 0; i < carEstimates.size(); i++) {
            if (isChosenGroup(carEstimates.get(i).groupId)) {
                ids = ids + carEstimates.get(i).groupId + ":" + carEstimates.get(i).amount + ",";
            }
        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    // grpIds holds "gid:count" pairs, so a substring test also matched counts and partial ids;
    // the chosen car types are compared by their ids instead.
    private boolean isChosenGroup(String groupId) {
        for (CarType carType : carTypeList) {
            if (carType.groupId.equals(groupId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The tip uses three stored settings. With the switch off, the tip is hidden. With it on and
     * no car chosen, only the message shows. With cars chosen and a non-zero rate, the message is
     * followed by ceil(estimate × rate / 100) yuan; for example, 1201 × 5 / 100 = 60.05 shows 61.
     * With a zero rate and cars chosen, the view keeps whatever it showed before.
     */
    private void setDiscountAmountDaily(String grpIds) {
        String discountMsg = PaxApp.PF.getDiscountMessage();
        double discountRate = ConvertUtils.convert2Double(PaxApp.PF.getDiscountRate());
        boolean flexoSwitchBool = PaxApp.PF.getDiscountSwitch();

        if (flexoSwitchBool) {
            if (!grpIds.equals("")) {
                if (discountRate != 0) {
                    String RealprId = "" + (int) Math.ceil(Double.parseDouble(estimatedAmount) * discountRate / 100);
                    Spanned tip = Html.fromHtml("<font color='#999999'>" + discountMsg + "</font>" +
                            "<font color='#999999'>相当于" + RealprId + "元</font>");
                    discountAmount.setText(tip);
                    discountAmount.setVisibility(View.VISIBLE);
                }
            } else {
                Spanned tip = Html.fromHtml("<font color='#999999'>" + discountMsg + "</font>");
                discountAmount.setText(tip);
                discountAmount.setVisibility(View.VISIBLE);
            }
        } else {
            discountAmount.setText("");
            discountAmount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onBindListener. Location updates stop as
        // well, so no fix arrives after the fragment is gone.
        EventBus.getDefault().unregister(this);
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle is created for each click and carries that click's extras to the opened
        // screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {

            case R.id.layout_choose_daily_half_combo:
                // The chooser opens only once a combo reply is held. Otherwise the combo is
                // requested again from the loaded groups, or, when no groups are loaded yet, the
                // whole car list is reloaded.
                if (mDailyCombo != null) {
                    bundle.putString("serviceType", serviceType);
                    bundle.putString("cityName", startCityName);
                    bundle.putSerializable("dailyCombo", mDailyCombo);
                    IntentUtil.redirect(mContext, ChooseDayOrHalfActivity.class, false, bundle);
                } else {
                    if (mAdapter.getCarList().size() > 0) {
                        getCombo(mAdapter.getCarList());//请求套餐
                    } else {
                        setDailyCarType();
                    }
                }
                break;

            //指定司机
            case R.id.layout_make_order_select_driver:
                TDHelper.onEvent(mContext, "指定司机", TDHelper.getServerType(serviceType));
                // Passes the current selection, or an empty list when none exists, so the picker
                // can show what is already chosen.
                DailySelectDriverActivity.show(mContext, serviceType, allCarGroupId, MyHelper.getCurCityId(startCityName), mSelectDriver != null? mSelectDriver.dailyDriverInfos : new ArrayList<DailyDriverInfo>(), true
                );
                break;
            case R.id.layout_make_order_rider:
                TDHelper.onEvent(mContext, "乘车人", TDHelper.getServerType(serviceType));

                try {
                    bundle.putString("type", serviceType);
                    IntentUtil.redirect(mContext, PaxSelectorActivity.class, false, bundle);
                } catch (Exception e) {
                    bundle.putString("type", serviceType);
                    IntentUtil.redirect(mContext, PaxSelectorActivity.class, false, bundle);
                }
                break;
            case R.id.layout_make_order_time:
                TDHelper.onEvent(mContext, "时间", TDHelper.getServerType(serviceType));
                bundle.putString("serviceType", serviceType);
                // Passes the time limit fetched by getDailyPreTime, or 0 if that request has not
                // succeeded.
                bundle.putInt("limitTime", limitTime);
                IntentUtil.redirect(mContext, DateTimePickerDailyRental.class, false, bundle);
                break;

            //选择支付方式
            case R.id.layout_show_who_pay_order:
                TDHelper.onEvent(mContext, "支付方式", TDHelper.getServerType(serviceType));
                payTypeShow();
                break;

            case R.id.top_btn_right_price_description:
                // The price description needs a login; without one, the login screen opens
                // instead.
                if(PaxApp.instance.userBean == null){
                    startActivity(new Intent(mContext, LoginActivity.class));
                }else{
                    startActivity(new Intent(mContext, CustomWebView.class).putExtra("type", "jgsm").putExtra("cityId", MyHelper.getCurCityId(startCityName)).putExtra("serviceId", serviceType));
                }
                break;

            //选择上车点
            case R.id.txt_make_order_start_address:
                bundle.putString("serviceType", serviceType);
                bundle.putBoolean("DOWNICON", false);
                bundle.putString("cityName", startCityName);
                // The picker receives the current pickup, and location is stopped so no later fix
                // replaces the place the user picks.
                bundle.putParcelable("startPosition", startPosition);
                IntentUtil.redirect(mContext, LocationPickerActivity.class, false, bundle);
                stopLocation();
                break;

            //选择下车点
            case R.id.txt_make_order_end_address:
                bundle.putString("serviceType", serviceType);
                bundle.putBoolean("DOWNICON", true);
                // The drop-off picker is scoped to endCityName and gets no preset place.
                bundle.putString("cityName", endCityName);
                IntentUtil.redirect(mContext, LocationPickerActivity.class, false, bundle);
                stopLocation();
                break;

            //为您预约
            case R.id.btn_make_order:

                // Checks run in order: rider chosen, the parent's isCanOrder, at least one car
                // type, car counts within the allowed number, then the driver/car match when
                // drivers are assigned. The first failure returns without ordering.
                if (TextUtils.isEmpty(txtRider.getText().toString().trim())) {
                    MyHelper.showToastCenter(mContext, getString(R.string.hint_select_rider));
                    return;
                }
                if (!isCanOrder()) {
                    return;
                }
                if (grpIds.equals("")) {
                    MyHelper.showToastNomal(mContext, "请选择车型");
                    return;
                }

                if (!MyHelper.isCarNumberRight(carTypeList)) {
                    MyHelper.showToastNomal(mContext, getString(R.string.daily_order_car_num_max));
                    return;
                }
                if (TextUtils.equals("2", isOtherDrivers)) {
                    //指定司机时
                    if (MyHelper.isDriverCarTypeRight(mContext, isOtherDrivers, carTypeList, mSelectDriver.dailyDriverInfos)) {
                        return;
                    }
                }
                makeOrder();
                break;

            case R.id.go_fee_detail:
                // The detail screen opens only for a non-zero estimate. It receives the chosen
                // cars and only the estimates of the chosen groups.
                if (!estimatedAmount.equals("") && !estimatedAmount.equals("0")) {
                    List<EstimatedInfo> fees = new ArrayList<>();
                    for (int i = 0; i < carEstimates.size(); i++) {
                        if (isChosenGroup(carEstimates.get(i).groupId)) {
                            fees.add(carEstimates.get(i));
                        }
                    }
                    TDHelper.onEvent(mContext, "车费预估", TDHelper.getServerType(serviceType));
                    startActivity(new Intent(mContext, FeeDetailDailyActivity.class).putExtra("cars", (Serializable) carTypeList).putExtra("fees", (Serializable) fees).putExtra("serviceTypeId", serviceType).putExtra("totalFee", estimatedAmount).putExtra("cityName", startCityName));
                }
                break;
        }
    }

    private void checkParams() {
        // The button is highlighted only when cars, a time and a pickup are all set; nothing here
        // restores its previous look.
        if (!grpIds.equals("") && !TextUtils.isEmpty(txtOrderTime.getText().toString().trim()) && startPosition != null) {
            btnMakeOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_address_pressed_round));
        }
    }

    private void stopLocation() {
        // The flag is set before stopping, so a reverse-geocode reply already in flight is ignored
        // by the listener's check.
        stopLoc = true;
        locationHelper.stopLocation();
    }

    //支付方式弹框
    @Override
    protected void payTypeShow() {
        // Shows the pay options as a bottom list with checkedItem preselected. Choosing one stores
        // its id in payFlag, moves checkedItem, updates the label and closes the dialog.
        mTypeChooseDlg = DialogUtil.createListViewDialog(mContext, R.string.choose_pay_way, Gravity.BOTTOM, new TextCheckAdapter(mContext, mTypes, checkedItem) {
            @Override
            public void onItemSelect(int position) {
                PayWayData type = mTypes.get(position);
                payFlag = String.valueOf(type.id);
                isBussniss = type.id == "-1";
                checkedItem = position;
                mPayType.setText(mTypes.get(checkedItem).name);
                mTypeChooseDlg.dismiss();
            }
        });
        mTypeChooseDlg.show();
    }

    //为你预约下单
    private void makeOrder() {
        // Reads startPosition.location without a null check, so it needs a pickup to have been
        // chosen already.
        String longit = "" + startPosition.location.longitude;
        String lat = "" + startPosition.location.latitude;

        String loEnter = "";
        String laEnter = "";

        initCurrentPos();
        if (endPosition != null) {
            loEnter = "" + endPosition.location.longitude;
            laEnter = "" + endPosition.location.latitude;
        }
        // With no drivers assigned, the parameter is the empty JSON array "[]".
        if (mSelectDriver == null) {
            bookingDriverId = "[]";
        } else {
            bookingDriverId = getParamsDrivers(mSelectDriver.dailyDriverInfos);
        }

        bookingDrivers = MyHelper.getSelectDrivers(mSelectDriver);
        //获取车型对应的费用ids
        estimatedId = getFeeIds();

        String orderType;
        // Organisation payment is sent as order type "2", personal payment as "1".
        if (isBussniss) {
            orderType = "2";
        } else {
            orderType = "1";
        }

        // Addresses are sent as the POI address followed by its name. The drop-off stays empty
        // when none was picked.
        String startAdr = startPosition.address + startPosition.name;
        String endAdr = "";
        if (endPosition != null) {
            endAdr = endPosition.address + endPosition.name;
        }
        showProgress();
        HttpRequestHelper.makeOrderDailyResponse(MyHelper.getCurCityId(startCityName),
                serviceType, MyHelper.getBookingDate(mCalendar), rideName, ridePhone, longit, lat, loEnter, laEnter, startAdr, endAdr,
                grpIds, estimatedAmount, bookingDriverId, isOtherDrivers, curAddress, mCurLo, mCurLa, estimatedId, orderType, bookingDrivers, new IRequestResultInterface() {
                    @Override
                    public void onSuccess(Object object) {
                        dismissProgress();
                        if (object != null) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<DailyRentalOrderToPoll>() {
                            }.getType();
                            final DailyRentalOrderToPoll data = gson.fromJson(object.toString(), type);

                            // Branches on the returnCode. "0" opens the pending screen. "187",
                            // "188" and "117" offer a call to service. "135", "140" and "146" let
                            // the user continue or cancel the new order with reason "13". "136"
                            // leads to recharge. Other codes show the server message or the code's
                            // mapped text.
                            switch (data.returnCode) {
                                case "0":
                                    //下单成功
                                    goOrderPendingDaily(MyHelper.getBookingDate(mCalendar), data, startPosition.location);
                                    break;

                                case "187":
                                case "188":
                                case "117":
                                    mDialog = DialogUtil.createCommonOneButtonDialog(mContext, com.valmetor.gbpassenger.R.string.app_tip, mContext.getResources().getString(R.string.alert_account_exception), com.valmetor.gbpassenger.R.string.app_ok);
                                    mDialog.setOkClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                mDialog.dismiss();
                                                startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse(getString(R.string.alert_cal_phone_service))));
                                            } catch (Exception e) {
                                                MyHelper.showToastCenter(mContext, getString(R.string.alert_phone_permission_forbidden));
                                            }
                                        }
                                    });
                                    mDialog.show();
                                    break;

                                case "135":
                                    mDialog = DialogUtil.createCommonHintTitleDialog(mContext, R.string.alert_order_fee_out_of_limit);
                                    mDialog.setOkClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Continuing reuses the same reply and opens the
                                            // pending screen exactly as returnCode "0" does.
                                            goOrderPendingDaily(MyHelper.getBookingDate(mCalendar), data, startPosition.location);
                                            mDialog.dismiss();
                                        }
                                    });
                                    mDialog.setOtherClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            timeOutCancel("" + data.mainOrderId, data.mainOrderNo, "13");
                                            mDialog.dismiss();
                                        }
                                    });
                                    mDialog.show();
                                    break;

                                case "136":
                                    //余额不足
                                    mDialog = DialogUtil.createCommonHintTitleDialog(mContext, R.string.alert_go_recharge);
                                    mDialog.setOkClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            IntentUtil.redirect(mContext, AccountActivity.class, false, null);
                                            mDialog.dismiss();
                                        }
                                    });
                                    mDialog.show();
                                    break;

                                case "140":
                                    mDialog = DialogUtil.createCommonHintTitleDialog(mContext, R.string.alert_may_unable_pay_order);
                                    mDialog.setOkClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            goOrderPendingDaily(MyHelper.getBookingDate(mCalendar), data, startPosition.location);
                                            mDialog.dismiss();
                                        }
                                    });
                                    mDialog.setOtherClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            timeOutCancel("" + data.mainOrderId, data.mainOrderNo, "13");
                                            mDialog.dismiss();
                                        }
                                    });
                                    mDialog.show();
                                    break;
                                case "146":
                                    // The prompt text includes the authorised quota returned with
                                    // this reply.
                                    mDialog = DialogUtil.createCommonHintTitleDialog(mContext, mContext.getResources().getString(R.string.alert_order_fee_out_of_limit_money, data.authorizeQuota));
                                    mDialog.setOkClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            goOrderPendingDaily(MyHelper.getBookingDate(mCalendar), data, startPosition.location);
                                            mDialog.dismiss();
                                        }
                                    });
                                    mDialog.setOtherClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            timeOutCancel("" + data.mainOrderId, data.mainOrderNo, "13");
                                            mDialog.dismiss();
                                        }
                                    });
                                    mDialog.show();

                                    break;
                                case "160":
                                    // Fills the "160" template with the reply's cancel count and
                                    // restricted hours.
                                    mDialog = DialogUtil.createCommonOneButtonDialog(mContext, com.valmetor.gbpassenger.R.string.app_tip, String.format(Constants.returnCode("160"), data.cancelCount, data.restrictedHours), com.valmetor.gbpassenger.R.string.app_ok);
                                    mDialog.show();
                                    break;
                                case "190"://当时下单指定司机
                                    mDialog = DialogUtil.createCommonOneButtonDialog(mContext, com.valmetor.gbpassenger.R.string.app_tip, mContext.getResources().getString(R.string.alert_now_order_assign_driver), com.valmetor.gbpassenger.R.string.app_ok);
                                    mDialog.show();
                                    break;
                                case "195":
                                    mDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", data.msg, mContext.getResources().getString(R.string.app_ok));
                                    mDialog.setOkClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mDialog.dismiss();
                                        }
                                    });
                                    mDialog.show();
                                    break;
                                default:
                                    // The server's own message is preferred; only when it is empty
                                    // is the code's mapped text shown.
                                    if (!TextUtils.isEmpty(data.msg)) {
                                        mDialog = DialogUtil.createCommonOneButtonDialog(mContext, com.valmetor.gbpassenger.R.string.app_tip, data.msg, com.valmetor.gbpassenger.R.string.app_ok);
                                        mDialog.show();
                                    } else {
                                        mDialog = DialogUtil.createCommonOneButtonDialog(mContext, com.valmetor.gbpassenger.R.string.app_tip, Constants.returnCode(data.returnCode), com.valmetor.gbpassenger.R.string.app_ok);
                                        mDialog.show();
                                    }
                                    break;
                            }
                        }

                    }

                    @Override
                    public void onFailed(String failed) {
                        dismissProgress();
                        MyHelper.showToastCenter(mContext, Constants.returnCode("999"));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoosePassengerEvent(SelectContact contact) {
        // Accepts only riders picked for service types "6" or "7", so selections made for other
        // forms are ignored.
        if (contact != null && (TextUtils.equals(contact.serviceType, "6") || TextUtils.equals(contact.serviceType, "7"))) {
            // The rider list names the user's own entry "我"; the order needs the real name.
            rideName = TextUtils.equals("我", contact.name) ? PaxApp.PF.getUserName() : contact.name;
            ridePhone = contact.phone;
            mSelectContact = contact;

            // The pay options depend on the previous isOrderOthers and the new rider. Switching
            // others to self, or self to others, restores the default option; others to others, or
            // self to self, calls initPayType with -1 instead.
            if (isOrderOthers) {
                if (contact.isMe) {
                    //隐藏支付方式,按照默认状态
                    initPayType(true, 0);
                    // The default is organisation payment for company accounts, and personal
                    // payment with payFlag "0" otherwise.
                    if (PaxApp.PF.getIsCompany()) {
                        isBussniss = true;
                        mPayType.setText("机构支付");
                    } else {
                        isBussniss = false;
                        payFlag = "0";
                        mPayType.setText("个人支付");
                    }
                } else {
                    initPayType(true, -1);
                }
            } else {
                if (contact.isMe) {
                    //隐藏支付方式
                    initPayType(true, -1);
                } else {
                    //显示支付方式，按照默认状态
                    initPayType(true, 0);
                    if (PaxApp.PF.getIsCompany()) {
                        isBussniss = true;
                        mPayType.setText("机构支付");
                    } else {
                        isBussniss = false;
                        payFlag = "0";
                        mPayType.setText("个人支付");
                    }
                }
            }

            // isOrderOthers is updated only after the branch above, so that branch sees the
            // previous rider.
            isOrderOthers = contact.isMe ? false : true;
            txtRider.setText(isOrderOthers ? contact.name : "本人乘车");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseTimeEvent(NormalSelectTime event) {
        //change time
        if (TextUtils.equals(event.serviceType, "7") || TextUtils.equals(event.serviceType, "6")) {
            // The chosen calendar is stored for booking-date parameters. The label shows the
            // week-style time text and checkParams re-evaluates the button.
            this.mCalendar = event.calendar;
            String s = MyHelper.getDayTag(mCalendar);
            if (s.equals("")) {
                if (TextUtils.equals(event.serviceType, "7") || TextUtils.equals(event.serviceType, "6")) {
                    String timeWeek = TimeString.getMessageTimeWeek(mCalendar.getTimeInMillis());
                    txtOrderTime.setText(timeWeek);
                }
            } else {
                if (TextUtils.equals(event.serviceType, "7") || TextUtils.equals(event.serviceType, "6")) {
                    String timeWeek = TimeString.getMessageTimeWeek(mCalendar.getTimeInMillis());
                    txtOrderTime.setText(timeWeek);
                }
            }
            checkParams();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelect(SelectPoiInfo data) {
        if (data != null && (TextUtils.equals(data.serviceType, "6") || TextUtils.equals(data.serviceType, "7"))) {
            // A drop-off only updates its label and endCityName. A pickup also re-checks the
            // button, and when its city differs from startCityName the car list is reloaded, which
            // clears counts and assigned drivers.
            if (data.downLoc) {
                endPosition = data.poiInfo;
                btnDownAddress.setText(endPosition.name);
                if (!endCityName.equals(endPosition.city)) {
                    endCityName = endPosition.city;
                }
            } else {
                startPosition = data.poiInfo;
                btnUpAddress.setText(startPosition.name);
                if (!startCityName.equals(startPosition.city)) {
                    startCityName = startPosition.city;
                    setDailyCarType();//城市变更，重置车型列表
                }
                checkParams();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComobSelect(SelectCombo selectCombo) {
        // Only "6" and "7" are accepted. The adapter, the title and the fee estimates follow the
        // new type, because getMyFee's estimates depend on serviceType.
        if (TextUtils.equals(selectCombo.serviceType, "6")) {
            serviceType = "" + selectCombo.serviceType;
            mCombo.setText(selectCombo.title);
            mAdapter.setServiceType(serviceType);
            getMyFee();
        } else if (TextUtils.equals(selectCombo.serviceType, "7")) {
            serviceType = "" + selectCombo.serviceType;
            mAdapter.setServiceType(serviceType);
            mCombo.setText(selectCombo.title);
            getMyFee();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverSelect(SelectDriver data) {
        if (data != null && (TextUtils.equals(data.serviceType, "6") || TextUtils.equals(data.serviceType, "7"))) {
            mSelectDriver = data;
            // Any non-empty selection switches the order to assigned drivers ("2"); an empty one
            // reverts to "1" and clears the label.
            isChooseDriver = mSelectDriver.dailyDriverInfos.size() > 0;
            if (isChooseDriver) {
                isOtherDrivers = "2";
            } else {
                isOtherDrivers = "1";
            }
            if (mSelectDriver.dailyDriverInfos.size() == 0) {
                txtSelectDriver.setText("");
            } else {
                txtSelectDriver.setText("您指定" + mSelectDriver.dailyDriverInfos.size() + "位司机");
            }
        }
    }

    /**
     * Forgets the assigned drivers and sets isOtherDrivers back to "1", so the next order is sent
     * without named drivers.
     */
    private void initChooseDriver() {
        //清空已选择司机信息
        mSelectDriver = null;
        //司机姓名和车牌号
        bookingDrivers = "";
        isOtherDrivers = "1";
        txtSelectDriver.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDialog(ShowAdCloseDialog showAdCloseDialog) {
        // Closes the pay-type dialog only when it exists and is showing; a close flag of false
        // changes nothing.
        if(showAdCloseDialog.close){
            if(mTypeChooseDlg != null && mTypeChooseDlg.isShowing()){
                mTypeChooseDlg.dismiss();
            }
        }
    }
}

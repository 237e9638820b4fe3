/*
 * Drives a ride-ordering screen whose map centre picks the pick-up point, with rows and a settings
 * panel for drop-off, car type, passenger, drivers and payment. Camera moves end in a
 * reverse-geocode, or in a request for recommended spots that the centre can snap to. The result
 * sets startPosition and, on a city change, reloads car types and the booking lead time.
 * getFeeEstimate prices all types on the server, changeFeeEstimate reprices cached figures
 * locally, and canOrder gates committing between them. commit fills makeOrderPreBean in
 * checkParams and checkOrderMessage handles the reply, while nearby drivers arrive as local
 * broadcasts and other screens' results as EventBus events.
 */
package com.dalrelin.paxapp.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.autonavi.amap.mapcore.Rectangle;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.TimeString;
import com.valmetor.gbpassenger.dailyrental.entity.CarType;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.JsonUtils;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.valmetor.gbpassenger.widget.datepicker.DatePickerDialog;
import com.dalrelin.paxapp.activity.AccountActivity;
import com.dalrelin.paxapp.activity.DailySelectDriverActivity;
import com.dalrelin.paxapp.activity.FeeDetailNormalActivity;
import com.dalrelin.paxapp.activity.LocationPickerActivity;
import com.dalrelin.paxapp.activity.NormalOrderPendingActivity;
import com.dalrelin.paxapp.activity.OrderBookingActivity;
import com.dalrelin.paxapp.activity.PostPayActivity;
import com.dalrelin.paxapp.adapter.NormalCarTypeAdapter2;
import com.dalrelin.paxapp.bean.CarTypeResponse;
import com.dalrelin.paxapp.bean.EstimatedInfo;
import com.dalrelin.paxapp.bean.FeeEstimateResponse;
import com.dalrelin.paxapp.bean.NearbyCarData;
import com.dalrelin.paxapp.bean.OrderResult;
import com.dalrelin.paxapp.bean.PoiInfoBean;
import com.dalrelin.paxapp.bean.RecommendAddrResponse;
import com.dalrelin.paxapp.bean.data.ChooseOtherDriver;
import com.dalrelin.paxapp.bean.data.DiscountMessage;
import com.dalrelin.paxapp.bean.data.MoveMapToSelectCity;
import com.dalrelin.paxapp.bean.data.NormalSelectTime;
import com.dalrelin.paxapp.bean.data.Relogion;
import com.dalrelin.paxapp.bean.data.SelectContact;
import com.dalrelin.paxapp.bean.data.SelectDriver;
import com.dalrelin.paxapp.bean.data.SelectPoiInfo;
import com.dalrelin.paxapp.bean.data.ShowAdCloseDialog;
import com.dalrelin.paxapp.bean.data.SocketReturnType;
import com.dalrelin.paxapp.glidehelper.GlideHelper;
import com.dalrelin.paxapp.glidehelper.SimpleImageLoadingListener;
import com.dalrelin.paxapp.helper.AMapUtil;
import com.dalrelin.paxapp.helper.ConvertUtils;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.MoveMarker;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.helper.RecommendMarker;
import com.dalrelin.paxapp.helper.TDHelper;
import com.dalrelin.paxapp.helper.Utility;
import com.dalrelin.paxapp.socket.SocketService;
import com.dalrelin.paxapp.socket.bean.SocketInfo;
import com.dalrelin.paxapp.socket.protocol.HeartbeatProtocol;
import com.dalrelin.paxapp.view.ExtraOrderSettingLayout;
import com.dalrelin.paxapp.view.PinView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so the buttons found in onFindViews and the rows of the extra
 * order settings layout all land in the one onClick switch. It is also its own pay-type callback,
 * so a pay type choice arrives through changePayType.
 */
@NBSInstrumented
public class NormalServFragment1 extends HomeChildFragment implements View.OnClickListener,
        HomeChildFragment.PayTypeChooseCallBack {

    public final static String TAG = NormalServFragment1.class.getSimpleName();

    /**
     * Built only after car types load in checkCarType or reLoadCarType; while it is null, tapping
     * the car type row starts that load instead of opening a dialog.
     */
    private DialogUtil.PassengerDialog mChooseCarTypeDialog;

    private View mContent;
    private TextView mOrderTime;
    private View mNow;
    private View mOrder;
    private View mLayoutChooseTime;
    private View mLayoutBottomCar;
    private TextView mCommitOrder;

    private AMap mAMap;
    /**
     * Marker for the device position; HDLocationLister removes it and adds a new one on every
     * successful fix, so that path keeps at most one.
     */
    private Marker markerCurrent;
    /**
     * Icon for markerCurrent; it is recycled in onDestroy, which is why addLocationMarker checks
     * for a recycled bitmap before using an icon.
     */
    private BitmapDescriptor bitmapCurrent;
    private PinView mPinView;
    private ImageView mMore;

    public AMapLocationClient mLocationClient;
    private HDLocationLister mLocationListener;
    private MainActivity1 mainActivity;


    /**
     * 手机当前位置
     */
    private LatLng mLatLng;

    private boolean isOnResume;
    /**
     * Used only by moveToCenter, to delay a camera move while the fragment is not resumed.
     */
    private Handler handler = new Handler() {
    };


    /**
     * 标识 是否进行逆地址查询
     */
    public boolean isGeo = true;

    /**
     * When true, the next location fix recentres the camera and HDLocationLister then clears it,
     * so later fixes only move the position marker. The locate button and a re-login set it again.
     */
    public boolean canMoveLocation = true;

    /**
     * Minimum lead time in minutes for a booked order. It starts at 30 and, once the server
     * answers in getDefaultOrderTime, becomes the returned sjsdTime plus 5, so a reply of 30 gives
     * 35.
     */
    private int mDefaultOrderTime = 30;


    /**
     * 当前比例尺
     */
    private float zoomCurrent;
    /**
     * 是否可预估价格
     */
    private boolean canEstimate;
    /**
     * 是否可下单（请求预估价格完成)
     */
    private boolean canOrder;
    private boolean canZoom = true;


    /**
     * 逆地址查询
     */
    private GeocodeSearch geoSearch;

    /**
     * 正在吸附到推荐上车点
     */
    private boolean isAttaching;
    /**
     * 上车地址推荐点列表
     */
    private List<RecommendMarker> mRecommendMarkers = new Vector<>();
    /**
     * 当前吸附的推荐上车点
     */
    private RecommendMarker mRecommendMarker;
    /**
     * Its onCreate, onResume, onPause, onSaveInstanceState and onDestroy are forwarded from the
     * fragment's matching lifecycle methods below.
     */
    private TextureMapView mMapview;

    /**
     * 当前是否有网络连接
     */
    private boolean mNetworkConnected = true;
    /**
     * 地图中心是否已吸附到推荐上车点
     */
    private boolean mIsAttach;
    /**
     * 地图拖动后的中心点
     */
    private LatLng mMoveLatLng;
    /**
     * True from the first camera frame of a move until onCameraChangeFinish, so the start-of-move
     * work in onCameraChange runs once per move rather than on every frame.
     */
    private boolean mMapChangeStart;

    // 查看更多布局展开标志位
    private boolean isExpend;
    /**
     * Shared by every dialog in checkOrderMessage; each button listener dismisses whatever mDialog
     * refers to at click time, so a newer dialog replaces the reference.
     */
    private DialogUtil.PassengerDialog mDialog;

    boolean isFirstAddMarker = false;

    /**
     * Notified on every camera frame and at the end of each camera move. requestRecommendAddr
     * fills it with the RecommendMarkers it creates, and clearRecommendAddr empties it.
     */
    private List<MapStatusChangeListener> mMapStatusChangeListenerList;

    /**
     * socket定时获取司机位置
     */
    private BroadcastReceiver socketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first broadcast after sendData wipes the old driver markers, so drivers from
            // before a new heartbeat do not linger; later broadcasts update the markers in place.
            if (sendSocketData) {
                clearMap();
                sendSocketData = false;
            }
            String data = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(data)) {
                SocketInfo socketData = JsonUtils.jsonStringToObject(data, SocketInfo.class);
                // The payload is JSON whose data.body holds the nearby-driver list; a parse
                // failure leaves nearbyCarData null and the broadcast is ignored, keeping the
                // current markers.
                if (socketData != null && socketData.data != null && socketData.data.body != null) {
                    NearbyCarData nearbyCarData = null;
                    try {
                        nearbyCarData = NearbyCarData.parseJson(socketData.data.body);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A broadcast with an empty driver list changes nothing, because this check
                    // already needs at least one driver.
                    if (nearbyCarData != null && nearbyCarData.driverList != null && nearbyCarData.driverList.size() != 0) {
                        List<NearbyCarData.DriverInfo> driverList = nearbyCarData.driverList;
                        if (driverList != null && driverList.size() > 0) {
                            updateMapList(driverList);
                        } else {
                            clearMap();
                        }

                    }
                }
            }
        }
    };

    /**
     * Set by sendData after each heartbeat request and cleared by the receiver when it clears the
     * map.
     */
    private boolean sendSocketData;
    /**
     * 司机位置集合
     */
    private Map<Integer, MoveMarker> mDriverMarkers = new Hashtable<>();
    /**
     * 最新推送的司机ID集合
     */
    private List<Integer> newDriverIds = new ArrayList<>();
    /**
     * Driver IDs whose marker has been requested. addDriverMarker loads the icon asynchronously,
     * so an ID sits here before its marker enters mDriverMarkers. This keeps repeated broadcasts
     * from starting a second load for the same driver.
     */
    private Vector<Integer> markerId = new Vector<>();

    /**
     * Callback for camera movement: onMapChange runs per camera frame and onMapChangeFinish when a
     * move ends. Both are skipped while the camera is snapping to a recommended spot.
     */
    public interface MapStatusChangeListener {
        void onMapChange();

        void onMapChangeFinish();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_normal_serv, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the saved state to the map view so it can restore from the same bundle handed to
        // mMapview.onCreate in onFindViews.
        mMapview.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity1; any other activity makes this cast throw
        // ClassCastException. mainActivity is later the context for toasts and the location
        // client.
        mainActivity = (MainActivity1) activity;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Seeds mLatLng with the last cached location, if any. initGeodeStatus then centres on it,
        // and initLocation reverse-geocodes it instead of waiting for a new fix.
        if (PaxApp.instance.mBDLocation != null) {
            mLatLng = new LatLng(PaxApp.instance.mBDLocation.getLatitude()
                    , PaxApp.instance.mBDLocation.getLongitude());
            PaxApp.instance.mBDLatLng = mLatLng;
        }
        // Throughout this class "1" is an immediate order and "2" a booked one, as selectOderType
        // and checkParams show.
        serviceType = "1";
        PaxApp.instance.isShowCar = false;
    }

    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        super.onFindViews(savedInstanceState);

        tagPay = 1;

        mMapview = (TextureMapView) findViewById(R.id.mv_location_preview);

        // Must run before initGeodeMap below calls getMap.
        mMapview.onCreate(savedInstanceState);

        bitmapCurrent = BitmapDescriptorFactory.fromResource(R.drawable.ic_dot_current5);

        mPinView = (PinView) findViewById(R.id.home_normal_pin_label);
        mNow = findViewById(R.id.now);
        // Matches serviceType "1" from onInit, so the immediate tab starts selected and the
        // booking-time row starts hidden.
        mNow.setSelected(true);
        mOrder = findViewById(R.id.order);
        mLayoutChooseTime = findViewById(R.id.choose_time);
        btnUpAddress = (TextView) findViewById(R.id.txt_make_order_start_address);
        btnDownAddress = (TextView) findViewById(R.id.txt_make_order_end_address);
        mLayoutBottomCar = findViewById(R.id.bottom_car);
        mContent = findViewById(R.id.content);
        mOrderTime = (TextView) findViewById(R.id.order_time);
        mMore = (ImageView) findViewById(R.id.more);
        mCommitOrder = (TextView) findViewById(R.id.commit_order);
        mOrderSettingLayout = (ExtraOrderSettingLayout) findViewById(R.id.extra_order_setting);

        // Placeholder meaning no pick-up address yet. getFeeEstimate returns early while it is
        // shown, and checkParams compares the start address against it.
        btnUpAddress.setText(R.string.geting_start_location);

        // The order matters: the map must exist before initGeodeStatus places the first marker,
        // and geoSearch must exist before initLocation, which may reverse-geocode mLatLng at once.
        initGeodeMap();
        initGeodeStatus();
        initGeoSearch();
        initLocation();
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        // This EventBus registration is paired with the unregister call in onDestroy; the socket
        // receiver registered next is likewise unregistered there.
        EventBus.getDefault().register(this);
        registerSocketReceiver();
        ImageView mLocation = (ImageView) findViewById(R.id.iv_location_locate);
        mLocation.setOnClickListener(this);
        mCommitOrder.setOnClickListener(this);
        mLayoutChooseTime.setOnClickListener(this);
        mOrder.setOnClickListener(this);
        mNow.setOnClickListener(this);
        mMore.setOnClickListener(this);
        btnUpAddress.setOnClickListener(this);
        btnDownAddress.setOnClickListener(this);

        // Extra Order Setting Listener
        mOrderSettingLayout.setPassengerListentr("1");
        // The settings layout takes this fragment as the click listener for its rows, so car type,
        // driver, fee estimate and pay type clicks go through onClick.
        mOrderSettingLayout.setDriverListentr(this);
        mOrderSettingLayout.setCarTypeListentr(this);
        mOrderSettingLayout.setEstFeeOnclickListentr(this);
        mOrderSettingLayout.setPayTypeListentr(this);
        mOrderSettingLayout.setDriverListentr(this);

        // Lets the pay-type chooser report back through changePayType, which stores payFlag and
        // reprices.
        chooseCallBack = this;

    }

    /**
     * Switches between immediate ("1") and booked (any other value) mode; selecting the current
     * mode again does nothing. Booking mode first refreshes mCalendar so the time row shows a
     * valid time. In either mode the fare is requested again, because the booking date is part of
     * the estimate request.
     */
    private void selectOderType(String SerType) {
        if (!TextUtils.equals(SerType, serviceType)) {
            if (TextUtils.equals(SerType, "1")) {
                mOrder.setSelected(false);
                mLayoutChooseTime.setVisibility(View.GONE);
                mNow.setSelected(true);
            } else {
                TDHelper.onEvent(mContext, "预约");
                updateCalendar();

                mOrder.setSelected(true);
                mLayoutChooseTime.setVisibility(View.VISIBLE);

                mNow.setSelected(false);
            }
            serviceType = SerType;
            if (canEstimate) {
                getFeeEstimate();
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the choose_time case hands this bundle to another screen.
        Bundle bundle = new Bundle();
        switch (view.getId()) {

            case R.id.car_type: {
                // A dialog exists only after car types have loaded; otherwise the load is started,
                // and the dialog is built when it answers.
                if (mChooseCarTypeDialog != null) {
                    mChooseCarTypeDialog.show();
                } else {
                    checkCarType();
                }
                break;
            }
            case R.id.txt_make_order_end_address:
                // Opens the address picker for the drop-off point in endCityName; the pick-up case
                // below passes startCityName and the current startPosition instead.
                LocationPickerActivity.show(mContext, true, false, false, false, serviceType, endCityName, null);
                break;
            case R.id.txt_make_order_start_address:
                bundle.putString("serviceType", serviceType);
                LocationPickerActivity.show(mContext, false, false, false, false, serviceType, startCityName, startPosition);
                break;

            // 订单附加选项点击事件
            case R.id.pay_type:
                TDHelper.onEvent(mContext, "支付方式", TDHelper.getServerType(serviceType));
                payTypeShow();
                break;

            case R.id.driver:
                // 指定司机
                TDHelper.onEvent(mContext, "指定司机", TDHelper.getServerType(serviceType));
                // Designated drivers are tied to a car group, so without a selected car type the
                // types are loaded and the click does nothing more.
                if (mCarType == null) {
                    checkCarType();
                    break;
                }

                // Passes the drivers chosen earlier so the picker can show them, or an empty list
                // when none were chosen.
                DailySelectDriverActivity.show(mContext, serviceType, mCarType.groupId, MyHelper.getCurCityId(startCityName)
                        , mSelectDriver != null ? mSelectDriver.dailyDriverInfos : new ArrayList());
                break;

            case R.id.rl_est_fee:
                // Fee detail is shown only once the estimate for the selected car type is in hand.
                // The trace exit is called before each early return, so every enter has a matching
                // exit.
                if (!canOrder) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Shows the detail for the estimate whose groupId matches the selected car type; a
                // missing duration or distance suppresses it.
                for (EstimatedInfo info : carEstimates) {
                    if (TextUtils.equals(mCarType.groupId, info.groupId)) {
                        if (TextUtils.isEmpty(carEstimatesTime) || TextUtils.isEmpty(carEstimatesDistance)) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        TDHelper.onEvent(mContext, "车费预估", TDHelper.getServerType(serviceType));

                        FeeDetailNormalActivity.show(mContext, isChooseDriver, serviceType, carEstimatesTime, carEstimatesDistance, startCityName, mCarType, info);
                    }
                }
                break;

            case R.id.order:
                // 选中预约订单
                selectOderType("2");
                // false means the lead time is fetched only if it is still the default of 30.
                getDefaultOrderTime(false);
                break;
            case R.id.now:
                // 选中 实时订单
                selectOderType("1");
                break;
            case R.id.iv_location_locate:
                // Re-enables recentring and reverse-geocoding, so the next fix both moves the
                // camera and replaces the pick-up address.
                canMoveLocation = true;
                isGeo = true;
                if (mainActivity == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                MyHelper.showToastNomal(mainActivity, "正在定位...");
                mLocationClient.startLocation();
                break;
            case R.id.choose_time:
                TDHelper.onEvent(mContext, "时间", TDHelper.getServerType(serviceType));

                bundle.putString("serviceType", serviceType);
                bundle.putInt("default_order_time", mDefaultOrderTime);
                // mCalendar was set by updateCalendar when booking mode was chosen, the only mode
                // in which this row is made visible.
                bundle.putSerializable("current_date", mCalendar.getTime());
                IntentUtil.redirect(mContext, DatePickerDialog.class, false, bundle);
                break;
            case R.id.more:
                switchContent();
                break;

            case R.id.commit_order:
                if (!canOrder)
                    break;
                // Ignores taps within 3000 ms of the last accepted one. A tap at 1000 ms sets
                // clickTime, a second tap at 2500 ms is dropped, and one at 4100 ms goes through.
                if (System.currentTimeMillis() - clickTime > 3000) {
                    clickTime = System.currentTimeMillis();
                    commit();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Toggles the settings panel and its arrow icon. isExpend tracks the state, and a map touch or
     * a drop-off selection also changes it directly.
     */
    private void switchContent() {
        if (!isExpend) {
            mContent.setVisibility(View.VISIBLE);
            mMore.setImageResource(R.drawable.icon_order_seting_switch_open);
        } else {
            mContent.setVisibility(View.GONE);
            mMore.setImageResource(R.drawable.icon_order_seting_switch_close);
        }
        isExpend = !isExpend;
    }

    @Override
    protected void onLocationed() {
        super.onLocationed();
        checkCarType();
        getDefaultOrderTime(true);
        initPayType(true, 0);
        mCommitOrder.setBackgroundResource(R.drawable.round_rect_commit_order_gray);

        // Company accounts default to institution payment, all others to personal payment.
        isBussniss = PaxApp.PF.getIsCompany() ? true : false;
        if (!TextUtils.isEmpty(PaxApp.PF.getDiscountMessage()) && PaxApp.PF.getDiscountSwitch()) {
            mOrderSettingLayout.setestFeeAd(PaxApp.PF.getDiscountMessage());
        } else {
            mOrderSettingLayout.setestFeeAd("");
        }
        if (mOrderSettingLayout != null) {
            mOrderSettingLayout.setmPayType(isBussniss ? "机构支付" : "个人支付");
        }
    }

    /**
     * Fetches the minimum booking lead time for startCityName's city. Without switchCity the
     * request is skipped unless the value is still 30. That holds before the first reply, and
     * again whenever the server returns 25 (25 + 5 = 30).
     */
    private void getDefaultOrderTime(boolean switchCity) {
        if (switchCity || mDefaultOrderTime == 30) {
            HttpRequestHelper.checkDaily(new IRequestJsonCallback<JSONObject>() {
                @Override
                protected JSONObject parseResponse(String json) throws JSONException {
                    return NBSJSONObjectInstrumentation.init(json);
                }

                @Override
                public void onResponse(int returnCode, JSONObject jsonObject, String json) {
                    if (jsonObject != null) {
                        // A missing sjsdTime falls back to 30, giving 35 after the +5.
                        // updateCalendar then pushes a booking time that is too early forward.
                        mDefaultOrderTime = jsonObject.optInt("sjsdTime", 30);
                        mDefaultOrderTime += 5;
                        updateCalendar();
                    }
                }

                @Override
                public void onError(int statusCode, String erroMessage) {
                    super.onError(statusCode, erroMessage);
                    if (mainActivity != null) {
                        MyHelper.showToastCenter(mainActivity, Constants.returnCode(String.valueOf(statusCode)));
                    }
                }
            }, MyHelper.getCurCityId(startCityName));
        }
    }


    /**
     * Loads the car types for the start city, picks the default one, clears designated drivers and
     * builds the car type dialog. Nothing happens without a logged-in user or a start city, and a
     * failed load leaves the previous types in place.
     */
    public void checkCarType() {
        if (PaxApp.instance.userBean == null || TextUtils.isEmpty(startCityName)) {
            return;
        }
        checkCarType(false, MyHelper.getCurCityId(startCityName), new CallBack<CarTypeResponse>() {
            @Override
            public void onSuccess(CarTypeResponse carTypeResponse) {
                if (carTypeResponse != null && carTypeResponse.charteredgroup.size() > 0) {
                    mCarTypeList = carTypeResponse.charteredgroup;
                    // Picks the first type flagged defaultSelection "1", or the first type when
                    // none is flagged: flags ["0","1","1"] select index 1.
                    int selectLoc = 0;
                    for (int i = 0; i < mCarTypeList.size(); i++) {
                        if ("1".equals(mCarTypeList.get(i).defaultSelection)) {
                            selectLoc = i;
                            break;
                        }
                    }
                    mCarType = carTypeResponse.charteredgroup.get(selectLoc);
                    mCarType.tagSelect = true;
                    //实时订单
                    mOrderSettingLayout.setCarType(mCarType.groupName, mCarType.selectedImgUrl);
                    // Designated drivers belong to one car group, so changing the type drops them.
                    mSelectDriver = null;
                    isChooseDriver = false;

                    mOrderSettingLayout.setDriver("");
                    // The estimate in hand is priced again for the newly selected type.
                    if (canEstimate && carEstimates != null) {
                        changeFeeEstimate();
                    }
                    mChooseCarTypeDialog = initChooseCarTypeDialog2(mCarTypeList, new NormalCarTypeAdapter2.OnCarItemClickListener() {
                        @Override
                        public void onItemClick(int position, CarType carType) {
                            // Picking the current type again only closes the dialog. A new type
                            // clears the drivers and reprices from the cached estimate without a
                            // network call.
                            if (mCarType != carType) {
                                mSelectDriver = null;
                                isChooseDriver = false;

                                mOrderSettingLayout.setDriver("");

                                mCarType = carType;
                                TDHelper.onEvent(mContext, mCarType.groupName, TDHelper.getServerType(serviceType));

                                mOrderSettingLayout.setCarType(carType.groupName, carType.selectedImgUrl);
                                if (canEstimate && carEstimates != null) {
                                    changeFeeEstimate();
                                }
                            }
                            mChooseCarTypeDialog.dismiss();
                        }
                    });

                }
            }

            /**
             * 获取车型失败时
             * @param msg
             */
            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Same as checkCarType but used after a city switch. It disables ordering, closes the dialog
     * before handling a pick, and requests a fresh estimate at the end, because the cached figures
     * belong to the old city.
     */
    public void reLoadCarType() {
        if (PaxApp.instance.userBean == null || TextUtils.isEmpty(startCityName))
            return;
        checkCarType(false, MyHelper.getCurCityId(startCityName), new CallBack<CarTypeResponse>() {
            @Override
            public void onSuccess(CarTypeResponse carTypeResponse) {
                if (carTypeResponse != null && carTypeResponse.charteredgroup.size() > 0) {
                    mCarTypeList = carTypeResponse.charteredgroup;
                    int selectLoc = 0;
                    for (int i = 0; i < mCarTypeList.size(); i++) {
                        if ("1".equals(mCarTypeList.get(i).defaultSelection)) {
                            selectLoc = i;
                            break;
                        }
                    }
                    mCarType = carTypeResponse.charteredgroup.get(selectLoc);
                    mCarType.tagSelect = true;
                    // The previous city's estimate cannot be ordered.
                    canOrder = false;
                    // 城市切换后 选中默认车型
                    mOrderSettingLayout.setCarType(mCarType.groupName, mCarType.selectedImgUrl);
                    mSelectDriver = null;
                    isChooseDriver = false;
                    mOrderSettingLayout.setDriver("");
                    mChooseCarTypeDialog = initChooseCarTypeDialog2(carTypeResponse.charteredgroup, new NormalCarTypeAdapter2.OnCarItemClickListener() {
                        @Override
                        public void onItemClick(int position, CarType carType) {
                            mChooseCarTypeDialog.dismiss();
                            if (mCarType != carType) {
                                mSelectDriver = null;
                                isChooseDriver = false;

                                mOrderSettingLayout.setDriver("");

                                mCarType = carType;

                                mOrderSettingLayout.setCarType(mCarType.groupName, mCarType.selectedImgUrl);
                                if (canEstimate && carEstimates != null) {
                                    changeFeeEstimate();
                                }
                            }
                        }
                    });
                    // Runs after mCarType is set, so the response can match the new selection.
                    getFeeEstimate();
                }
            }

            /**
             * 获取车型失败时
             * @param msg
             */
            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Requests fares for all car types from start to end and applies the one for mCarType. It does
     * nothing while the pick-up row still shows the placeholder or either end is missing. Booked
     * orders send mCalendar as the booking date; immediate orders send null. A failure offers a
     * retry dialog that calls this method again. Success fills carEstimates, carEstimatesTime and
     * carEstimatesDistance, which changeFeeEstimate and the fee detail screen reuse.
     */
    public void getFeeEstimate() {
        if (mainActivity != null && TextUtils.equals(btnUpAddress.getText().toString(),
                mainActivity.getResources().getString(R.string.geting_start_location))) {
            return;
        }
        final String discountMessage = PaxApp.PF.getDiscountMessage();
        final String discountRate = PaxApp.PF.getDiscountRate();
        final boolean discountSwitch = PaxApp.PF.getDiscountSwitch();

        String type = serviceType;
        Calendar calendar = TextUtils.equals(serviceType, "1") ? null : mCalendar;

        if (startPosition == null || endPosition == null) {
            return;
        }

        // Publishes the current start point on the event bus before the request.
        EventBus.getDefault().post(startPosition);
        // Until this estimate prices the selected type, the old figures must not be ordered.
        canOrder = false;

        String startLat = String.valueOf(startPosition.location.latitude);
        String startLng = String.valueOf(startPosition.location.longitude);
        String endLat = String.valueOf(endPosition.location.latitude);
        String endLng = String.valueOf(endPosition.location.longitude);

        // Quotes for the chosen passenger's phone when ordering for someone else, otherwise for
        // the user's own phone.
        String phone = mSelectContact != null ? mSelectContact.phone : PaxApp.PF.getPhone();

        MyHelper.getMyFeeEstimate("" + type, MyHelper.getBookingDate(calendar), startLng, startLat,
                endLng, endLat, startCityName, payFlag, phone, new IRequestJsonCallback<FeeEstimateResponse>() {
                    @Override
                    protected FeeEstimateResponse parseResponse(String json) throws JSONException {
                        return FeeEstimateResponse.parseJson(json);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(int statusCode, String erroMessage) {
                        super.onError(statusCode, erroMessage);
                        dismissProgress();
                        final DialogUtil.PassengerDialog commonOneButtonDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", "预估费用失败，点击确定重试", "确定");
                        commonOneButtonDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                commonOneButtonDialog.dismiss();
                                getFeeEstimate();
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                        commonOneButtonDialog.show();
                    }

                    @Override
                    public void onResponse(int returnCode, FeeEstimateResponse feeEstimateResponse, String json) {
                        // An empty or missing estimate list leaves canOrder false and the previous
                        // figures unchanged.
                        dismissProgress();
                        if (feeEstimateResponse == null || feeEstimateResponse.estimated == null || feeEstimateResponse.estimated.size() == 0) {
                            return;
                        }
                        // Cached so changeFeeEstimate can reprice locally when only the car type
                        // or drivers change.
                        carEstimatesTime = feeEstimateResponse.costTime;
                        carEstimatesDistance = feeEstimateResponse.mileage;
                        carEstimates = feeEstimateResponse.estimated;

                        // Every estimate is matched against every car type. Each matching type
                        // gets its fee for the car type dialog, and the selected type's match also
                        // sets the displayed fare.
                        for (int i = 0; i < carEstimates.size(); i++) {
                            for (int j = 0; j < mCarTypeList.size(); j++) {
                                EstimatedInfo info = carEstimates.get(i);
                                CarType carType = mCarTypeList.get(j);
                                if (TextUtils.equals(carType.groupId, info.groupId)) {
                                    carType.fee = info.amount;
                                    if (TextUtils.equals(mCarType.groupId, info.groupId)) {
                                        // The commit button appears once the selected type has a
                                        // price.
                                        if (mCommitOrder.getVisibility() == View.GONE) {
                                            mCommitOrder.setVisibility(View.VISIBLE);
                                        }

                                        //预估优惠券 预估金额
                                        double amount = ConvertUtils.convert2Double(info.amount);
                                        double extraFree = ConvertUtils.convert2Double(info.extraFree);
                                        double couponAmount = ConvertUtils.convert2Double(info.couponAmount);
                                        double surplus = amount - extraFree - couponAmount;
                                        double estimatedMoneyDiscount = 0;
                                        // With drivers designated, designatedDriverFee is added to
                                        // both figures. With a fee of 8, the first example shows
                                        // 43 and estimatedAmount becomes 58.
                                        if (mSelectDriver != null && mSelectDriver.dailyDriverInfos.size() > 0) {
                                            //如果指定了司机
                                            double v = ConvertUtils.convert2Double(info.designatedDriverFee);
                                            // 预估优惠券之后的金额=预估金额+司机费用
                                            estimatedMoneyDiscount = v + Double.parseDouble(info.amount);
                                            if (surplus > 0) {
                                                // 不显示的预约券 (预估金额-优惠券抵扣+司机费用)
                                                estimatedDiscountCoupon = ConvertUtils.convert2Double(info.amount)
                                                        - ConvertUtils.convert2Double(info.couponAmount)
                                                        + ConvertUtils.convert2Double(info.designatedDriverFee) + "";
                                            } else {
                                                estimatedDiscountCoupon = ConvertUtils.convert2Double(info.extraFree)
                                                        + ConvertUtils.convert2Double(info.designatedDriverFee) + "";
                                            }
                                        } else {
                                            estimatedMoneyDiscount = ConvertUtils.convert2Double(info.amount);
                                            if (surplus > 0) {
                                                estimatedDiscountCoupon = ConvertUtils.convert2Double(info.amount)
                                                        - ConvertUtils.convert2Double(info.couponAmount) + "";
                                            } else {
                                                //预估优惠券（扣除掉优惠之后的费用）
                                                estimatedDiscountCoupon = ConvertUtils.convert2Double(info.extraFree) + "";
                                            }

                                        }
                                        estimatedAmount = estimatedMoneyDiscount + "";

                                        // The panel shows the fare truncated toward zero, so 35.9
                                        // displays as 35.
                                        mOrderSettingLayout.setestFee("" + (int) (ConvertUtils.convert2Double(estimatedDiscountCoupon)));
                                        estimatedId = info.estimatedId;
                                        // A coupon line appears only for a positive couponAmount.
                                        if (!TextUtils.isEmpty(info.couponAmount) && ConvertUtils.convert2Double(info.couponAmount) > 0) {
                                            mOrderSettingLayout.setCouponFee(info.couponAmount);
                                        } else {
                                            mOrderSettingLayout.setCouponFee("");
                                        }

                                        // Stops if the fragment has left its activity; canOrder
                                        // then stays false.
                                        if (getActivity() == null) return;
                                        if (discountSwitch && !TextUtils.isEmpty(discountRate)) {
                                            double discountNum = ConvertUtils.convert2Double(discountRate);
                                            // discountRate is a percentage of the shown fare,
                                            // rounded up: a fare of 35 at rate 90 gives ceil(31.5)
                                            // = 32.
                                            String price = (int) Math.ceil(ConvertUtils.convert2Double(estimatedDiscountCoupon) * discountNum / 100) + "";
                                            mOrderSettingLayout.setestFeeAd(discountMessage, price);
                                        } else {
                                            mOrderSettingLayout.setestFeeAd(discountSwitch ? discountMessage : "");
                                        }
                                        // Only a match for the selected type enables ordering and
                                        // colours the commit button.
                                        canOrder = true;
                                        mCommitOrder.setBackgroundResource(R.drawable.add_address_pressed_round);
                                    }
                                }
                            }
                        }
                        // Refreshes the car type dialog so its rows show the fees just written
                        // into mCarTypeList.
                        if (mChooseCarTypeDialog != null && mChooseCarTypeDialog.getRecyclerView() != null
                                && mChooseCarTypeDialog.getRecyclerView().getAdapter() != null)
                            mChooseCarTypeDialog.getRecyclerView().getAdapter().notifyDataSetChanged();

                    }


                });
    }

    /**
     * Recomputes the shown fare from carEstimates for the current mCarType and drivers, using the
     * same rules and arithmetic as the response handler in getFeeEstimate but without a network
     * call. It iterates carEstimates, so that list has to be set.
     */
    private void changeFeeEstimate() {
        String discountMessage = PaxApp.PF.getDiscountMessage();
        String discountRate = PaxApp.PF.getDiscountRate();
        boolean discountSwitch = PaxApp.PF.getDiscountSwitch();
        // A car type missing from the cached estimate cannot be ordered.
        canOrder = false;

        for (EstimatedInfo info : carEstimates) {
            if (TextUtils.equals(mCarType.groupId, info.groupId)) {
                double amount = ConvertUtils.convert2Double(info.amount);
                double extraFree = ConvertUtils.convert2Double(info.extraFree);
                double coupon = ConvertUtils.convert2Double(info.couponAmount);
                double result = amount - extraFree - coupon;
                double estimatedMoneyDiscount = 0;
                if (mSelectDriver != null && mSelectDriver.dailyDriverInfos.size() > 0) {
                    //如果指定了司机
                    double v = ConvertUtils.convert2Double(info.designatedDriverFee);
                    // 预估优惠券之后的金额=预估金额+司机费用
                    estimatedMoneyDiscount = v + Double.parseDouble(info.amount);

                    if (result > 0) {
                        //抵消大于0
                        estimatedDiscountCoupon = ConvertUtils.convert2Double(info.amount)
                                - ConvertUtils.convert2Double(info.couponAmount)
                                + ConvertUtils.convert2Double(info.designatedDriverFee) + "";
                    } else {
                        estimatedDiscountCoupon = ConvertUtils.convert2Double(info.extraFree)
                                + ConvertUtils.convert2Double(info.designatedDriverFee) + "";
                    }
                } else {
                    estimatedMoneyDiscount = ConvertUtils.convert2Double(info.amount);
                    if (result > 0) {//大于0
                        estimatedDiscountCoupon = ConvertUtils.convert2Double(info.amount)
                                - ConvertUtils.convert2Double(info.couponAmount) + "";
                    } else {
                        estimatedDiscountCoupon = ConvertUtils.convert2Double(info.extraFree) + "";
                    }

                }

                estimatedAmount = estimatedMoneyDiscount + "";
                mOrderSettingLayout.setestFee("" + (int) (ConvertUtils.convert2Double(estimatedDiscountCoupon)));

                estimatedAmount = estimatedMoneyDiscount + "";
                estimatedId = info.estimatedId;

                if (!TextUtils.isEmpty(info.couponAmount) && ConvertUtils.convert2Double(info.couponAmount) > 0) {
                    mOrderSettingLayout.setCouponFee(info.couponAmount);
                } else {
                    mOrderSettingLayout.setCouponFee("");
                }

                // Unlike getFeeEstimate, this path enables ordering before the activity check.
                canOrder = true;
                if (getActivity() == null) break;
                if (discountSwitch && !TextUtils.isEmpty(discountRate)) {
                    double discountNum = ConvertUtils.convert2Double(discountRate);
                    String price = (int) Math.ceil(ConvertUtils.convert2Double(estimatedDiscountCoupon) * discountNum / 100) + "";
                    mOrderSettingLayout.setestFeeAd(discountMessage, price);
                } else {
                    mOrderSettingLayout.setestFeeAd(discountSwitch ? discountMessage : "");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiscountMessage(DiscountMessage discountMessage) {
        if (!TextUtils.isEmpty(PaxApp.PF.getDiscountMessage()) && PaxApp.PF.getDiscountSwitch()) {
            mOrderSettingLayout.setestFeeAd(PaxApp.PF.getDiscountMessage());
        } else {
            mOrderSettingLayout.setestFeeAd("");
        }
    }

    /**
     * 修改登录用户,初始化操作
     *
     * @param relogion
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogion(Relogion relogion) {

        // Resets the screen for a new user. Setting isExpend to true before switchContent makes
        // the panel collapse. Clearing canEstimate first keeps selectOderType from requesting a
        // fare with the old addresses.
        isExpend = true;
        canEstimate = false;
        switchContent();
        selectOderType("1");
        checkCarType();
        if (btnDownAddress != null) {
            btnDownAddress.setText("");
        }
        endPosition = null;
        canMoveLocation = true;
        // Locates again with recentring enabled, so the pick-up point is found afresh for the new
        // account.
        mLocationClient.startLocation();
        mCalendar = null;
        //邀约司机清空
        mSelectDriver = null;
        isChooseDriver = false;
        carEstimatesTime = "";
        carEstimatesDistance = "";
        carEstimates.clear();
        estimatedId = "";
        estimatedAmount = "";
        isOrderOthers = false;
        mSelectContact = null;

        // 初始化支付方式
        initPayType(true, 0);
        isBussniss = PaxApp.PF.getIsCompany() ? true : false;
        if (mOrderSettingLayout != null) {
            // 重置 支付方式 乘车人 司机 预估费用等等
            mOrderSettingLayout.setmPayType(isBussniss ? "机构支付" : "个人支付");
            mOrderSettingLayout.setestFee("0");
            mOrderSettingLayout.setPassenger("本人乘车");
            mOrderSettingLayout.setDriver("");
        }

        mCommitOrder.setBackgroundResource(R.drawable.round_rect_commit_order_gray);

        if (!TextUtils.isEmpty(PaxApp.PF.getDiscountMessage()) && PaxApp.PF.getDiscountSwitch()) {
            mOrderSettingLayout.setestFeeAd(PaxApp.PF.getDiscountMessage());
        } else {
            mOrderSettingLayout.setestFeeAd("");
        }
    }


    /**
     * 选择预约的时间事件
     *
     * @param normalSelectTime
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseTimeEvent(NormalSelectTime normalSelectTime) {
        // Only booked-order selections carry a time to apply, and a time for any other service
        // type is ignored. A null event or calendar restores a valid default time instead.
        if (normalSelectTime != null && TextUtils.equals(normalSelectTime.serviceType, "2"
        ) && normalSelectTime.calendar != null) {
            mCalendar = normalSelectTime.calendar;
            String time = TimeString.getMessageTimeMinute(normalSelectTime.calendar.getTimeInMillis());
            mOrderTime.setText(time);
            if (canEstimate) {
                getFeeEstimate();
            }
        } else if (normalSelectTime == null || normalSelectTime.calendar == null) {
            updateCalendar();
        }
    }

    /**
     * 重新下单
     *
     * @param chooseOtherDriver
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReMakeOrder(ChooseOtherDriver chooseOtherDriver) {
        // Handles only service types "1" and "2"; events for other types are ignored here.
        if (chooseOtherDriver == null || (!TextUtils.equals("1", chooseOtherDriver.serviceTypeId) &&
                !TextUtils.equals("2", chooseOtherDriver.serviceTypeId))) {
            return;
        }
        final DialogUtil.PassengerDialog commonTitleDialog =
                DialogUtil.createCommonTitleDialog(mContext, mContext.getResources().getString(R.string.app_tip)
                        , mContext.getResources().getString(R.string.no_appointed_driver_response), "取消",
                        "接受");
        commonTitleDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Accepting resubmits the last order as built by checkParams, with no designated
                // drivers and with isOtherDrivers set to "1", the value checkParams uses when no
                // drivers are designated.
                makeOrderPreBean.isOtherDrivers = "1";
                makeOrderPreBean.bookingDrivers = "";
                order();
                commonTitleDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        commonTitleDialog.getOtherButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                commonTitleDialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        commonTitleDialog.show();
    }

    /**
     * 满意度弹窗出现的时候，必须将dialog消失
     *
     * @param showAdCloseDialog
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDialog(ShowAdCloseDialog showAdCloseDialog) {
        // Closes the car type and pay type dialogs if either is showing.
        if (showAdCloseDialog.close) {
            if (mChooseCarTypeDialog != null && mChooseCarTypeDialog.isShowing()) {
                mChooseCarTypeDialog.dismiss();
            }
            if (mTypeChooseDlg != null && mTypeChooseDlg.isShowing()) {
                mTypeChooseDlg.dismiss();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCityEvent(MoveMapToSelectCity event) {
        // Ignores missing, empty or zero coordinates, since a zero latitude or longitude is
        // treated as no position.
        if (event == null || TextUtils.isEmpty(event.latitude) || TextUtils.isEmpty(event.longitude)
                || ConvertUtils.convert2Double(event.latitude) == 0 || ConvertUtils.convert2Double(event.longitude) == 0) {
            return;
        }
        final LatLng latLng = new LatLng(ConvertUtils.convert2Double(event.latitude), ConvertUtils.convert2Double(event.longitude));
        // The camera move is posted to run 500 ms later on the map view.
        mMapview.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveToCenter(latLng);
            }
        }, 500);
    }

    /**
     * 更新预约时间
     */
    private void updateCalendar() {
        // Keeps the booking time at least mDefaultOrderTime minutes ahead. With a lead of 35, a
        // saved time 20 minutes away is replaced by now plus 35 minutes, while one 50 minutes away
        // is kept. With no saved time it starts at now plus the lead.
        try {
            if (mCalendar != null) {
                // The lead is converted to milliseconds in int arithmetic: 35 gives 2,100,000.
                if (mCalendar.getTimeInMillis() - System.currentTimeMillis() < mDefaultOrderTime * 60 * 1000) {
                    mCalendar = Calendar.getInstance();
                    mCalendar.add(Calendar.MINUTE, mDefaultOrderTime);
                    String time = TimeString.getMessageTimeMinute(mCalendar.getTimeInMillis());
                    mOrderTime.setText(time);
                }
            } else {
                mCalendar = Calendar.getInstance();
                mCalendar.add(Calendar.MINUTE, mDefaultOrderTime);
                String time = TimeString.getMessageTimeMinute(mCalendar.getTimeInMillis());
                mOrderTime.setText(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单附件选择 乘车人结果事件
     *
     * @param selectContact
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoosePassengerEvent(SelectContact selectContact) {
        // Accepts passenger choices for service types "1" and "2"; choosing the same phone number
        // again changes nothing.
        if ((selectContact != null && TextUtils.equals(selectContact.serviceType, "1")
        ) || (selectContact != null && TextUtils.equals(selectContact.serviceType, "2"))) {
            if (mSelectContact != null && TextUtils.equals(mSelectContact.phone, selectContact.phone))
                return;

            mSelectContact = selectContact;

            // 订单是否为他人下单
            if (isOrderOthers) {//他人下单
                if (selectContact.isMe) {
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
                    // 支付方式 改为 乘车人支付
                    initPayType(false, -1);
                }
            } else {//本人下单
                if (selectContact.isMe) {
                    initPayType(true, -1);
                } else {
                    initPayType(false, 0);
                    if (PaxApp.PF.getIsCompany()) {
                        isBussniss = true;
                        mOrderSettingLayout.setmPayType("机构支付");
                    } else {
                        isBussniss = false;
                        // 判断门童的跟正常的支付方式 payflag 0 预约人支付 1 乘车人支付
                        if (PaxApp.instance.userBean.doorman == 1) {
                            payFlag = "1";
                            mOrderSettingLayout.setmPayType("乘车人支付");
                        } else {
                            payFlag = "0";
                            mOrderSettingLayout.setmPayType("预约人支付");
                        }
                    }
                }
            }


            // Set Order others
            isOrderOthers = selectContact.isMe ? false : true;

            // Set Layout
            mOrderSettingLayout.setPassenger(isOrderOthers ? selectContact.name : "本人乘车");

            // Requests a new estimate, because the quote depends on the passenger's phone and the
            // pay flag.
            getFeeEstimate();
        }
    }

    /**
     * 订单附件选择 司机 结果事件
     *
     * @param selectDriver
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseDriverEvent(SelectDriver selectDriver) {
        if ((selectDriver != null && selectDriver.serviceType.equals("1"))
                || (selectDriver != null && selectDriver.serviceType.equals("2"))) {
            mSelectDriver = selectDriver;
            // An empty driver list counts as no designated drivers and clears the label.
            isChooseDriver = mSelectDriver.dailyDriverInfos.size() > 0 ? true : false;
            mOrderSettingLayout.setDriver(isChooseDriver ? "您指定" + mSelectDriver.dailyDriverInfos.size() + "位司机" : "");
            // Reprices locally from the cached estimate, adding or removing designatedDriverFee.
            if (canEstimate) {
                changeFeeEstimate();
            }
        }
    }

    /**
     * 选择地址结果后的事件
     *
     * @param data
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelect(SelectPoiInfo data) {
        // Handles address picks for service types "1" and "2"; downLoc separates drop-off from
        // pick-up.
        if ((data != null && TextUtils.equals(data.serviceType, "1")) ||
                (data != null && TextUtils.equals(data.serviceType, "2"))) {

            if (data.downLoc) {
                //下车地址
                PoiInfoBean poiInfo = data.poiInfo;
                endPosition = poiInfo;

                btnDownAddress.setText(poiInfo.name);
                // The first drop-off selection enables estimating; from then on, changes of mode,
                // time, car type and passenger also reprice.
                canEstimate = true;
                if (startPosition != null && endPosition != null) {
                    getFeeEstimate();
                }

                // Expands the settings panel so the fare is visible.
                if (!isExpend) {
                    mContent.setVisibility(View.VISIBLE);
                    mMore.setImageResource(R.drawable.icon_order_seting_switch_open);
                    isExpend = true;
                }

            } else {
                // Turns off reverse-geocoding for the camera move that follows, so the nearest POI
                // does not overwrite the picked name. The next map touch turns it back on.
                isGeo = false;
                PoiInfoBean poiInfo = data.poiInfo;
                // The same city, or no previous start, only needs a fresh estimate. A different
                // city goes through citySwitch, which reloads car types and requests an estimate
                // itself.
                if (startPosition == null || TextUtils.equals(startPosition.city, poiInfo.city)) {
                    startPosition = poiInfo;
                    if (canEstimate) {
                        if (startPosition != null && endPosition != null) {
                            getFeeEstimate();
                        }
                    }
                } else {
                    startPosition = poiInfo;
                    // 判断切换城市
                    citySwitch(poiInfo.city);
                }
                startPosition = poiInfo;
                // Shared with the rest of the app as the current booking point.
                PaxApp.instance.mBDLatLng = startPosition.location;
                // The camera moves after 500 ms. startPosition is read when the runnable runs, so
                // a change in between moves the camera to the newer point.
                mMapview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveToCenter(startPosition.location);
                    }
                }, 500);
                btnUpAddress.setText(poiInfo.name);
            }

        }
    }

    private void citySwitch(String city) {
        // startCityName must be set first, because getDefaultOrderTime and reLoadCarType both read
        // it. It takes the name without "市", as the keys of getCityIdMap.
        if (city != null && city.lastIndexOf("市") >= 0) {
            city = city.substring(0, city.lastIndexOf("市"));
        }
        startCityName = city;
        // The drop-off picker is also scoped to the new city.
        endCityName = city;

        //重新拉取车型信息
        getDefaultOrderTime(true);

        reLoadCarType();
    }

    /**
     * 初始化地图
     */
    private void initGeodeMap() {
        // Sets up the map with an optional custom style and no zoom, scale or rotate controls.
        // Gestures zoom about the screen centre, so the centre stays the pick-up point. It then
        // installs the camera, touch and marker click listeners that drive address lookup.
        mAMap = mMapview.getMap();
        if (mAMap != null) {
            // The custom style is applied only when a style file path is stored.
            if (!TextUtils.isEmpty(PaxApp.PF.getConfigFilePath())) {
                mAMap.setCustomMapStylePath(PaxApp.PF.getConfigFilePath());
                mAMap.setMapCustomEnable(true);
            }
            UiSettings uiSettings = mAMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setScaleControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setGestureScaleByMapCenter(true);
            uiSettings.setZoomInByScreenCenter(true);
            mAMap.setMapType(AMap.MAP_TYPE_NORMAL);

            mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // The last zoom is kept for goOrderPending, which passes it on truncated to an
                    // int.
                    zoomCurrent = cameraPosition.zoom;
                    // Camera moves caused by snapping to a recommended spot are skipped here and
                    // in onCameraChangeFinish, which clears the flag.
                    if (isAttaching) {
                        return;
                    }
                    if (mMapStatusChangeListenerList != null && !mMapStatusChangeListenerList.isEmpty()) {
                        for (MapStatusChangeListener changeListener : mMapStatusChangeListenerList) {
                            changeListener.onMapChange();
                        }
                    }
                    if (!mMapChangeStart) {
                        mMapChangeStart = true;
                        // Start-of-move work runs only when the target differs from the last
                        // settled centre. It checks the network, shows the placeholder in the
                        // pick-up row when geocoding is on, detaches from any recommended spot and
                        // starts the marker ripple.
                        if (checkLatLngChange(mMoveLatLng, cameraPosition.target)) {
                            checkNetwork();
                            if (getActivity() != null && isGeo) {
                                // runOnUiThread keeps the text update on the UI thread, whichever
                                // thread calls the listener.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnUpAddress.setText(R.string.geting_start_location);
                                    }
                                });
                            }

                            mIsAttach = false;
                            startRippleAnimation();
                        }
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    if (isAttaching) {
                        isAttaching = false;
                        return;
                    }
                    mMapChangeStart = false;

                    if (mMapStatusChangeListenerList != null && !mMapStatusChangeListenerList.isEmpty()) {
                        for (MapStatusChangeListener changeListener : mMapStatusChangeListenerList) {
                            changeListener.onMapChangeFinish();
                        }

                    }

                    // An unchanged centre means a pure zoom, and no lookup is made. At zoom 15 or
                    // less, recommended markers other than the current one are hidden; above it,
                    // all are shown and their label overlaps recomputed.
                    if (!checkLatLngChange(mMoveLatLng, cameraPosition.target)) {
                        if (cameraPosition.zoom <= 15) {
                            disVisableRecommendMarker();
                        } else {
                            visableRecommendMarker();
                            calculateMarkerIntersection();
                        }
                        return;
                    }

                    // Moving while at zoom 15 or less drops the recommended spots entirely.
                    if (cameraPosition.zoom <= 15) {
                        clearRecommendAddr();
                    }
                    // Recorded before the network check, so a move made while offline still counts
                    // as settled.
                    mMoveLatLng = cameraPosition.target;
                    if (!mNetworkConnected) {
                        MyHelper.showToastNomal(mContext, "您已断开网络连接");
                        return;
                    }
                    // First tries to snap to a recommended spot already on the map. When it snaps
                    // and geocoding is on, the spot's position, not the raw centre, is geocoded.
                    if (mRecommendMarkers != null && !mRecommendMarkers.isEmpty()) {
                        mIsAttach = checkAndAttach2(cameraPosition.target, mRecommendMarkers);
                        if (mIsAttach && isGeo) {
                            getGeoLocation(mRecommendMarker.getLatLng());
                            return;
                        }
                    }
                    // At zoom 15 or less the centre is geocoded directly; otherwise recommended
                    // spots are requested, and geocoding happens when they arrive. With isGeo
                    // false the request is made at any zoom.
                    if (cameraPosition.zoom <= 15 && isGeo) {
                        getGeoLocation(cameraPosition.target);
                    } else {
                        requestRecommendAddr(cameraPosition.target);
                        TDHelper.onEvent(mContext, "手动拖动地址", TDHelper.getServerType(serviceType));
                    }
                }
            });


            mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {

                @Override
                public void onTouch(MotionEvent motionEvent) {
                    // Any touch re-enables geocoding and collapses the settings panel.
                    isGeo = true;
                    if (isExpend) {
                        mContent.setVisibility(View.GONE);
                        mMore.setImageResource(R.drawable.icon_order_seting_switch_close);
                        isExpend = false;
                    }
                }
            });

            mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Clicks on any other marker return false, which leaves them to the map's
                    // default handling. The list holds RecommendMarkers, so the tapped Marker is
                    // compared with each one's own marker.
                    boolean result = false;
                    for (RecommendMarker recommendMarker : mRecommendMarkers) {
                        result |= recommendMarker.getMarker() == marker;
                    }

                    if (!result) {
                        return false;
                    }
                    // Selects the tapped spot, calls its moveToCenter and shows its address.
                    // isAttaching is left unchanged here, unlike in the attach methods.
                    for (RecommendMarker recommendMarker : mRecommendMarkers) {
                        if (recommendMarker.getMarker() == marker) {
                            recommendMarker.moveToCenter();
                            mRecommendMarker = recommendMarker;
                            btnUpAddress.setText(mRecommendMarker.getAddress());
                            stopRippleAnimation();
                        }
                    }
                    return true;
                }
            });

        }
    }

    /**
     * Used at zoom 15 or less, where only the current recommended spot stays visible. While
     * attached, the centre-style visibility setter is used; otherwise the normal one.
     */
    private void disVisableRecommendMarker() {
        for (RecommendMarker marker : mRecommendMarkers) {
            if (mRecommendMarker != null && mRecommendMarker == marker) {
                if (mIsAttach) {
                    marker.setCenterVisable(true);
                } else {
                    marker.setVisable(true);
                }
            } else {
                if (mIsAttach) {
                    marker.setCenterVisable(false);
                } else {
                    marker.setVisable(false);
                }
            }
        }
    }

    /**
     * Shows every recommended spot, choosing between the two setters the same way as above.
     */
    private void visableRecommendMarker() {
        for (RecommendMarker marker : mRecommendMarkers) {
            if (mIsAttach) {
                marker.setCenterVisable(true);
            } else {
                marker.setVisable(true);
            }
        }
    }

    /**
     * Removes every recommended marker from the map and forgets the current one. It also empties
     * the whole map status listener list, so any listener added through addMapStatusChangeListener
     * is dropped with them.
     */
    private synchronized void clearRecommendAddr() {
        if (mMapStatusChangeListenerList != null)
            mMapStatusChangeListenerList.clear();
        mRecommendMarker = null;
        for (RecommendMarker recommendMarker : mRecommendMarkers) {
            recommendMarker.remove();
        }
        mRecommendMarkers.clear();
    }

    /**
     * 检查移动后的地址 是否匹配推荐地址
     *
     * @param latLng       Map中心点
     * @param markersTexts 所有推荐地址
     * @return
     */
    private boolean checkAndAttach(final LatLng latLng, final List<RecommendMarker> markersTexts) {
        boolean result = false;
        if (markersTexts != null && !mRecommendMarkers.isEmpty()) {

            Point point = mAMap.getProjection().toScreenLocation(latLng);
            RecommendMarker rcmMarker = markersTexts.get(0);
            float distance;
            double px;
            for (int i = 0; i < markersTexts.size() - 1; i++) {
                for (int j = 0; j < markersTexts.size() - 1 - i; j++) {
                    if (markersTexts.get(j).getDistance() < markersTexts.get(j + 1).getDistance()) {
                        rcmMarker = markersTexts.get(j);
                    }
                }
            }
            distance = AMapUtils.calculateLineDistance(latLng, rcmMarker.getLatLng());
            Point point2 = mAMap.getProjection().toScreenLocation(rcmMarker.getLatLng());
            px = Math.sqrt(Math.pow((point.x - point2.x), 2) + Math.pow((point.y - point2.y), 2));

            // Snaps only when the chosen candidate is both under 150 m away on the ground and
            // within 50 screen pixels of the centre.
            if (distance < 150 && px <= 50) {
                // Set before the marker moves the camera, so the camera listener skips the move
                // that results.
                isAttaching = true;
                rcmMarker.moveToCenter();
                mRecommendMarker = rcmMarker;
                btnUpAddress.setText(mRecommendMarker.getAddress());
                if (startPosition != null)
                    startPosition.name = mRecommendMarker.getAddress();
                // 标志靠近了某个点
                stopRippleAnimation();
                result = true;
            }
        }
        return result;
    }

    /**
     * Finds the recommended spot nearest to latLng in screen pixels and snaps to it when it is
     * visible and within 50 px. Snapping sets the pick-up label and startPosition's name to the
     * spot's address. Returns whether it snapped; an empty list returns false.
     */
    private boolean checkAndAttach2(final LatLng latLng, final List<RecommendMarker> markersTexts) {
        boolean result = false;
        if (markersTexts != null && !mRecommendMarkers.isEmpty()) {

            Point point = mAMap.getProjection().toScreenLocation(latLng);
            RecommendMarker rcmMarker = markersTexts.get(0);
            double distance = -1;

            for (RecommendMarker recommendMarker : markersTexts) {
                Point point2 = mAMap.getProjection().toScreenLocation(recommendMarker.getLatLng());
                double tempDistance = Math.sqrt(Math.pow((point.x - point2.x), 2) + Math.pow((point.y - point2.y), 2));
                // -1 marks that no candidate has been seen yet, so the first marker becomes the
                // initial best.
                if (distance == -1 || tempDistance < distance) {
                    distance = tempDistance;
                    rcmMarker = recommendMarker;
                }
            }

            // Example: with the centre at (100,100) px and the nearest spot at (130,140) px, the
            // distance is sqrt(900 + 1600) = 50 px, which still snaps; a spot at (131,140) does
            // not.
            if (distance <= 50 && rcmMarker.isVisible()) {
                isAttaching = true;
                rcmMarker.moveToCenter();
                mRecommendMarker = rcmMarker;
                btnUpAddress.setText(mRecommendMarker.getAddress());
                if (startPosition != null)
                    startPosition.name = mRecommendMarker.getAddress();
                // 标志靠近了某个点
                stopRippleAnimation();
                result = true;
            }
        }
        return result;
    }

    /**
     * 启动点阵动画
     */
    private void startRippleAnimation() {
        // The ripple runs on every recommended marker while the map moves.
        for (RecommendMarker marker : mRecommendMarkers) {
            marker.startRippleAnimation();
        }
    }

    /**
     * 停止点阵动画
     */
    private void stopRippleAnimation() {
        // The snapped marker switches to its attach animation, and the others stop rippling.
        for (RecommendMarker marker : mRecommendMarkers) {
            if (marker == mRecommendMarker) {
                marker.startAttactAnim();
            } else {
                marker.stopRippleAnimation();
            }
        }
    }

    /**
     * 请求推荐地址
     *
     * @param latLng
     */
    private synchronized void requestRecommendAddr(final LatLng latLng) {
        // A zero latitude or longitude counts as no position, so no request is made.
        if (latLng.latitude == 0 || latLng.longitude == 0) {
            return;
        }
        HttpRequestHelper.getRecommendAddr(latLng, new IRequestJsonCallback<RecommendAddrResponse>() {
            @Override
            protected RecommendAddrResponse parseResponse(String json) throws JSONException {
                return null;
            }

            @Override
            public void onError(int statusCode, String erroMessage) {
                super.onError(statusCode, erroMessage);
                if (isGeo) {
                    getGeoLocation(latLng);
                }

                clearRecommendAddr();
            }

            @Override
            public void onResponse(int returnCode, RecommendAddrResponse recommendAddrResponse, String json) {
                if (recommendAddrResponse != null && recommendAddrResponse.returnCode == 0) {
                    if (recommendAddrResponse.spotList != null && !recommendAddrResponse.spotList.isEmpty()) {
                        List<RecommendAddrResponse.SpotsBean> spotsBeanList = recommendAddrResponse.spotList;

                        //实现地址列表距离的排序
                        Comparator comp = new ComparatorSpotsDistance();
                        Collections.sort(spotsBeanList, comp);
                        // 统计判断地址是否是否重复  并且移除重复的点
                        if (isHaveDuplicateName(spotsBeanList)) {
                            // removeDuplicateSpots keeps the first spot of each name, which after
                            // the sort is the nearest, but returns the list ordered by name rather
                            // than by distance.
                            spotsBeanList = removeDuplicateSpots(spotsBeanList);
                        }
                        // marker 地址名称
                        clearRecommendAddr();
                        for (RecommendAddrResponse.SpotsBean s : spotsBeanList) {
                            RecommendMarker recommendMarker = new RecommendMarker(mContext, mAMap, s);
                            addMapStatusChangeListener(recommendMarker);
                            mRecommendMarkers.add(recommendMarker);
                        }
                        // Label sides are set first and overlaps then hide crowded labels, so the
                        // snap check that follows sees the final visibility.
                        setRecommendMarkerPosition();
                        calculateMarkerIntersection();
                        LatLng target = mAMap.getCameraPosition().target;
                        mIsAttach = checkAndAttach(target, mRecommendMarkers);
                        // Reads the camera target again after the attach attempt.
                        target = mAMap.getCameraPosition().target;
                        if (isGeo) {
                            if (mIsAttach) {
                                target = mRecommendMarker.getLatLng();
                            }
                            getGeoLocation(target);
                        }
                    } else if (isGeo) {
                        getGeoLocation(latLng);
                    }
                } else if (isGeo) {
                    getGeoLocation(latLng);
                }
            }
        });
    }

    /**
     * 判断地点是否重复
     *
     * @param spotsBeanList
     * @return
     */
    private boolean isHaveDuplicateName(List<RecommendAddrResponse.SpotsBean> spotsBeanList) {
        boolean isHaveDuplicate = false;
        for (int i = 0; i < spotsBeanList.size() - 1; i++) {
            RecommendAddrResponse.SpotsBean tempPerson = spotsBeanList.get(i);
            for (int j = i + 1; j < spotsBeanList.size(); j++) {
                if (tempPerson.name.equals(spotsBeanList.get(j).name)) {
                    isHaveDuplicate = true;
                    break;
                }

            }
        }
        return isHaveDuplicate;

    }

    /**
     * 检查网络是否连接
     *
     * @return
     */
    private boolean checkNetwork() {
        // Cached in mNetworkConnected, which onCameraChangeFinish reads to decide whether to look
        // anything up.
        mNetworkConnected = MyHelper.isNetworkConnected(PaxApp.instance.getApplicationContext());
        return mNetworkConnected;
    }


    /**
     * 初始化Map状态
     */
    private void initGeodeStatus() {
        // Needs both a cached position from onInit and a map. It centres at zoom 17 and adds the
        // position marker.
        if (mLatLng != null && mAMap != null) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 17));
            markerCurrent = addLocationMarker(mLatLng, bitmapCurrent);
        }
    }

    private void initGeoSearch() {
        // Only onRegeocodeSearched does real work; onGeocodeSearched just stops the pin animation.
        geoSearch = new GeocodeSearch(mContext);
        geoSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // Any result code other than 1000 is dropped without a message.
                if (regeocodeResult == null || rCode != 1000) {
                    return;
                }
                RegeocodeQuery regeocodeQuery = regeocodeResult.getRegeocodeQuery();
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                if (regeocodeQuery == null || regeocodeAddress == null) {
                    return;
                }
                // The queried point, not the POI, becomes the app's current booking point.
                LatLonPoint latLonPoint = regeocodeQuery.getPoint().copy();
                PaxApp.instance.mBDLatLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());

                // Each successful lookup restarts the nearby-driver heartbeat, so the driver
                // markers follow the new point.
                sendData();
                String address = regeocodeAddress.getFormatAddress();
                String city = regeocodeAddress.getCity();
                // Strips the trailing "市" so the name matches startCityName and the keys of
                // getCityIdMap; an empty city ends processing.
                if (!TextUtils.isEmpty(city)) {
                    int cityIndex = city.lastIndexOf("市");
                    if (cityIndex >= 0) {
                        city = city.substring(0, cityIndex);
                    }
                }else{
                    return;
                }

                // When the city list is loaded and lacks this city, the user is told the city is
                // not yet served, and startPosition is left unchanged. An empty list skips the
                // check.
                if ((PaxApp.instance.getCityIdMap.size() > 0) && !PaxApp.instance.getCityIdMap.containsKey(city)) {
                    MyHelper.showToastCenter(mContext, "该城市还未开通");
                    return;
                }
                List<PoiItem> poiList = regeocodeAddress.getPois();
                // The first POI becomes the pick-up point. Its title is shown, or the formatted
                // address when the title is empty.
                if (poiList != null && poiList.size() > 0) {
                    mPinView.startHappyJumping();
                    PoiItem poiInfo = poiList.get(0);
                    PoiInfoBean poiInfoBean = new PoiInfoBean();
                    poiInfoBean.name = poiInfo.getTitle();
                    poiInfoBean.uid = poiInfo.getPoiId();
                    poiInfoBean.address = poiInfo.getSnippet();
                    poiInfoBean.city = city;
                    if (poiInfo.getEnter() != null) {
                        poiInfoBean.location = new LatLng(poiInfo.getEnter().getLatitude(), poiInfo.getEnter().getLongitude());
                    } else {
                        poiInfoBean.location = new LatLng(poiInfo.getLatLonPoint().getLatitude(), poiInfo.getLatLonPoint().getLongitude());
                    }
                    poiInfoBean.location = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    startPosition = poiInfoBean;
                    String name = poiInfo.getTitle();
                    String showAdd;
                    if (!TextUtils.isEmpty(name)) {
                        showAdd = name;
                    } else {
                        showAdd = address;
                    }
                    // While snapped, the row already shows the spot's address from the attach
                    // code, so it is not overwritten.
                    if (!mIsAttach) {
                        btnUpAddress.setText(showAdd);
                    } else {
                        startPosition.location  =new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                    }

                    // A change of city reloads the car types and lead time through citySwitch;
                    // otherwise the fare is requested again when estimating is enabled.
                    if (!TextUtils.equals(startCityName, city)) {//跨城市
                        citySwitch(city);
                    } else {
                        if (canEstimate) {
                            getFeeEstimate();
                        }
                    }
                } else {
                    MyHelper.showToastNomal(mContext, "周围无地址信息");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                // Forward-geocode results carry no data used here; they only stop the pin
                // animation.
                mPinView.stopJumping();
            }
        });
    }

    /**
     * 定时获取数据
     */
    private void sendData() {
        // Replaces any queued socket requests with a single heartbeat. The flag makes the next
        // nearby-driver broadcast clear the old markers first.
        SocketService ss = PaxApp.instance.getSocketService();
        ss.reqs.clear();
        HeartbeatProtocol pro = new HeartbeatProtocol();
        ss.addRequest(pro);
        sendSocketData = true;
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Configures a single high-accuracy fix that includes the address, allows the location
        // cache and refuses mock locations. With a cached position the first fix is skipped and
        // that position is geocoded directly. Nothing is created when mainActivity is null.
        mLocationListener = new HDLocationLister();
        if (mainActivity != null) {
            mLocationClient = new AMapLocationClient(mainActivity.getApplicationContext());
            mLocationClient.setLocationListener(mLocationListener);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度定位模式
            option.setOnceLocation(true);
            option.setOnceLocationLatest(true);
            option.setNeedAddress(true);
            option.setMockEnable(false);
            option.setLocationCacheEnable(true);
            mLocationClient.setLocationOption(option);
            if (mLatLng == null) {
                mLocationClient.startLocation();
            } else {
                getGeoLocation(mLatLng);
            }
        }
    }

    /**
     * Starts an asynchronous reverse lookup within 200 m of latLng; results arrive in
     * onRegeocodeSearched. While offline it only shows a toast.
     */
    private void getGeoLocation(final LatLng latLng) {
        boolean isConnected = checkNetwork();
        if (!isConnected) {
            MyHelper.showToastCenter(PaxApp.instance.getApplicationContext(), "您已断开网络连接");
        } else {
            // 逆地址查询 定位当前省份 城市 返回地址信息
            RegeocodeQuery option = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP);
            if (geoSearch != null) {
                geoSearch.getFromLocationAsyn(option);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapview.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(socketReceiver);
        mLocationClient.stopLocation();
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.onDestroy();
        mAMap.clear();
        mAMap.setOnCameraChangeListener(null);
        mMapview = null;
        geoSearch = null;
        mLocationListener = null;
        mLocationClient = null;
        // After this, any later use of bitmapCurrent in addLocationMarker falls back to a fresh
        // resource icon.
        bitmapCurrent.recycle();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 移动中心点到当前定位点
     *
     * @param latLng
     */
    private void moveToCenter(final LatLng latLng) {
        // While resumed, the camera animates at once to zoom 17; otherwise the move is posted 4200
        // ms later through handler.
        if (isOnResume) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                }
            }, 4200);
        }
    }


    /**
     * 添加定位 Marker
     *
     * @param latLng
     * @param icon
     * @return
     */
    private Marker addLocationMarker(LatLng latLng, BitmapDescriptor icon) {
        // Returns null for NaN or infinite coordinates.
        Marker marker = null;
        if (Double.isNaN(latLng.latitude) || Double.isNaN(latLng.longitude) || Double.isInfinite(latLng.latitude)
                || Double.isInfinite(latLng.longitude)) {
            Log.e("AddMarker", "LatLng is invalid");
        } else {
            // Falls back to a fresh resource icon when the given one is missing or recycled, as
            // bitmapCurrent is after onDestroy.
            if (icon == null || icon.getBitmap() == null
                    || icon.getBitmap().isRecycled()) {
                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_dot_current5);
            }
            if (icon != null && !icon.getBitmap().isRecycled()) {
                MarkerOptions option = new MarkerOptions()
                        .position(latLng)
                        .icon(icon)
                        .anchor(0.5f, 0.5f);
                marker = mAMap.addMarker(option);
                // A z-index of about 2.15e9 together with setToTop places the position marker
                // above markers that have a lower z-index.
                marker.setZIndex(2.1474836E09F);
                marker.setToTop();
            }
        }
        return marker;
    }

    @Override
    public void changePayType(String PayType) {
        payFlag = PayType;
        getFeeEstimate();
    }

    private void commit() {
        // Needs either an order bean or an estimate id. checkParams then fills makeOrderPreBean
        // and may stop with a toast. With designated drivers, checkAssignDriver must answer before
        // the order is sent.
        if (makeOrderPreBean == null && TextUtils.isEmpty(estimatedId)) {
            return;
        }
        if (!checkParams()) {
            return;
        }
        if (mSelectDriver == null || mSelectDriver.dailyDriverInfos == null
                || mSelectDriver.dailyDriverInfos.size() == 0) {
            order();
        } else {
            checkAssignDriver(mSelectContact == null ? PaxApp.PF.getPhone() : mSelectContact.phone, mCarType.groupId, new ZNHttpRequestCallBack() {
                @Override
                public void result(Object obj) {
                    order();
                }
            });
        }
    }

    private void order() {
        // Submits makeOrderPreBean as filled by checkParams, showing progress until the request
        // finishes; the return code goes to checkOrderMessage.
        MyHelper.makeOrderNormalResponse(makeOrderPreBean, new IRequestJsonCallback<OrderResult>() {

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
            public void onError(int statusCode, String erroMessage) {
                super.onError(statusCode, erroMessage);
                int returnCode = statusCode;
                // An error status of 0 is looked up as code 999 instead.
                if (statusCode == 0) {
                    returnCode = 999;
                }
                mDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip, Constants.returnCode(String.valueOf(returnCode)), R.string.app_ok);
                mDialog.show();
            }

            @Override
            protected OrderResult parseResponse(String json) throws JSONException {
                return null;
            }

            @Override
            public void onResponse(int returnCode, OrderResult orderResult, String json) {
                checkOrderMessage(returnCode, orderResult);
            }
        });
    }

    private boolean checkParams() {
        // Validates the order and copies it into makeOrderPreBean. That covers the start and end
        // coordinates and text, the device's own cached position, city, service type, pay flag,
        // car group, estimate, drivers, passenger and booking date. It returns false, with a toast
        // where one is shown, when the drop-off, the fare or the pick-up address is missing.
        if (endPosition == null) {
            MyHelper.showToastCenter(mContext, "请选择下车地址");
            return false;
        }

        if (startPosition == null || endPosition == null) {
            return false;
        }

        if (TextUtils.isEmpty(estimatedAmount)) {
            MyHelper.showToastCenter(mContext, getString(R.string.alert_no_carFee));
            return false;
        }

        // 用户下单数据参数
        makeOrderPreBean.bookingStartPointLa = String.valueOf(startPosition.location.latitude);
        makeOrderPreBean.bookingStartPointLo = String.valueOf(startPosition.location.longitude);
        // The address text is the POI address followed by its name.
        makeOrderPreBean.bookingStartAddr = startPosition.address + startPosition.name;

        makeOrderPreBean.bookingEndPointLa = String.valueOf(endPosition.location.latitude);
        makeOrderPreBean.bookingEndPointLo = String.valueOf(endPosition.location.longitude);
        makeOrderPreBean.bookingEndAddr = endPosition.address + endPosition.name;
        // The device's own position is sent separately from the pick-up point; without a cached
        // location these fields are empty strings.
        makeOrderPreBean.bookingCurrentPointLo = PaxApp.instance.mBDLocation != null ? String.valueOf(PaxApp.instance.mBDLocation.getLongitude()) : "";
        makeOrderPreBean.bookingCurrentPointLa = PaxApp.instance.mBDLocation != null ? String.valueOf(PaxApp.instance.mBDLocation.getLatitude()) : "";
        makeOrderPreBean.bookingCurrentAddr = PaxApp.instance.mBDLocation != null ? PaxApp.instance.mBDLocation.getAddress() : "";

        makeOrderPreBean.cityId = MyHelper.getCurCityId(startCityName);
        MyHelper.getCurCityId(PaxApp.PFLocation.getCity());

        makeOrderPreBean.serviceTypeId = serviceType;
        makeOrderPreBean.payFlag = payFlag;
        makeOrderPreBean.groupIds = mCarType.groupId;
        makeOrderPreBean.estimatedId = estimatedId;
        makeOrderPreBean.estimatedAmount = estimatedAmount;

        //指定司机
        makeOrderPreBean.bookingDriverId = bookingDriverId;
        makeOrderPreBean.bookingDrivers = MyHelper.getSelectDrivers(mSelectDriver);
        // With designated drivers isOtherDrivers becomes "2", otherwise "1".
        if (mSelectDriver != null && mSelectDriver.dailyDriverInfos.size() > 0) {//邀约司机
            isOtherDrivers = "2";
        } else {
            isOtherDrivers = "1";
        }


        makeOrderPreBean.isOtherDrivers = isOtherDrivers;
        makeOrderPreBean.isForOther = isOrderOthers;
        makeOrderPreBean.receiveSMS = receiveSMS;
        makeOrderPreBean.isBussniss = isBussniss;
        // Immediate orders send the current time in whole seconds: 123,456,789,012 ms becomes
        // "123456789". TimeZone.setDefault changes the default zone for the whole process, which
        // affects later default date handling but not this epoch value.
        if (TextUtils.equals("1", serviceType)) {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            makeOrderPreBean.bookingDate = "" + Calendar.getInstance(Locale.CHINA).getTimeInMillis() / 1000;
        } else {
            makeOrderPreBean.bookingDate = MyHelper.getBookingDate(mCalendar);
        }
        if (mSelectContact != null) {
            // A contact named "我" stands for the user, whose stored name is sent instead.
            if (TextUtils.equals("我", mSelectContact.name))
                makeOrderPreBean.riderName = PaxApp.PF.getUserName();
            else
                makeOrderPreBean.riderName = mSelectContact.name;
            makeOrderPreBean.riderPhone = mSelectContact.phone;
        } else {
            makeOrderPreBean.riderPhone = PaxApp.PF.getPhone();
            makeOrderPreBean.riderName = PaxApp.PF.getUserName();
        }

        // Checked last, so makeOrderPreBean has already been filled even when this check rejects
        // the order.
        if (TextUtils.isEmpty(makeOrderPreBean.bookingStartAddr)
                || TextUtils.equals(getResources().getText(R.string.geting_start_location), makeOrderPreBean.bookingStartAddr)) {
            MyHelper.showToastCenter(mContext, "请选择上车地址");
            return false;
        }
        return true;
    }

    public void checkOrderMessage(int returnCode, final OrderResult data) {
        // Maps the order result code to the next step. 212 opens the booking screen for the
        // returned order, and 219 offers to pay an existing order now. 140 and 135 let the user
        // continue to the pending screen or cancel with reason "13"; 146 lets the user continue or
        // dismiss. 117, 187 and 188 offer to dial the number in alert_cal_phone_service, and 166
        // asks how a doorman order is paid. Unlisted codes show the server's message, then msg,
        // then a lookup of the return code.
        switch (returnCode) {
            case 0://{status返回值}	int	0：下单成功
                goOrderPending(data);
                break;
            case 212:
                OrderBookingActivity.show(mContext, data.orderNo, data.orderId, false);
                break;
            case 219:// 用户是否取消或立即支付订单
                mDialog = DialogUtil.createCommonTitleDialog(mContext, "提示", data.msg, "取消", "立即支付");
                mDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        mDialog.dismiss();
                        PostPayActivity.startPostPayActivity(getActivity(), data.orderNo);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.show();
                break;
            case 190:
                mDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip,
                        mContext.getResources().getString(R.string.alert_now_order_assign_driver), R.string.app_ok);
                mDialog.show();
                break;
            case 136: // 账户余额不足
                mDialog = DialogUtil.createCommonHintTitleDialog(mContext, R.string.alert_go_recharge);
                mDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        mDialog.dismiss();
                        IntentUtil.redirect(mContext, AccountActivity.class, false, null);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.show();
                break;
            case 140:
                mDialog = DialogUtil.createCommonHintTitleDialog(mContext, R.string.alert_may_unable_pay_order);
                mDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        mDialog.dismiss();
                        goOrderPending(data);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.setOtherClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        timeOutCancel(data.orderId, data.orderNo, "13");
                        mDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.show();

                break;

            case 177:
                mDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", data.message, "确定");
                mDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        mDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.show();
                break;
            case 146:
                mDialog = DialogUtil.createCommonHintTitleDialog(mContext, mContent.getResources().getString(R.string.alert_order_fee_out_of_limit_money, data.authorizeQuota));
                mDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        goOrderPending(data);
                        mDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.setOtherClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        mDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.show();
                break;
            case 117:
            case 187:
            case 188:
                mDialog = DialogUtil.createCommonHintTitleDialog(mContext, R.string.alert_account_exception);
                mDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        try {
                            mDialog.dismiss();
                            startActivity(new Intent(Intent.ACTION_DIAL)
                                    .setData(Uri.parse(getString(R.string.alert_cal_phone_service))));
                        } catch (Exception e) {
                            MyHelper.showToastCenter(mContext, getString(R.string.alert_phone_permission_forbidden));
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.show();
                break;
            case 135:
                mDialog = DialogUtil.createCommonHintTitleDialog(mContext, R.string.alert_order_fee_out_of_limit);
                mDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        goOrderPending(data);
                        mDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.setOtherClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        timeOutCancel(data.orderId, data.orderNo, "13");
                        mDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.show();
                break;
            case 147:
                mDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", mContent.getResources().getString(R.string.alert_forother_account_lack), "确定");
                mDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        mDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.show();
                break;


            case 160:
                // The 160 message template is filled with the cancel count and the restriction
                // hours taken from the result.
                mDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip,
                        String.format(Constants.returnCode("160"), data.cancelCount, data.restrictedHours), R.string.app_ok);
                mDialog.show();
                break;

            //  设置门童 职场人员支付是否使用余额抵消
            case 166:
                mDialog = DialogUtil.createCommonTitleTwoLineTitleDialog(mContext, "提示"
                        , mContext.getResources().getString(R.string.door_man_pay_notify) + "\n" +
                                mContext.getResources().getString(R.string.door_man_pay_balance_account, data.doormanAmount + ""),
                        mContext.getResources().getString(R.string.door_man_pay_balance), mContext.getResources().getString(R.string.door_man_pay_cash));
                // The other button sends doorman pay method "1" and the OK button sends "2", each
                // through postDoorManPayMethod.
                mDialog.setOtherClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        doormanPayMethod = "1";
                        postDoorManPayMethod(data);
                        mDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.setOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        doormanPayMethod = "2";
                        postDoorManPayMethod(data);
                        mDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                mDialog.show();
                break;

            default:
                if (!TextUtils.isEmpty(data.message)) {
                    mDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip, data.message, R.string.app_ok);
                    mDialog.show();
                } else if (!TextUtils.isEmpty(data.msg)) {
                    mDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip, data.msg, R.string.app_ok);
                    mDialog.show();
                } else {
                    mDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip,
                            Constants.returnCode(data.returnCode), R.string.app_ok);
                    mDialog.show();
                }
                break;
        }
    }

    private void goOrderPending(OrderResult data) {
        // The zoom is truncated, so 16.8 is passed as 16; Constants.countMkorder runs before the
        // pending screen opens.
        int zoomCurrentPoint = (int) zoomCurrent;
        Constants.countMkorder(mContext, serviceType, isBussniss);
        NormalOrderPendingActivity.show(mContext, serviceType, data.orderNo, data.orderId, isBussniss, mCarType.groupId, startPosition.location, makeOrderPreBean, zoomCurrentPoint);

    }

    /**
     * socket定时获取司机位置
     */
    private void registerSocketReceiver() {
        // Nearby-driver broadcasts go through LocalBroadcastManager, so only senders inside this
        // process reach this receiver.
        IntentFilter heartAndNoticeIntentFilter = new IntentFilter();
        heartAndNoticeIntentFilter.addAction("com.valmetor.gbdriver.action.socket.nearby_car");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(socketReceiver, heartAndNoticeIntentFilter);
    }


    /**
     * 清除地图上司机marker
     */
    private void clearMap() {
        markerId.clear();
        Iterator<Map.Entry<Integer, MoveMarker>> itMarkers = mDriverMarkers.entrySet().iterator();
        while (itMarkers.hasNext()) {
            Map.Entry<Integer, MoveMarker> entry = itMarkers.next();
            MoveMarker value = entry.getValue();
            disDriverMarker(value);
            itMarkers.remove();
        }
        mDriverMarkers.clear();
    }

    /**
     * 更新地图上司机marker
     *
     * @param driverList 司机信息集合
     */
    private synchronized void updateMapList(List<NearbyCarData.DriverInfo> driverList) {
        newDriverIds.clear();
        for (NearbyCarData.DriverInfo driverinfo : driverList) {
            newDriverIds.add(driverinfo.driverId);
        }
        // 首先第一个循环：
        // 判断之前司机集合在不在新的集合内，不在就移除
        Iterator<Map.Entry<Integer, MoveMarker>> itMarkers_first = mDriverMarkers.entrySet().iterator();
        while (itMarkers_first.hasNext()) {
            Map.Entry<Integer, MoveMarker> entry = itMarkers_first.next();
            Integer key = entry.getKey();
            MoveMarker value = entry.getValue();
            if ((value.getMarker() != null) && !(newDriverIds.contains(key))) {
                disDriverMarker(value);
                itMarkers_first.remove();
            }
        }
        //移除-新请求的司机Marker集
        Iterator<Integer> iterator = markerId.iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            if (!newDriverIds.contains(next)) {
                iterator.remove();
            }
        }

        // 然后第二个循环：
        // 在第一个循环的基础上，对默认已经存在司机集中的点进行动画移动
        for (NearbyCarData.DriverInfo driverinfo : driverList) {
            // A driver whose icon is still loading is in markerId but not yet in mDriverMarkers,
            // so it is neither requested again nor animated.
            if (!mDriverMarkers.containsKey(driverinfo.driverId)) {
                if (!markerId.contains(driverinfo.driverId)) {
                    markerId.add(driverinfo.driverId);
                    addDriverMarker(driverinfo);
                }

                continue;
            }

            MoveMarker marker = mDriverMarkers.get(driverinfo.driverId);
            LatLng newll = new LatLng(driverinfo.gaode_lat, driverinfo.gaode_lon);
            if (Double.isNaN(newll.latitude) || Double.isNaN(newll.longitude) || Double.isInfinite(newll.latitude)
                    || Double.isInfinite(newll.longitude)) {
                Log.e("AddMarker", "LatLng is invalid");
                break;
            }
            animateMarker(marker, newll, false);
        }
    }


    /**
     * 包含标记点移除逻辑
     *
     * @param driverMarker
     */
    private void disDriverMarker(MoveMarker driverMarker) {
        // Stops the marker's movement before removing it from the map.
        if (driverMarker != null) {
            driverMarker.stopMove();
            driverMarker.getMarker().remove();
        }
    }

    /**
     * 添加司机marker
     *
     * @param driverLocation
     */
    private void addDriverMarker(final NearbyCarData.DriverInfo driverLocation) {
        final LatLng latLng = new LatLng(driverLocation.gaode_lat, driverLocation.gaode_lon);
        if (Double.isNaN(latLng.latitude) || Double.isNaN(latLng.longitude) || Double.isInfinite(latLng.latitude)
                || Double.isInfinite(latLng.longitude)) {
            Log.e("AddMarker", "LatLng is invalid");
        } else {
            // The icon loads asynchronously; the containsKey check when it arrives keeps a second
            // load from adding another marker for the same driver.
            GlideHelper.loadImageCallBack(mContext.getApplicationContext(), driverLocation.imageUrl, new SimpleImageLoadingListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    bitmap = Utility.smallBitmap(bitmap);
                    if (!mDriverMarkers.containsKey(driverLocation.driverId)) {
                        MoveMarker driverMarker = new MoveMarker(mAMap, BitmapDescriptorFactory.fromBitmap(bitmap), driverLocation);
                        mDriverMarkers.put(driverLocation.driverId, driverMarker);
                    }
                }
            });
        }
    }


    /**
     * 司机marker动画
     *
     * @param toPosition
     * @param hideMarker
     */
    public void animateMarker(MoveMarker moveMarker, final LatLng toPosition, final boolean hideMarker) {
        // Moves the marker only when latitude or longitude changed by at least 0.00001 degrees.
        // Going from 30.00000 to 30.000005 leaves it alone; going to 30.00002 moves it.
        if (moveMarker != null && moveMarker.getPosition() != null) {
            boolean notShip = (Math.abs(moveMarker.getPosition().latitude - toPosition.latitude) < .00001)
                    && (Math.abs(moveMarker.getPosition().longitude - toPosition.longitude) < .00001);
            // 对比当前的点和更新前的点是否在误差范围内,不在则更新移动点
            if (!notShip) {
                moveMarker.setTargetPoint(toPosition);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen sets returnType to 0, clears the driver markers and posts
        // SocketReturnType; onStart and onPageVisable set returnType back to 1.
        PaxApp.instance.returnType = 0;
        clearMap();
        EventBus.getDefault().post(new SocketReturnType());
    }

    @Override
    public void onResume() {
        // Recorded so moveToCenter knows whether to animate now or later.
        isOnResume = true;
        mMapview.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapview.onPause();
        isOnResume = false;
        super.onPause();
    }


    @Override
    protected void onPageInVisable() {
        // Page visibility keeps returnType in step in the same way as onStart and onStop.
        PaxApp.instance.returnType = 0;
        super.onPageInVisable();
    }

    @Override
    protected void onPageVisable() {
        PaxApp.instance.returnType = 1;
        super.onPageVisable();
    }

    @Override
    public void onStart() {
        super.onStart();
        PaxApp.instance.returnType = 1;
    }


    /**
     * Compares coordinates exactly. A null on either side counts as a change, so the first move
     * after mMoveLatLng is cleared always counts.
     */
    private boolean checkLatLngChange(LatLng beforeLatLng, LatLng afterLatLng) {
        if (beforeLatLng == null || afterLatLng == null) {
            return true;
        } else {
            return (beforeLatLng.latitude != afterLatLng.latitude)
                    || (beforeLatLng.longitude != afterLatLng.longitude);
        }
    }

    /**
     * Creates the list on first use and ignores null listeners.
     */
    public void addMapStatusChangeListener(MapStatusChangeListener listener) {
        if (mMapStatusChangeListenerList == null) {
            mMapStatusChangeListenerList = new ArrayList<>();
        }

        if (listener != null)
            mMapStatusChangeListenerList.add(listener);
    }

    /**
     * 获取多个点的中心
     *
     * @param list
     * @return
     */
    public LatLng getPolygonCenter(List<RecommendMarker> list) {
        double x = 0;
        double y = 0;
        for (RecommendMarker recommendMarker : list) {
            LatLng p = recommendMarker.getLatLng();
            x += p.latitude;
            y += p.longitude;
        }
        LatLng center = new LatLng(x / list.size(), y / list.size());
        return center;
    }


    /**
     * 设置Marker 位置 左右 问题
     */
    private void setRecommendMarkerPosition() {
        // Each label rectangle is updated before the sides are chosen.
        for (RecommendMarker recommendMarker : mRecommendMarkers) {
            recommendMarker.getCircleText().updateRectangle();
        }
        // tempRecommendMarkers is the same list as mRecommendMarkers, so the sort below reorders
        // the markers themselves.
        List<RecommendMarker> tempRecommendMarkers = mRecommendMarkers;
        LatLng centerLatlng = getPolygonCenter(tempRecommendMarkers);
        // 设置两个点的排序问题
        if (tempRecommendMarkers.size() == 2) {
            if (tempRecommendMarkers.get(0).getLatLng().longitude < tempRecommendMarkers.get(1).getLatLng().longitude) {
                tempRecommendMarkers.get(0).getCircleText().setShowRight(false);
                tempRecommendMarkers.get(1).getCircleText().setShowRight(true);
            } else {
                tempRecommendMarkers.get(0).getCircleText().setShowRight(true);
                tempRecommendMarkers.get(1).getCircleText().setShowRight(false);
            }
        } else if (tempRecommendMarkers.size() > 2) {
            // 设置每个点相对与中心点的位置
            for (RecommendMarker recommendMarker : tempRecommendMarkers) {
                if (recommendMarker.getLatLng().longitude < centerLatlng.longitude) {
                    recommendMarker.getCircleText().setShowRight(false);
                }
            }
        }

        for (RecommendMarker recommendMarker : mRecommendMarkers) {
            Log.e("dbg", "===> " + recommendMarker.getLatLng().toString());
        }

        // 处理多个点在x轴上的值是一样的
        if (tempRecommendMarkers.size() > 2) {
            if (Math.abs(tempRecommendMarkers.get(0).getLatLng().longitude - tempRecommendMarkers.get(1).getLatLng().longitude) < .00001
                    && Math.abs(tempRecommendMarkers.get(1).getLatLng().longitude - tempRecommendMarkers.get(2).getLatLng().longitude) < .00001) {
                //比较保存状态的  Y值大小 进行正确的文字位置的排列
                ComparatorLatitude comp = new ComparatorLatitude();
                Collections.sort(tempRecommendMarkers, comp);
                tempRecommendMarkers.get(0).getCircleText().setShowRight(true);
                tempRecommendMarkers.get(1).getCircleText().setShowRight(false);
                tempRecommendMarkers.get(2).getCircleText().setShowRight(true);
            }
        }
    }

    /**
     * Orders markers by latitude, lowest first.
     */
    class ComparatorLatitude implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            RecommendMarker address0 = (RecommendMarker) arg0;
            RecommendMarker address1 = (RecommendMarker) arg1;
            return Double.compare(address0.getLatLng().latitude, address1.getLatLng().latitude);
        }
    }


    /**
     * 动态计算矩形框的重叠和  调节是否需要显示在地图上
     * 每次执行次方法的时候需要 updateRectangle 一次
     */
    private synchronized void calculateMarkerIntersection() {
        List<RecommendMarker> tempRecommendMarkers = mRecommendMarkers;
        //— 根据距离都定点坐标系大小进行排序
        Comparator comp = new ComparatorRecommendMarkerDistance();
        // Sorting reorders mRecommendMarkers itself, since both names refer to one list.
        Collections.sort(tempRecommendMarkers, comp);

        for (RecommendMarker marker : tempRecommendMarkers) {
            // 确保每次都是重新计算的
            marker.getCircleText().updateRectangle();
            marker.setVisable(true);
        }

        for (int i = 0; i < tempRecommendMarkers.size() - 1; i++) {
            RecommendMarker markerI = tempRecommendMarkers.get(i);
            if (markerI.isVisible()) {
                Rectangle rectangleI = markerI.getCircleText().getRectangle();
                for (int j = i + 1; j < tempRecommendMarkers.size(); j++) {
                    RecommendMarker markerJ = tempRecommendMarkers.get(j);
                    Rectangle rectangleJ = markerJ.getCircleText().getRectangle();
                    Log.e("dbg", i + "===> name " + markerI.getAddress() + " is (left, right, top, bottom) is " + "(" + rectangleI.left + "," + rectangleI.right + ", " + rectangleI.top + ", " + rectangleI.bottom + ")");
                    Log.e("dbg", j + "===> name " + markerJ.getAddress() + " is (left, right, top, bottom) is " + "(" + rectangleJ.left + "," + rectangleJ.right + ", " + rectangleJ.top + ", " + rectangleJ.bottom + ")");
                    Log.e("dbg", "------------------------------------" + AMapUtil.isRectIntersect(rectangleI, rectangleJ));
                    if (AMapUtil.isRectIntersect(rectangleI, rectangleJ)) {
                        markerJ.setVisable(false);
                    }
                }
            }
        }

        if (mIsAttach && mRecommendMarker != null && mRecommendMarker.getCircleText() != null) {
            Rectangle recommendMarkerRectangle = mRecommendMarker.getCircleText().getRectangle();
            mRecommendMarker.setVisable(true);
            for (RecommendMarker recommendMarker : tempRecommendMarkers) {
                if ((recommendMarker != mRecommendMarker) && recommendMarker.isVisible()) {
                    Rectangle rectangle = recommendMarker.getCircleText().getRectangle();
                    if (AMapUtil.isRectIntersect(recommendMarkerRectangle, rectangle)) {
                        recommendMarker.setVisable(false);
                    }
                }
            }
        }
    }


    /**
     * Orders recommended markers by distance, nearest first.
     */
    class ComparatorRecommendMarkerDistance implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            RecommendMarker recommendMarker0 = (RecommendMarker) arg0;
            RecommendMarker recommendMarker1 = (RecommendMarker) arg1;
            return Double.compare(recommendMarker0.getDistance(), recommendMarker1.getDistance());
        }
    }


    /**
     * 比较标准定点的distance 按照顺序把近距离的优先
     */
    class ComparatorSpotsDistance implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            RecommendAddrResponse.SpotsBean address0 = (RecommendAddrResponse.SpotsBean) arg0;
            RecommendAddrResponse.SpotsBean address1 = (RecommendAddrResponse.SpotsBean) arg1;
            return Double.compare(address0.distance, address1.distance);
        }
    }

    /**
     * 去除地理位置重名
     *
     * @param spotsBeanList
     * @return
     */
    private ArrayList<RecommendAddrResponse.SpotsBean> removeDuplicateSpots(List<RecommendAddrResponse.SpotsBean> spotsBeanList) {
        Set<RecommendAddrResponse.SpotsBean> set = new TreeSet<>(new Comparator<RecommendAddrResponse.SpotsBean>() {
            @Override
            public int compare(RecommendAddrResponse.SpotsBean o1, RecommendAddrResponse.SpotsBean o2) {
                return o1.name.compareTo(o2.name);
            }
        });
        set.addAll(spotsBeanList);
        return new ArrayList<>(set);
    }


    /**
     * 定位监听
     */
    private class HDLocationLister implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null fix or one with a non-zero error code is ignored, and so is any fix that
            // arrives after onDestroy has cleared mMapview.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                if (mMapview == null) {
                    return;
                }
                mAMap.animateCamera(CameraUpdateFactory.zoomTo(17));
                PaxApp.PFLocation.updateLocationInfo(aMapLocation);
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Only the first fix after canMoveLocation is set recentres the camera, while the
                // position marker is replaced on every successful fix.
                if (canMoveLocation) {
                    moveToCenter(latLng);
                    canMoveLocation = false;
                }
                if (markerCurrent != null) {
                    markerCurrent.remove();
                    markerCurrent = null;
                }
                markerCurrent = addLocationMarker(latLng, bitmapCurrent);
            }
        }

    }

}

/*
 * Books an airport pickup ride, with service type "3", that can be placed for another passenger:
 * the trip starts at an airport and ends at a place the user picks. The start airport comes from
 * one of three sources: the first airport of the current city, a flight chosen in the flight
 * picker, or connecting-flight data held in static fields of ServForAirPortFragment. Picker
 * screens report their results back over EventBus, and each handler updates the shared trip fields
 * and then calls getFeeEstimate. getFeeEstimate writes prices into the car type list, and
 * changeFeeEstimate then works out the displayed fee and estimatedAmount. onClick checks that a
 * car type and an estimate are present, then makeOrder fills makeOrderPreBean, submits it and
 * branches on the returned code.
 */
package com.dalrelin.paxapp.home;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.common.TimeString;
import com.valmetor.gbpassenger.dailyrental.entity.CarType;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.valmetor.gbpassenger.widget.datepicker.DatePickerDialog;
import com.dalrelin.paxapp.activity.AccountActivity;
import com.dalrelin.paxapp.activity.AirLinePickerActivity;
import com.dalrelin.paxapp.activity.CityPickerActivity;
import com.dalrelin.paxapp.activity.DailySelectDriverActivity;
import com.dalrelin.paxapp.activity.FeeDetailNormalActivity;
import com.dalrelin.paxapp.activity.LocationPickerActivity;
import com.dalrelin.paxapp.activity.NormalOrderPendingActivity;
import com.dalrelin.paxapp.activity.OrderBookingActivity;
import com.dalrelin.paxapp.activity.PostPayActivity;
import com.dalrelin.paxapp.adapter.AirportListAdapter;
import com.dalrelin.paxapp.adapter.NormalCarTypeAdapter2;
import com.dalrelin.paxapp.bean.AirPortResponse;
import com.dalrelin.paxapp.bean.CarTypeResponse;
import com.dalrelin.paxapp.bean.CityBean;
import com.dalrelin.paxapp.bean.EstimatedInfo;
import com.dalrelin.paxapp.bean.FeeEstimateResponse;
import com.dalrelin.paxapp.bean.OrderResult;
import com.dalrelin.paxapp.bean.PoiInfoBean;
import com.dalrelin.paxapp.bean.data.ChooseOtherDriver;
import com.dalrelin.paxapp.bean.data.NormalSelectTime;
import com.dalrelin.paxapp.bean.data.Relogion;
import com.dalrelin.paxapp.bean.data.SelectAirLine;
import com.dalrelin.paxapp.bean.data.SelectAirPort;
import com.dalrelin.paxapp.bean.data.SelectCityAirPort;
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
import com.dalrelin.paxapp.view.ExtraOrderSettingLayout;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 机场预约代叫车
 */
public class AirPortServForOtherFragment1 extends HomeChildFragment implements View.OnClickListener, HomeChildFragment.PayTypeChooseCallBack {
    /**
     * Tapping this clears the chosen flight through cleanAirline, but only when a flight number is
     * currently shown.
     */
    private LinearLayout llClearAirline;
    private LocationHelper locationHelper;
    /**
     * Adapter behind the airport dialog. It wraps mAirPortList, and onCitySelect refills that list
     * in place, so notifying this adapter is enough to show another city's airports.
     */
    private AirportListAdapter airportListAdapter;
    private Activity mActivity;
    /**
     * Holds the dialog from the latest order response. The click listeners dismiss it through this
     * field, so each new response replaces it.
     */
    private DialogUtil.PassengerDialog mDialog;
    /**
     * Car type dialog, built only after car types load successfully. While it is null, the
     * car_type click reloads car types instead of opening it.
     */
    private DialogUtil.PassengerDialog mChooseCarTypeDialog;
    public RelativeLayout btnAirlineNum;
    public TextView txtAirlineNum;
    public TextView txtAirlineTime;
    /**
     * The airport currently chosen as the start. initAirPortDialog marks the row whose name equals
     * its airportName, and refreshAirport copies its coordinates into startPosition.
     */
    private CityBean.CityEntity.AirportsEntity defaultPort;
    public TextView btnDownAddressSend;
    private RelativeLayout layoutPickDownAdr, layoutSendDownAdr;
    /**
     * Rebuilt by initAirPortDialog each time InitAlert runs. It is shown from the start-address
     * click and has its title changed by onCitySelect.
     */
    private DialogUtil.PassengerDialog airPortDialog;
    /**
     * Last flight received from the flight picker. Its fields are copied into the flight strings
     * below.
     */
    private AirPortResponse.FlightMapListEntity lineSelected = null;
    /**
     * "-1" means no flight is chosen. The value is passed to the flight picker as airline_no and
     * sent with the order as airlineNum, and cleanAirline restores it.
     */
    private String lineNum = "-1";//航班号
    private String planDate = "";//计划日期
    /**
     * Flight arrival time as "yyyy-MM-dd HH:mm:ss", or "-1" when there is none. The time picker
     * receives a start_date only when this is not "-1".
     */
    private String airlineDate = "-1";//航班到达日期
    private String depCode = "";//出发三字码
    private String arrCode = "";//到达三字码
    private String airlineStatus = "";//航班状态
    /**
     * City whose airports the airport dialog lists. When an airport is picked, this city is copied
     * into startCityName and endCityName, so choosing an airport in another city moves the whole
     * trip there.
     */
    private String referenceCity;
    /**
     * Defaults to the logged-in user's name and userName in onBindListener and is replaced by a
     * chosen contact. ridePhone is also a fee-estimate parameter.
     */
    private String rideName;
    private String ridePhone;
    private String bookingDrivers;
    /**
     * A single list instance shared with airportListAdapter. It is always cleared and refilled,
     * never replaced, so the adapter keeps seeing the current contents.
     */
    private ArrayList<CityBean.CityEntity.AirportsEntity> mAirPortList = new ArrayList<>();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container; the base fragment attaches the
        // returned view.
        return inflater.inflate(R.layout.fragment_serv_airport_forother_reception, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host activity. The fee-estimate response checks it before updating the UI.
        mActivity = activity;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
    }


    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        // btnChange(1) clears both positions and the address and flight texts. For that reason the
        // branch below must run after it: it refills the start airport, either from
        // connecting-flight data or from the city default.
        super.onFindViews(savedInstanceState);
        layoutPickDownAdr = (RelativeLayout) findViewById(R.id.layout_make_order_end_address);
        layoutSendDownAdr = (RelativeLayout) findViewById(R.id.layout_airport_order_send_end_address);
        mOrderSettingLayout = (ExtraOrderSettingLayout) findViewById(R.id.extra_order_setting);
        btnAirlineNum = (RelativeLayout) findViewById(R.id.layout_make_order_airline);
        txtAirlineNum = (TextView) findViewById(R.id.txt_make_order_airline);
        txtAirlineTime = (TextView) findViewById(R.id.txt_make_order_take_off_time);
        btnDownAddressSend = (TextView) findViewById(R.id.txt_make_order_end_address_send);
        llClearAirline = (LinearLayout) findViewById(R.id.ll_clear_airline);
        // Every new screen starts as a ride for the user, with no other passenger chosen.
        isOrderOthers = false;
        TagServ = 1;
        btnChange(TagServ);
        // A static flag of "1" means a connecting flight was handed over, so that flight's
        // airport, time and city are used instead of the current city's defaults.
        if (ServForAirPortFragment.connectingFlightFlag.equals("1")) {
            initConnectingFlight();
        } else {
            // Booking time defaults to now in the China locale, and the time text shows it to the
            // minute.
            mCalendar = Calendar.getInstance(Locale.CHINA);
            txtOrderTime.setText(String.format(getString(R.string.text_make_order_time), TimeString.getMessageTimeMinute(mCalendar.getTimeInMillis())));
            initCity();
            // setDefaultAirport must run before InitAlert(1), because the dialog builder reads
            // defaultPort.airportName to mark the selected row.
            setDefaultAirport(startCityName);
            InitAlert(1);
            referenceCity = startCityName;
            // Car types are loaded for startCityName, which initCity sets just above.
            checkCarType();
        }
    }

    /**
     * Prefills the order from a connecting flight that ServForAirPortFragment keeps in static
     * fields: flight codes and status, arrival time, booking time, start airport and city.
     */
    public void initConnectingFlight() {
        connectingFlightFlag = ServForAirPortFragment.connectingFlightFlag;
        mCalendar = ServForAirPortFragment.pushCalendar;
        txtOrderTime.setText(String.format(getString(R.string.text_make_order_time), ServForAirPortFragment.pushDate));
        lineNum = ServForAirPortFragment.flightNum;
        depCode = ServForAirPortFragment.flightDepCode;
        arrCode = ServForAirPortFragment.flightArrCode;
        airlineStatus = ServForAirPortFragment.flightState;
        txtAirlineNum.setText(ServForAirPortFragment.flightNum);
        // startPoi is split as "longitude,latitude". For "121.8,31.1", starLo is "121.8" and
        // starLa is "31.1", and these go to LatLng in latitude-then-longitude order.
        String starLo = ServForAirPortFragment.startPoi.split(",")[0];
        String starLa = ServForAirPortFragment.startPoi.split(",")[1];
        airlineDate = ServForAirPortFragment.flightArrDate;
        txtAirlineTime.setText(String.format(getString(R.string.text_airline_arrive_time), ServForAirPortFragment.flightArrDate));
        btnUpAddress.setText(ServForAirPortFragment.startAdr);
        // Only the name is filled in, which is enough for the airport dialog to mark the matching
        // row.
        defaultPort = new CityBean.CityEntity.AirportsEntity();
        defaultPort.airportName = ServForAirPortFragment.startAdr;
        startPosition = new PoiInfoBean("", new LatLng(ConvertUtils.convert2Double(starLa), ConvertUtils.convert2Double(starLo)), ServForAirPortFragment.startAdr, ServForAirPortFragment.startAdr);
        // The destination is cleared, and getFeeEstimate does nothing until the user picks a new
        // one.
        endPosition = null;
        btnDownAddress.setText("");
        startCityName = ServForAirPortFragment.pushCity;
        endCityName = ServForAirPortFragment.pushCity;
        referenceCity = startCityName;
        // Runs after pushCity is stored, so the airport dialog lists that city's airports.
        InitAlert(1);
        checkCarType();
    }

    /**
     * After a re-login, drops every per-order choice (time, drivers, estimates, contact, pay type)
     * and reloads car types for the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogion(Relogion relogion) {
        checkCarType();
        mCalendar = null;
        mSelectDriver = null;
        isChooseDriver = false;
        carEstimatesTime = "";
        carEstimatesDistance = "";
        carEstimates.clear();
        estimatedId = "";
        estimatedAmount = "";
        isOrderOthers = false;
        mSelectContact = null;
        initPayType(true, 0);
        payFlag = "0";
        // Whether the account is an organisation decides the pay label: "机构支付" (organisation pays)
        // or "个人支付" (personal payment).
        isBussniss = PaxApp.PF.getIsCompany();

        if (mOrderSettingLayout != null) {
            mOrderSettingLayout.setmPayType(isBussniss ? "机构支付" : "个人支付");
            mOrderSettingLayout.setEstFeeVisibility(View.GONE);
            mOrderSettingLayout.setPassenger("本人乘车");
            mOrderSettingLayout.setDriver("");
        }
    }

    @Override
    protected void onInitViewData() {
        getPayTypeTips();
        // Registers the inherited mReceiver for the location-login local broadcast.
        IntentFilter initCityFilter = new IntentFilter();
        initCityFilter.addAction("com.dalrelin.paxapp.location_login");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, initCityFilter);
        initPayType(true, 0);
        // Pay type starts from the stored company flag, using the same labels as onReLogion.
        isBussniss = PaxApp.PF.getIsCompany();
        if (mOrderSettingLayout != null) {
            mOrderSettingLayout.setmPayType(isBussniss ? "机构支付" : "个人支付");
        }
        // The discount text is shown only when a stored discount message exists and the discount
        // switch is on. Otherwise it is set to empty.
        if(!TextUtils.isEmpty(PaxApp.PF.getDiscountMessage())&&PaxApp.PF.getDiscountSwitch() ){
            mOrderSettingLayout.setestFeeAd(PaxApp.PF.getDiscountMessage());
        }else {
            mOrderSettingLayout.setestFeeAd("");
        }
    }

    private void stopLocation() {
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        // Every @Subscribe handler in this class depends on this registration, and onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        btnAirlineNum.setOnClickListener(this);
        btnOrderTime.setOnClickListener(this);
        btnUpAddress.setOnClickListener(this);
        btnDownAddress.setOnClickListener(this);
        btnDownAddressSend.setOnClickListener(this);
        btnMakeOrder.setOnClickListener(this);
        llClearAirline.setOnClickListener(this);
        // The rider defaults to the logged-in user until onChoosePassengerEvent replaces it.
        if (PaxApp.instance.userBean != null) {
            rideName = PaxApp.instance.userBean.name;
            ridePhone = PaxApp.instance.userBean.userName;
        }
        // The passenger row is given serviceType rather than a listener, and the other rows route
        // their clicks to onClick here.
        mOrderSettingLayout.setPassengerListentr(serviceType);
        mOrderSettingLayout.setDriverListentr(this);
        mOrderSettingLayout.setCarTypeListentr(this);
        mOrderSettingLayout.setEstFeeOnclickListentr(this);
        mOrderSettingLayout.setPayTypeListentr(this);
        // Lets the base fragment's pay type chooser report the choice back through changePayType.
        chooseCallBack = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onBindListener, so no events reach this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads car groups for the start city, only when a user is logged in and startCityName is set.
     * On success it picks a default group and builds the car type dialog; on failure it shows a
     * retry dialog.
     */
    public void checkCarType() {
        if (PaxApp.instance.userBean != null && !TextUtils.isEmpty(startCityName)) {
            showProgress();
            checkCarType(false, MyHelper.getCurCityId(startCityName), new CallBack<CarTypeResponse>() {
                @Override
                public void onSuccess(CarTypeResponse carTypeResponse) {
                    dismissProgress();
                    // An empty or null charteredgroup leaves mCarType, the list and the dialog
                    // unchanged.
                    if (carTypeResponse != null && carTypeResponse.charteredgroup.size() > 0) {
                        mCarTypeList = carTypeResponse.charteredgroup;
                        // Called once the new list is in mCarTypeList, so the estimate response
                        // can write fees onto these car types.
                        getFeeEstimate();
                        int size = mCarTypeList.size();
                        int selectLoc = 0;
                        // Chooses the first group whose defaultSelection is "1", or index 0 if
                        // none is. For flags ["0","1","1"], selectLoc is 1.
                        for (int i = 0; i < size; i++) {
                            if ("1".equals(mCarTypeList.get(i).defaultSelection)) {
                                selectLoc = i;
                                break;
                            }
                        }
                        mCarType = carTypeResponse.charteredgroup.get(selectLoc);
                        mCarType.tagSelect = true;
                        mOrderSettingLayout.setCarType(mCarType.groupName, mCarType.selectedImgUrl);
                        // Designated drivers belong to one car group, so loading groups clears any
                        // driver choice.
                        initChooseDriver();
                        mChooseCarTypeDialog = initChooseCarTypeDialog2(carTypeResponse.charteredgroup, new NormalCarTypeAdapter2.OnCarItemClickListener() {
                            @Override
                            public void onItemClick(int position, CarType carType) {
                                mChooseCarTypeDialog.dismiss();
                                // Compares references, so tapping the group already selected does
                                // nothing. A new group clears the drivers and reprices only if
                                // estimates are already present.
                                if (mCarType != carType) {
                                    mCarType = carType;
                                    TDHelper.onEvent(mContext, mCarType.groupName, TDHelper.getServerType(serviceType));
                                    mOrderSettingLayout.setCarType(carType.groupName, carType.selectedImgUrl);
                                    initChooseDriver();
                                    if ( carEstimates != null && carEstimates.size() > 0) {
                                        changeFeeEstimate();
                                    }
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFail(String msg) {
                    try {
                        dismissProgress();
                        final DialogUtil.PassengerDialog commonOneButtonDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", "车型信息加载失败，点击重新加载", "确定");
                        commonOneButtonDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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

    private void checkParams() {
        try {
            // The order button gets the pressed-round background only when the time text is
            // non-empty and both positions are set. Nothing here switches it back.
            if (!TextUtils.isEmpty(txtOrderTime.getText().toString().trim()) && startPosition != null && endPosition != null) {
                btnMakeOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_address_pressed_round));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initChooseDriver() {
        // Clears the driver selection and its label. It is called whenever the car group changes.
        mSelectDriver = null;
        bookingDrivers = "";
        isChooseDriver = false;
        mOrderSettingLayout.setDriver("");
    }

    public void getFeeEstimate() {
        // serviceType must be numeric, because Integer.parseInt throws on anything else; btnChange
        // sets it to "3".
        int type = Integer.parseInt(serviceType);
        Calendar calendar = mCalendar;
        // Without both a start and an end position no request is sent. The old estimates stay in
        // place and the user gets no message.
        if (startPosition != null && endPosition != null) {
            final String startLat = String.valueOf(startPosition.location.latitude);
            final String startLng = String.valueOf(startPosition.location.longitude);
            final String endLat = String.valueOf(endPosition.location.latitude);
            final String endLng = String.valueOf(endPosition.location.longitude);
            // The request sends the booking time from mCalendar, coordinates in
            // longitude-then-latitude order, the start city, payFlag and the rider's phone. Any
            // change to one of these needs a new estimate.
            MyHelper.getMyFeeEstimate("" + type, MyHelper.getBookingDate(calendar), startLng, startLat, endLng, endLat, startCityName, payFlag, ridePhone, new IRequestJsonCallback<FeeEstimateResponse>() {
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
                    dismissProgress();
                }

                @Override
                public void onError(int statusCode, String erroMessage) {
                    super.onError(statusCode, erroMessage);
                    // An error shows a dialog whose OK button re-runs getFeeEstimate with the
                    // current fields.
                    final DialogUtil.PassengerDialog commonOneButtonDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", "预估费用失败，点击确定重试", "确定");
                    commonOneButtonDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonOneButtonDialog.dismiss();
                            getFeeEstimate();
                        }
                    });
                    commonOneButtonDialog.show();
                }

                @Override
                public void onResponse(int returnCode, FeeEstimateResponse feeEstimateResponse, String json) {
                    // An empty or missing estimate list clears the estimate and hides the fee row.
                    // estimatedAmount becomes "", and onClick then refuses to order.
                    if (feeEstimateResponse == null || feeEstimateResponse.estimated == null || feeEstimateResponse.estimated.size() == 0) {
                        carEstimates.clear();
                        estimatedAmount = "";
                        estimatedId = "";
                        mOrderSettingLayout.setEstFeeVisibility(View.GONE);
                        return;
                    }
                    if (mActivity == null && isDetached()) {
                        return;
                    }
                    checkParams();
                    // Trip time and mileage are stored for the fee detail screen, which the
                    // rl_est_fee click opens only when both are non-empty.
                    carEstimatesTime = feeEstimateResponse.costTime;
                    carEstimatesDistance = feeEstimateResponse.mileage;
                    carEstimates = feeEstimateResponse.estimated;
                    // Copies each estimate's amount onto every car type with the same groupId, so
                    // the car type dialog can show prices. An estimate for "g2" priced "58" sets
                    // fee "58" on group "g2". If the list is null, the method returns before
                    // refreshing.
                    for(int i=0;i<carEstimates.size();i++){
                        if(mCarTypeList==null){
                            return;
                        }
                        for(int j=0;j<mCarTypeList.size();j++){
                            CarType carType = mCarTypeList.get(j);
                            EstimatedInfo info = carEstimates.get(i);
                            if(info.groupId.equals(carType.groupId)){
                                carType.fee = info.amount;
                            }
                        }
                    }
                    // The adapter refresh and changeFeeEstimate run only when the car type dialog
                    // and its adapter exist. Until then, the displayed fee and estimatedAmount are
                    // not updated from this response.
                    if (mChooseCarTypeDialog != null) {
                        if(mChooseCarTypeDialog.getRecyclerView()!=null&&mChooseCarTypeDialog.getRecyclerView().getAdapter()!=null){
                            RecyclerView.Adapter adapter = mChooseCarTypeDialog.getRecyclerView().getAdapter();
                            adapter.notifyDataSetChanged();
                            changeFeeEstimate();
                        }
                    }
                }
            });
        }
    }


    /**
     * Uses the first airport of the named city from the app's city map as the start. If the city
     * has no airports, the start is cleared and a no-airport message is shown; if the city is not
     * in the map, nothing changes.
     */
    private void setDefaultAirport(String name) {
        if (PaxApp.instance.getCityIdMap.get(name) != null) {
            if (PaxApp.instance.getCityIdMap.get(name).airports != null && PaxApp.instance.getCityIdMap.get(name).airports.size() != 0) {
                defaultPort = PaxApp.instance.getCityIdMap.get(name).airports.get(0);
                btnUpAddress.setText(defaultPort.airportName);
                startPosition = new PoiInfoBean(defaultPort.airportId, new LatLng(ConvertUtils.convert2Double(defaultPort.latitude),
                        ConvertUtils.convert2Double(defaultPort.longitude)), defaultPort.airportName,
                        defaultPort.airportName);
            } else {
                defaultPort = null;
                startPosition = null;
                btnUpAddress.setText(getString(R.string.alert_no_airport));
            }

        }
    }

    /**
     * Only type 1 moves defaultPort into the start text and startPosition. Any other type,
     * including the 0 passed from the airport dialog, changes nothing.
     */
    private void refreshAirport(int type) {
        if (type == 1) {
            btnUpAddress.setText(defaultPort.airportName);
            startPosition = new PoiInfoBean(defaultPort.airportId,
                    new LatLng(ConvertUtils.convert2Double(defaultPort.latitude),
                            ConvertUtils.convert2Double(defaultPort.longitude)),
                    defaultPort.airportName, defaultPort.airportName);
        }
    }

    /**
     * Restores the flight fields to their "no flight" values and clears both flight texts. The
     * start airport and booking time are kept.
     */
    private void cleanAirline() {
        lineNum = "-1";
        planDate = "";
        airlineDate = "-1";
        depCode = "";
        arrCode = "";
        airlineStatus = "";
        txtAirlineNum.setText("");
        txtAirlineTime.setText("");
    }

    /**
     * Always 1 in this class. onCitySelect reads it to pick between start and end city.
     */
    private int TagServ = 1;

    @Override
    public void onClick(View view) {
        // A single bundle serves whichever picker the clicked view opens.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_make_order:
                //下单之前先检测是否能下单
                if (!isCanOrder()) {
                    return;
                }
                if (mCarType == null) {
                    MyHelper.showToastCenter(mContext, getString(R.string.alert_no_carType));
                    checkCarType();
                    return;
                }
                if (estimatedAmount.equals("")) {
                    MyHelper.showToastCenter(mContext, getString(R.string.alert_no_carFee));
                    getFeeEstimate();
                    return;
                }
                // grpIds is set here because makeOrder copies it into the order.
                grpIds = mCarType.groupId;
                // When drivers are designated, checkAssignDriver is called first with the
                // contact's phone, or the user's own phone if no contact is chosen; the order is
                // sent from its callback.
                if (mSelectDriver != null && mSelectDriver.dailyDriverInfos != null && mSelectDriver.dailyDriverInfos.size() != 0) {
                    checkAssignDriver(mSelectContact==null?PaxApp.PF.getPhone():mSelectContact.phone, mCarType.groupId, new ZNHttpRequestCallBack() {
                        @Override
                        public void result(Object obj) {
                            makeOrder(false);
                        }
                    });
                } else {
                    makeOrder(false);
                }
                break;
            case R.id.car_type:
                // Before the first successful car type load there is no dialog to show, so types
                // are reloaded instead.
                if (mChooseCarTypeDialog != null) {
                    mChooseCarTypeDialog.show();
                } else {
                    checkCarType();
                }
                break;
            case R.id.layout_make_order_airline:
                TDHelper.onEvent(mContext, "航班号", TDHelper.getServerType(serviceType));
                // The flight picker gets the current flight number; its choice comes back as
                // SelectAirLine to onAirLineSelect.
                bundle.putInt("airServiceType", 1);
                bundle.putString("airline_no", lineNum);
                IntentUtil.redirect(mContext, AirLinePickerActivity.class, false, bundle);
                break;
            case R.id.layout_make_order_time:
                TDHelper.onEvent(mContext, "时间", TDHelper.getServerType(serviceType));
                bundle.putString("serviceType", serviceType);
                // Once a flight is chosen, its arrival time is passed as start_date. An unparsable
                // value is printed and start_date is left out.
                if (!TextUtils.equals("-1", airlineDate)) {
                    try {
                        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(airlineDate);
                        bundle.putSerializable("start_date", date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (mCalendar != null) {
                    bundle.putSerializable("current_date", mCalendar.getTime());
                }
                // The chosen time comes back as NormalSelectTime to onChooseTimeEvent.
                IntentUtil.redirect(mContext, DatePickerDialog.class, false, bundle);
                break;
            case R.id.txt_make_order_start_address:
                // The start airport can be changed only while no flight number is shown, since a
                // chosen flight sets the airport. The dialog is rebuilt first so it marks the
                // current defaultPort.
                if (TextUtils.isEmpty(txtAirlineNum.getText().toString().trim())) {
                    if (defaultPort != null) {
                        InitAlert(1);
                        airPortDialog.show();
                        TDHelper.onEvent(mContext, "出发航站楼", TDHelper.getServerType(serviceType));
                        stopLocation();
                    }
                }
                break;
            case R.id.txt_make_order_end_address:
                bundle.putString("serviceType", serviceType);
                bundle.putBoolean("DOWNICON", true);
                // The destination picker opens in endCityName, and its result arrives as
                // SelectPoiInfo.
                bundle.putString("cityName", endCityName);
                IntentUtil.redirect(mContext, LocationPickerActivity.class, false, bundle);
                stopLocation();
                break;
            case R.id.pay_type:
                TDHelper.onEvent(mContext, "支付方式", TDHelper.getServerType(serviceType));
                payTypeShow();
                break;
            case R.id.driver:
                TDHelper.onEvent(mContext, "指定司机", TDHelper.getServerType(serviceType));
                if(mCarType==null){
                    checkCarType();
                    break;
                }
                // The driver picker is scoped to the current group and start city, and gets any
                // drivers already picked or an empty list.
                DailySelectDriverActivity.show(mContext,serviceType,mCarType.groupId,MyHelper.getCurCityId(startCityName),mSelectDriver!=null?mSelectDriver.dailyDriverInfos:new ArrayList());
                break;
            case R.id.rl_est_fee:
                // Opens the fee detail for the estimate matching the current group. It returns
                // silently if trip time or distance is missing.
                for (EstimatedInfo info : carEstimates) {
                    if (TextUtils.equals(mCarType.groupId, info.groupId)) {
                        if (TextUtils.isEmpty(carEstimatesTime) || TextUtils.isEmpty(carEstimatesDistance)) {
                            return;
                        }
                        TDHelper.onEvent(mContext, "车费预估", TDHelper.getServerType(serviceType));
                        FeeDetailNormalActivity.show(mContext, isChooseDriver, serviceType, carEstimatesTime, carEstimatesDistance, startCityName, mCarType, info);
                    }
                }
                break;
            case R.id.ll_clear_airline:
                if (!TextUtils.isEmpty(txtAirlineNum.getText().toString().trim())) {
                    cleanAirline();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills mAirPortList with copies of one city's airports, taken from the start city for type 1
     * and the end city otherwise, and builds the airport dialog over them. If the city is not in
     * the map, the previous dialog is kept.
     */
    private void initAirPortDialog(final Bundle bundle, final int airServiceType) {
        mAirPortList.clear();

        if (airServiceType == 1 ? PaxApp.instance.getCityIdMap.get(startCityName) != null
                : PaxApp.instance.getCityIdMap.get(endCityName) != null) {
            List<CityBean.CityEntity.AirportsEntity> list;
            if (airServiceType == 1) {
                list = PaxApp.instance.getCityIdMap.get(startCityName).airports;
            } else {
                list = PaxApp.instance.getCityIdMap.get(endCityName).airports;
            }
            ArrayList<CityBean.CityEntity.AirportsEntity> tlist = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Copying each airport keeps the isSelect flags below off the entities stored in
                // the app's city map.
                final CityBean.CityEntity.AirportsEntity entity = new CityBean.CityEntity.AirportsEntity();
                entity.airportName = list.get(i).airportName;
                entity.airportId = list.get(i).airportId;
                entity.latitude = list.get(i).latitude;
                entity.latitudeBD = list.get(i).latitudeBD;
                entity.location = list.get(i).location;
                entity.locationBD = list.get(i).locationBD;
                entity.airportCode = list.get(i).airportCode;
                entity.longitude = list.get(i).longitude;
                entity.longitudeBD = list.get(i).longitudeBD;
                // The row named like defaultPort is pre-marked as selected.
                if (defaultPort.airportName.equals(entity.airportName)) {
                    entity.isSelect = true;
                }
                tlist.add(entity);
            }
            mAirPortList.addAll(tlist);
            airportListAdapter = new AirportListAdapter(mContext, mAirPortList);
            String s;
            if (airServiceType == 1) {
                s = startCityName;
            } else {
                s = endCityName;
            }
            airPortDialog = DialogUtil.createAirPortListViewDialog(mContext, s, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog title opens the city picker with the bundle from InitAlert; the
                    // chosen city comes back as SelectCityAirPort.
                    IntentUtil.redirect(mContext, CityPickerActivity.class, false, bundle);
                }
            }, airportListAdapter, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Clears every mark before marking the tapped row, so at most one airport is
                    // marked as selected.
                    for (int i = 0; i < mAirPortList.size(); i++) {
                        mAirPortList.get(i).isSelect = false;
                    }
                    // referenceCity may have been changed by the city picker. Copying it here
                    // moves the trip's cities only when an airport is actually picked.
                    if (airServiceType == 1) {
                        startCityName = referenceCity;
                        endCityName = referenceCity;
                    } else {
                        endCityName = referenceCity;
                    }

                    // The tapped item is one of the copies in mAirPortList, so defaultPort becomes
                    // that copy.
                    CityBean.CityEntity.AirportsEntity airPort = (CityBean.CityEntity.AirportsEntity) parent.getItemAtPosition(position);
                    airPort.isSelect = true;
                    if (airServiceType == 1) {
                        defaultPort = airPort;
                        refreshAirport(1);
                        // 出发航站楼更换需要重新拉取车型数据
                        checkCarType();
                    } else if (airServiceType == 0) {
                        defaultPort = airPort;
                        refreshAirport(0);
                        getFeeEstimate();
                    }
                    airPortDialog.dismiss();
                }
            });
        }

    }

    /**
     * Sets up the pickup mode: service type "3" (the value every event handler here filters on),
     * the pickup destination row shown and the drop-off row hidden. Whatever the tag, it then
     * clears both positions and all address and flight texts.
     */
    private void btnChange(int tag) {
        switch (tag) {
            case 1:
                serviceType = String.valueOf("3");
                showLocAdd = false;
                TagServ = 1;
                layoutPickDownAdr.setVisibility(View.VISIBLE);
                layoutSendDownAdr.setVisibility(View.GONE);
                break;
        }
        startPosition = null;
        endPosition = null;
        btnUpAddress.setText("");
        btnDownAddress.setText("");
        btnDownAddressSend.setText("");
        txtAirlineNum.setText("");
        txtAirlineTime.setText("");
    }

    /**
     * Builds the airport dialog for the start city (value 1) or the end city. It also resets
     * referenceCity to that city, so a pick without visiting the city picker keeps the trip where
     * it is.
     */
    private void InitAlert(final int value2) {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isStartLoc", true);
        bundle.putInt("airServiceType", value2);
        bundle.putString("cityName", value2==1?startCityName:endCityName);
        referenceCity = value2==1?startCityName:endCityName;
        initAirPortDialog(bundle, value2);
    }


    /**
     * Fills makeOrderPreBean from the current trip fields and submits it, then branches on the
     * returned code. startPosition and endPosition are dereferenced here; the estimate that
     * onClick requires can only exist once both are set.
     */
    private void makeOrder(final boolean remake) {
        stopLocation();
        final String startPoiLo = "" + startPosition.location.longitude;
        final String startPoiLa = "" + startPosition.location.latitude;
        final String endPoiLo = "" + endPosition.location.longitude;
        final String endPoiLa = "" + endPosition.location.latitude;
        final String upAddr = btnUpAddress.getText().toString();
        // initCurrentPos runs before the bean reads curAddress, mCurLo and mCurLa.
        initCurrentPos();
        boolean tagServ = true;
        String downAddr = btnDownAddress.getText().toString();
        showProgress();
        makeOrderPreBean.serviceTypeId = serviceType;
        makeOrderPreBean.bookingDate = MyHelper.getBookingDate(mCalendar);
        makeOrderPreBean.riderName = rideName;
        makeOrderPreBean.riderPhone = ridePhone;
        makeOrderPreBean.bookingStartPointLo = startPoiLo;
        makeOrderPreBean.bookingStartPointLa = startPoiLa;
        makeOrderPreBean.bookingEndPointLo = endPoiLo;
        makeOrderPreBean.bookingEndPointLa = endPoiLa;
        makeOrderPreBean.bookingStartAddr = upAddr;
        makeOrderPreBean.bookingEndAddr = downAddr;
        makeOrderPreBean.payFlag = payFlag;
        makeOrderPreBean.groupIds = grpIds;
        makeOrderPreBean.estimatedAmount = estimatedAmount;
        makeOrderPreBean.bookingDriverId = bookingDriverId;
        // On a resend (remake true), the driver fields keep the values onReMakeOrder put into the
        // bean.
        if(!remake) {
            makeOrderPreBean.bookingDrivers = MyHelper.getSelectDrivers(mSelectDriver);
            isOtherDrivers = isChooseDriver ? "2" : "1";
            makeOrderPreBean.isOtherDrivers = isOtherDrivers;
        }
        makeOrderPreBean.bookingCurrentAddr = curAddress;
        makeOrderPreBean.bookingCurrentPointLo = mCurLo;
        makeOrderPreBean.bookingCurrentPointLa = mCurLa;
        makeOrderPreBean.estimatedId = estimatedId;
        makeOrderPreBean.receiveSMS = receiveSMS;
        makeOrderPreBean.isBussniss = isBussniss;
        // The order is flagged as for another person, and isOrderOthers is sent as "1" or "0".
        makeOrderPreBean.isForOther = true;
        makeOrderPreBean.airlineNum = lineNum;
        makeOrderPreBean.airlineDate = airlineDate;
        makeOrderPreBean.planDate = planDate;
        makeOrderPreBean.depCode = depCode;
        makeOrderPreBean.arrCode = arrCode;
        makeOrderPreBean.airlineStatus = airlineStatus;
        makeOrderPreBean.isOrderOthers = isOrderOthers?"1":"0";
        makeOrderPreBean.tagServ = tagServ;
        makeOrderPreBean.startCityName = startCityName;
        makeOrderPreBean.connectingFlightFlag = connectingFlightFlag;
        // The result is converted to a string and parsed by Gson into OrderResult, and returnCode
        // then decides the follow-up.
        HttpRequestHelper.makeOrderAirportResponse(makeOrderPreBean, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();
                if (result != null) {
                    Gson gson = new Gson();
                    String str = result.toString();
                    Type type = new TypeToken<OrderResult>() {
                    }.getType();
                    final OrderResult data = (OrderResult) gson.fromJson(str, type);

                    switch (data.returnCode) {
                        // "0" opens the pending screen directly.
                        case "0":
                            goOrderPending(data);
                            break;
                        // These three codes share the account-exception dialog. Its OK button
                        // dials the service number from resources and shows a permission toast if
                        // starting the dialer throws.
                        case "187":
                        case "188":
                        case "117":
                            mDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip,
                                    mContext.getResources().getString(R.string.alert_account_exception),
                                    R.string.app_ok);
                            mDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        mDialog.dismiss();
                                        startActivity(new Intent("android.intent.action.DIAL")
                                                .setData(Uri.parse(getString(R.string.alert_cal_phone_service))));
                                    } catch (Exception e) {
                                        MyHelper.showToastCenter(mContext, getString(R.string.alert_phone_permission_forbidden));
                                    }
                                }
                            });
                            mDialog.show();
                            break;
                        // The dialog shown for "135" and for "140" and "146" below offers two
                        // paths: OK continues to the pending screen with the order just created,
                        // and the other button cancels that order through timeOutCancel with
                        // reason "13".
                        case "135":
                            mDialog = DialogUtil.createCommonHintTitleDialog(mContext, R.string.alert_order_fee_out_of_limit);
                            mDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                    goOrderPending(data);
                                }
                            });
                            mDialog.setOtherClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    timeOutCancel(data.orderId, data.orderNo, "13");
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        case "136":
                            // The OK button opens the account screen. The order is not continued
                            // from here.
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
                                    goOrderPending(data);
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.setOtherClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    timeOutCancel(data.orderId, data.orderNo, "13");
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        case "146":
                            // The limit message includes the authorizeQuota the server returned.
                            mDialog = DialogUtil.createCommonHintTitleDialog(mContext, mContext.getResources().getString(R.string.alert_order_fee_out_of_limit_money, data.authorizeQuota));
                            mDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goOrderPending(data);
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.setOtherClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    timeOutCancel(data.orderId, data.orderNo, "13");
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        case "147":
                            mDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", mContext.getResources().getString(R.string.alert_forother_account_lack), "确定");
                            mDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        case "160":
                            mDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip,
                                    String.format(Constants.returnCode("160"), data.cancelCount, data.restrictedHours),
                                    R.string.app_ok);
                            mDialog.show();
                            break;
                        case "166":
                            // The other button sets doormanPayMethod "1" and the OK button sets
                            // "2"; each then calls postDoorManPayMethod with this order.
                            mDialog = DialogUtil.createCommonTitleTwoLineTitleDialog(mContext, "提示", mContext.getResources().getString(R.string.door_man_pay_notify) + "\n" + mContext.getResources().getString(R.string.door_man_pay_balance_account, "" + data.doormanAmount),
                                    mContext.getResources().getString(R.string.door_man_pay_balance),
                                    mContext.getResources().getString(R.string.door_man_pay_cash)
                            );
                            mDialog.setOtherClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doormanPayMethod = "1";
                                    postDoorManPayMethod(data);
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doormanPayMethod = "2";
                                    postDoorManPayMethod(data);
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        case "177":
                            mDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示", data.message, mContext.getResources().getString(R.string.app_ok));
                            mDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        case "190":
                            mDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip, mContext.getResources().getString(R.string.alert_now_order_assign_driver), R.string.app_ok);
                            mDialog.show();
                            break;
                        case "219":
                            // The OK button opens post-payment for the returned order number.
                            mDialog = DialogUtil.createCommonTitleDialog(mContext, "提示", data.msg, "取消", "立即支付");
                            mDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                    PostPayActivity.startPostPayActivity(getActivity(), data.orderNo);
                                }
                            });
                            mDialog.show();
                            break;
                        case "212":
                            // Goes straight to the booking screen with no dialog.
                            OrderBookingActivity.show(mContext, data.orderNo, data.orderId,false);
                            break;
                        default:
                            // Falls back through message, then msg, then the text for this code
                            // from Constants.returnCode.
                            if(!TextUtils.isEmpty(data.message)){
                                mDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip, data.message, R.string.app_ok);
                                mDialog.show();
                            }else if(!TextUtils.isEmpty(data.msg)){
                                mDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip, data.msg, R.string.app_ok);
                                mDialog.show();
                            }else {
                                mDialog = DialogUtil.createCommonOneButtonDialog(mContext, R.string.app_tip, Constants.returnCode(data.returnCode), R.string.app_ok);
                                mDialog.show();
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
                dismissProgress();
                // A transport failure shows the generic text for code "999".
                MyHelper.showToastCenter(mContext, Constants.returnCode("999"));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoosePassengerEvent(SelectContact contact) {
        if (contact != null && TextUtils.equals(contact.serviceType, "3")) {
            if (mSelectContact != null && TextUtils.equals(mSelectContact.phone, contact.phone)) {
                return;
            }
            if (TextUtils.equals("我", contact.name)) {
                rideName = PaxApp.PF.getUserName();
            } else {
                rideName = contact.name;
            }
            ridePhone = contact.phone;
            mSelectContact = contact;
            // The pay type depends on who rode before and who rides now. From another passenger to
            // self, it resets to company or personal pay. From another passenger to another
            // passenger, it calls initPayType(false,-1). From self to self, it calls
            // initPayType(true,-1). From self to another passenger, a company account pays as
            // organisation; otherwise doorman==1 gives payFlag "1" ("乘车人支付", rider pays) and
            // anything else gives "0" ("预约人支付", booker pays).
            if(isOrderOthers){
                if(contact.isMe){
                    initPayType(true,0);
                    if(PaxApp.PF.getIsCompany()){
                        isBussniss = true;
                        mOrderSettingLayout.setmPayType("机构支付");
                    }else {
                        isBussniss = false;
                        payFlag = "0";
                        mOrderSettingLayout.setmPayType("个人支付");
                    }
                }else {
                    initPayType(false,-1);
                }
            }else {
                if(contact.isMe){
                    initPayType(true,-1);
                }else {
                    initPayType(false,0);
                    if(PaxApp.PF.getIsCompany()){
                        isBussniss = true;
                        mOrderSettingLayout.setmPayType("机构支付");
                    }else {
                        isBussniss = false;
                        if(PaxApp.instance.userBean.doorman==1){
                            payFlag = "1";
                            mOrderSettingLayout.setmPayType("乘车人支付");
                        }else {
                            payFlag = "0";
                            mOrderSettingLayout.setmPayType("预约人支付");
                        }
                    }
                }
            }

            // Updated after the branch above, because that branch reads the previous value.
            isOrderOthers = contact.isMe ? false : true;
            mOrderSettingLayout.setPassenger(isOrderOthers ? contact.name : "本人乘车");
            // ridePhone and payFlag are estimate parameters, so the price is fetched again.
            getFeeEstimate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReMakeOrder(final ChooseOtherDriver event) {
        if (event == null || !TextUtils.equals("3", event.serviceTypeId)) {
            return;
        }
        final DialogUtil.PassengerDialog builder = DialogUtil.createCommonTitleDialog(mContext, mContext.getResources().getString(R.string.app_tip), mContext.getResources().getString(R.string.no_appointed_driver_response), "取消", "接受");
        builder.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeOrderPreBean.isOtherDrivers = "1";
                makeOrderPreBean.bookingDrivers = "";
                makeOrder(true);
                builder.dismiss();
            }
        });
        builder.getOtherButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseTimeEvent(NormalSelectTime event) {
        if (TextUtils.equals(event.serviceType, "3")) {
            mCalendar = event.calendar;
            String time = TimeString.getMessageTimeMinute(mCalendar.getTimeInMillis());
            txtOrderTime.setText(String.format(getString(R.string.text_make_order_time), time + "北京时间"));
            getFeeEstimate();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelect(SelectPoiInfo data) {
        if (data != null) {
            PoiInfoBean poiInfo = data.poiInfo;
            if (TextUtils.equals(data.serviceType, "3")) {
                {
                    endPosition = poiInfo;
                    btnDownAddress.setText(endPosition.name);
                    if(!endCityName.equals(endPosition.city)){
                        endCityName=endPosition.city;
                    }
                    getFeeEstimate();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAirPortSelect(SelectAirPort data) {
        if (data != null && data.airServiceType == 1) {
            defaultPort = data.airPort;
            refreshAirport(1);
            getFeeEstimate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverSelect(SelectDriver data) {
        if (data != null && TextUtils.equals(data.serviceType, "3")) {
            mSelectDriver = data;
            isChooseDriver = mSelectDriver.dailyDriverInfos.size()>0;
            if (mSelectDriver.dailyDriverInfos.size() == 0) {
                mOrderSettingLayout.setDriver("");
            } else {
                String desc = "您指定" + mSelectDriver.dailyDriverInfos.size()
                        + "位司机";
                mOrderSettingLayout.setDriver(desc);
            }
            changeFeeEstimate();
        }
    }


    /**
     * Has no thread mode, so it runs on the posting thread. It swaps the dialog's list to the
     * picked city's airports and retitles the dialog. startCityName changes only after an airport
     * is picked in the dialog.
     */
    @Subscribe
    public void onCitySelect(SelectCityAirPort selectCityAirPort) {
        if (selectCityAirPort.airServiceType == 1) {
            CityBean.CityEntity city = selectCityAirPort.cityEntity;
            referenceCity = city.cityName;
            final ArrayList<CityBean.CityEntity.AirportsEntity> tlist = new ArrayList<>();
            String airportName = TagServ ==1?startCityName:endCityName;
            for (int i = 0; i < city.airports.size(); i++) {
                final CityBean.CityEntity.AirportsEntity entity = new CityBean.CityEntity.AirportsEntity();
                entity.airportName = city.airports.get(i).airportName;
                entity.airportId = city.airports.get(i).airportId;
                entity.latitude = city.airports.get(i).latitude;
                entity.latitudeBD = city.airports.get(i).latitudeBD;
                entity.location = city.airports.get(i).location;
                entity.locationBD = city.airports.get(i).locationBD;
                entity.airportCode = city.airports.get(i).airportCode;
                entity.longitude = city.airports.get(i).longitude;
                entity.longitudeBD = city.airports.get(i).longitudeBD;
                // Marks the airport whose name equals the current start position's name, if that
                // city has it.
                if (startPosition != null && TextUtils.equals(startPosition.name, entity.airportName)) {
                    entity.isSelect = true;
                }
                tlist.add(entity);
            }
            if(airPortDialog!=null){
                airPortDialog.getTitleView().setText(referenceCity);
            }
            if (selectCityAirPort.airServiceType == 1) {
                mAirPortList.clear();
                mAirPortList.addAll(tlist);
                airportListAdapter.notifyDataSetChanged();
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAirLineSelect(SelectAirLine data) {
        if (data.entity != null) {
            if (data.airServiceType == 1) {
                lineSelected = data.entity;
                lineNum = lineSelected.planeNumber;
                planDate = lineSelected.planDate;
                airlineDate = lineSelected.arrDate;
                depCode = lineSelected.depCode;
                arrCode = lineSelected.arrCode;
                airlineStatus = lineSelected.state;
                txtAirlineNum.setText(lineNum);
                LatLng point = new LatLng(ConvertUtils.convert2Double(lineSelected.locationLa),
                        ConvertUtils.convert2Double(lineSelected.locationLo));
                // Sets the process-wide default time zone to GMT+8, so the parses below, and any
                // later ones that use the default zone, read times in that zone.
                TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
                Calendar cal = Calendar.getInstance(Locale.CHINA);
                Date date, date1;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(
                            lineSelected.arrDate);
                    date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(
                            lineSelected.arrDate);
                } catch (ParseException e) {
                    date = new Date();
                    date1 = new Date();
                    e.printStackTrace();
                }
                // An arrival already in the past, or one that could not be parsed, books for the
                // current time; otherwise the booking time is the arrival time.
                if (date.getTime() < System.currentTimeMillis()) {
                    date = new Date();
                    txtOrderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date) + " 北京时间");
                } else {
                    txtOrderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date) + " 北京时间");
                }
                cal.setTimeInMillis(date.getTime());
                mCalendar = cal;
                String arr = String.format(getString(R.string.text_airline_arrive_time),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date1));
                txtAirlineTime.setText(arr);
                btnUpAddress.setText(lineSelected.airportName);
                startPosition = new PoiInfoBean(lineSelected.airportId, point, lineSelected.airportName,
                        lineSelected.airportName);
                // A flight into another city clears the destination and reloads car types, which
                // also requests a new estimate. In the same city, only the price is fetched again.
                if(!TextUtils.equals(startCityName,lineSelected.cityName)){
                    startCityName = lineSelected.cityName;
                    endCityName = lineSelected.cityName;
                    endPosition = null;
                    btnDownAddress.setText("");
                    checkCarType();
                }else {
                    getFeeEstimate();
                }
            }
        } else if (data.airServiceType == 1) {
            cleanAirline();
        }
    }
    /**
     * Derives the fee for the current group. With amount 100, extraFree 10 and coupon 20, feeF is
     * 70 > 0, so the shown fee is 100-20 = 80 and estimatedAmount is "100.0". If feeF <= 0,
     * extraFree alone is shown. With drivers designated and designatedDriverFee 15, these become
     * 95 and "115.0".
     */
    private void changeFeeEstimate() {
        if (carEstimates != null && carEstimates.size() > 0) {
            String discountMessage = PaxApp.PF.getDiscountMessage();
            String discountRate = PaxApp.PF.getDiscountRate();
            boolean discountSwitch = PaxApp.PF.getDiscountSwitch();
            for (EstimatedInfo info : carEstimates) {
                if (TextUtils.equals(mCarType.groupId, info.groupId)) {
                    double amountF = ConvertUtils.convert2Double(info.amount);
                    double designF = ConvertUtils.convert2Double(info.extraFree);
                    double couponF = ConvertUtils.convert2Double(info.couponAmount);
                    double feeF = amountF - designF - couponF;
                    if (mSelectDriver != null && mSelectDriver.dailyDriverInfos.size() > 0) {
                        double driverFee = ConvertUtils.convert2Double(info.designatedDriverFee);
                        estimatedAmount = "" + (Double.parseDouble(info.amount) + driverFee);
                        if (feeF > 0) {
                            estimatedDiscountCoupon = "" + (ConvertUtils.convert2Double(info.amount) - ConvertUtils.convert2Double(info.couponAmount) + ConvertUtils.convert2Double(info.designatedDriverFee));
                        } else {
                            estimatedDiscountCoupon = "" + (ConvertUtils.convert2Double(info.extraFree) + ConvertUtils.convert2Double(info.designatedDriverFee));
                        }
                    } else {
                        estimatedAmount = "" + ConvertUtils.convert2Double(info.amount);
                        if (feeF > 0) {
                            estimatedDiscountCoupon = "" + (ConvertUtils.convert2Double(info.amount) - ConvertUtils.convert2Double(info.couponAmount));
                        } else {
                            estimatedDiscountCoupon = "" + ConvertUtils.convert2Double(info.extraFree);
                        }
                    }
                    estimatedId = info.estimatedId;
                    // The shown fee is cut to an int, so 80.6 displays as 80.
                    mOrderSettingLayout.setestFee(String.valueOf((int) ConvertUtils.convert2Double(estimatedDiscountCoupon)));
                    if (!TextUtils.isEmpty(info.couponAmount) && ConvertUtils.convert2Double(info.couponAmount) > 0) {
                        mOrderSettingLayout.setCouponFee(info.couponAmount);
                    } else {
                        mOrderSettingLayout.setCouponFee("");
                    }
                    // Returns before the discount line if the fragment has lost its activity.
                    // estimatedAmount and estimatedId are already set by then.
                    if (getActivity() == null) return;
                    if (!TextUtils.isEmpty(discountRate)) {
                        double discountNum = ConvertUtils.convert2Double(discountRate);
                        // The discounted price is the shown fee times the rate percent, rounded
                        // up: a fee of 80 at rate 90 gives ceil(72.0) = 72.
                        String price = "" + (int) Math.ceil(ConvertUtils.convert2Double(estimatedDiscountCoupon) * discountNum / 100.0);
                        mOrderSettingLayout.setestFeeAd(discountMessage, price);
                    } else {
                        mOrderSettingLayout.setestFeeAd(discountMessage);
                    }
                }
            }

        }
    }

    /**
     * Counts the order, then opens the pending screen with the order's ids, the current group, the
     * start location and the submitted bean. mCarType and startPosition must be non-null here.
     */
    private void goOrderPending(OrderResult data) {
        // Once an order reaches the pending screen, the connecting flight flag is cleared so the
        // next order from this screen is a normal one.
        connectingFlightFlag = "0";
        Constants.countMkorder(mContext, serviceType, isBussniss);
        NormalOrderPendingActivity.show(mContext, serviceType, data.orderNo, data.orderId, isBussniss,mCarType.groupId, startPosition.location,makeOrderPreBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDialog(ShowAdCloseDialog showAdCloseDialog) {
        if(showAdCloseDialog.close){
            if(mChooseCarTypeDialog!=null&& mChooseCarTypeDialog.isShowing()){
                mChooseCarTypeDialog.dismiss();
            }
            if(mTypeChooseDlg!=null&&mTypeChooseDlg.isShowing()){
                mTypeChooseDlg.dismiss();
            }
        }
    }

    @Override
    public void changePayType(String payFlag) {
        this.payFlag = payFlag;
        getFeeEstimate();
    }
}

/*
 * Runs a booking form for a ride to an airport (service type "5"), booked on behalf of a rider.
 * The start address comes from reverse-geocoding the device location or from a picker. The
 * destination comes from the start city's first airport, the airport dialog, a chosen flight, or a
 * connecting flight handed over by ServForAirPortFragment. Car types are loaded for the start
 * city, and then a fee estimate is requested once an order time, a start and a destination are all
 * present. The order button sends makeOrderPreBean and turns the server's return code into dialogs
 * or follow-up screens. Picker screens report back through EventBus events filtered by service
 * type "5" or airServiceType 0, and every handler writes into the same start, destination, city,
 * estimate and flight fields.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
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
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

@NBSInstrumented
public class AirPortServForOtherSendFragment1 extends HomeChildFragment implements OnClickListener, HomeChildFragment.PayTypeChooseCallBack {

    /**
     * Row that opens the flight picker; clicks are dispatched by id in onClick.
     */
    public RelativeLayout btnAirlineNum;
    public TextView txtAirlineNum;
    /**
     * Shows the flight's planned take-off time, filled from a chosen or connecting flight and
     * emptied by cleanAirline.
     */
    public TextView txtAirlineTime;
    /**
     * Shows the destination airport name; makeOrder reads this text as bookingEndAddr, so it must
     * match endPosition.
     */
    public TextView btnDownAddressSend;
    /**
     * Last flight entity chosen in the flight picker; its fields are copied into lineNum, planDate
     * and the other flight fields.
     */
    private AirPortResponse.FlightMapListEntity lineSelected = null;
    /**
     * Pick-up variant of the destination row; btnChange hides it for this fragment.
     */
    private RelativeLayout layoutPickDownAdr;
    /**
     * Drop-off variant of the destination row; btnChange makes it visible.
     */
    private RelativeLayout layoutSendDownAdr;
    /**
     * Tapping this clears the flight, but only while a flight number is displayed.
     */
    private LinearLayout llClearAirline;
    /**
     * Service tab marker; onFindViews and btnChange only ever set it to 2, the single case
     * btnChange handles.
     */
    private int TagServ = 1;

    /**
     * Flight data sent with the order; lineNum and airlineDate hold "-1" and the others hold ""
     * while no flight is chosen, and cleanAirline restores exactly these values.
     */
    private String lineNum = "-1", planDate = "", airlineDate = "-1", depCode = "", arrCode = "",
            airlineStatus = "";
    /**
     * Airport list dialog, rebuilt by every InitAlert call so its selection mark follows
     * defaultPort.
     */
    private DialogUtil.PassengerDialog airPortDialog;
    /**
     * Adapter over mAirPortList; onCitySelect refills that list and notifies this adapter.
     */
    private AirportListAdapter airportListAdapter;
    /**
     * Single holder for whichever order-result dialog is open; the click listeners read this
     * field, so they act on the dialog assigned most recently.
     */
    private DialogUtil.PassengerDialog mDialog;

    /**
     * Backing list of the airport dialog; it holds copies, so setting isSelect never touches the
     * city map entries.
     */
    private ArrayList<CityBean.CityEntity.AirportsEntity> mAirPortList = new ArrayList<>();
    /**
     * Copies of the listed airports; it is refilled from mAirPortList when an airport is picked.
     */
    private ArrayList<CityBean.CityEntity.AirportsEntity> referenceList = new ArrayList<>();

    /**
     * Currently chosen destination airport; setDefaultAirport sets it to null when the city has no
     * airports, which makes the destination click return early.
     */
    private CityBean.CityEntity.AirportsEntity defaultPort;
    /**
     * City whose airports the dialog currently lists; picking an airport commits it to
     * startCityName or endCityName.
     */
    private String referenceCity;
    /**
     * Activity captured in onAttach; the estimate response checks it before touching the view.
     */
    private Activity mActivity;

    /**
     * Car type chooser, built once car types load; while it is null, the car type click reloads
     * car types instead.
     */
    private DialogUtil.PassengerDialog mChooseCarTypeDialog;
    /**
     * Rider name and phone sent with the order; the phone is also an estimate input. Both default
     * to the logged-in account and are replaced by the SelectContact event.
     */
    private String rideName;
    private String ridePhone;

    /**
     * Reverse geocoder whose result can fill the start address.
     */
    private GeocodeSearch geoSearch;
    /**
     * Once true, location fixes no longer start reverse geocoding and geocode results no longer
     * overwrite the start; it is only ever set to true here.
     */
    private boolean stopLoc;
    /**
     * Helper that delivers location fixes to the listener built in initLocation.
     */
    private LocationHelper locationHelper;

    /**
     * Driver selection cleared by initChooseDriver whenever the car type changes.
     */
    private String bookingDrivers;

    /**
     * Inflates the form without attaching it; the base class is handed the returned view.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_serv_airport_forother, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Keeps the host activity so asynchronous callbacks can tell whether the fragment is still
     * attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
    }

    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        super.onFindViews(savedInstanceState);
        // Both destination rows are looked up because btnChange shows one and hides the other.
        layoutPickDownAdr = (RelativeLayout) findViewById(R.id.layout_make_order_end_address);
        layoutSendDownAdr = (RelativeLayout) findViewById(R.id.layout_airport_order_send_end_address);

        mOrderSettingLayout = (ExtraOrderSettingLayout) findViewById(R.id.extra_order_setting);
        btnAirlineNum = (RelativeLayout) findViewById(R.id.layout_make_order_airline);
        txtAirlineNum = (TextView) findViewById(R.id.txt_make_order_airline);
        txtAirlineTime = (TextView) findViewById(R.id.txt_make_order_take_off_time);
        btnDownAddressSend = (TextView) findViewById(R.id.txt_make_order_end_address_send);
        llClearAirline = (LinearLayout) findViewById(R.id.ll_clear_airline);

        // The form starts with the rider being the account holder.
        isOrderOthers = false;

        // btnChange sets serviceType to "5" and empties every address and flight text, so it must
        // run before anything below fills them in.
        TagServ = 2;
        btnChange(TagServ);
        // A flag of "1" left by ServForAirPortFragment means a connecting flight is handed over;
        // the whole form is then filled from that flight instead of from defaults.
        if (ServForAirPortFragment.connectingFlightFlag.equals("1")) {
            initConnectingFlight();
        } else {
            // The order time defaults to now, so an estimate can be requested as soon as start and
            // destination are known.
            mCalendar = Calendar.getInstance(Locale.CHINA);
            txtOrderTime.setText(String.format(getString(R.string.text_make_order_time),
                    TimeString.getMessageTimeMinute(mCalendar.getTimeInMillis())));

            // Order of steps: city setup, the first airport of the start city as destination, the
            // airport dialog for endCityName, then location and geocoding to fill the start, and
            // finally car types, whose success starts the first estimate.
            initCity();
            setDefaultAirport(startCityName);
            InitAlert(0);

            initLocation();
            // initGeoSearch assigns geoSearch, which the location listener calls whenever a fix
            // arrives.
            initGeoSearch();
            referenceCity = startCityName;
            checkCarType();
        }

    }

    /**
     * Fills the form from the connecting flight stored in ServForAirPortFragment. The order time
     * is left empty, so getFeeEstimate only resets the fee until the user picks a time.
     */
    public void initConnectingFlight() {
        // Stored into the base field so makeOrder sends it; goOrderPending sets it back to "0"
        // after a successful order.
        connectingFlightFlag = ServForAirPortFragment.connectingFlightFlag;
        mCalendar = null;
        txtOrderTime.setText("");

        lineNum = ServForAirPortFragment.flightNum;
        depCode = ServForAirPortFragment.flightDepCode;
        arrCode = ServForAirPortFragment.flightArrCode;
        airlineStatus = ServForAirPortFragment.flightState;

        txtAirlineNum.setText(ServForAirPortFragment.flightNum);
        // endPoi holds "longitude,latitude" and needs at least two comma-separated parts; for
        // "121.8,31.1" endLo is "121.8" and endLa is "31.1", and LatLng below takes latitude
        // first.
        String endLo = ServForAirPortFragment.endPoi.split(",")[0];
        String endLa = ServForAirPortFragment.endPoi.split(",")[1];
        planDate = ServForAirPortFragment.flightDepartDate;
        txtAirlineTime.setText(String.format(getString(R.string.text_airline_take_off_time),
                ServForAirPortFragment.flightDepartDate));
        btnDownAddressSend.setText(ServForAirPortFragment.endAdr);

        // A bare airport entity holding only the name; the airport dialog marks the entry whose
        // name equals it.
        defaultPort = new CityBean.CityEntity.AirportsEntity();
        defaultPort.airportName = ServForAirPortFragment.endAdr;
        endPosition = new PoiInfoBean("", new LatLng(ConvertUtils.convert2Double(endLa),
                ConvertUtils.convert2Double(endLo)),
                ServForAirPortFragment.endAdr, ServForAirPortFragment.endAdr);

        // The start is cleared so the user picks it in the flight's city.
        startPosition = null;
        btnUpAddress.setText("");

        // stopLoc becomes true before initLocation runs again below, so fixes still update the
        // shared location but no longer start reverse geocoding or fill the start.
        stopLocation();
        // Both cities become the flight's city, so car types, estimates and the airport dialog all
        // use it.
        startCityName = ServForAirPortFragment.pushCity;
        endCityName = ServForAirPortFragment.pushCity;
        referenceCity = startCityName;
        InitAlert(0);
        initLocation();
        initGeoSearch();

        checkCarType();
    }

    // 接受其它司机通知，重叫一次
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReMakeOrder(ChooseOtherDriver event) {
        // Only events for service type "5" are handled here.
        if (event == null) return;
        if (TextUtils.equals("5", event.serviceTypeId)) {
            final DialogUtil.PassengerDialog commonTitleDialog = DialogUtil.createCommonTitleDialog(mContext,
                    mContext.getResources().getString(R.string.app_tip),
                    mContext.getResources().getString(R.string.no_appointed_driver_response),
                    "取消", "接受");
            // Accepting re-orders with any driver: isOtherDrivers "1" and no booked drivers, and
            // makeOrder(true) keeps these two fields instead of recomputing them from
            // mSelectDriver.
            commonTitleDialog.getOkButton().setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    makeOrderPreBean.isOtherDrivers = "1";
                    makeOrderPreBean.bookingDrivers = "";
                    makeOrder(true);
                    commonTitleDialog.dismiss();
                }
            });
            commonTitleDialog.getOtherButton().setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    commonTitleDialog.dismiss();
                }
            });
            commonTitleDialog.show();
        }
    }

    // 重新登录后重置下单信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLogion(Relogion relogion) {
        // Car types are reloaded for the new account; its success callback requests a new
        // estimate.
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
        // Pay flag "0" is the default used on a fresh login.
        payFlag = "0";
        // Company accounts see "机构支付" and personal accounts "个人支付", the same rule onInitViewData
        // applies.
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

        IntentFilter initCityFilter = new IntentFilter();
        initCityFilter.addAction("com.dalrelin.paxapp.location_login");
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app reach
        // mReceiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, initCityFilter);

        initPayType(true, 0);
        isBussniss = PaxApp.PF.getIsCompany();
        if (mOrderSettingLayout != null) {
            mOrderSettingLayout.setmPayType(isBussniss ? "机构支付" : "个人支付");
        }
        // The discount text appears only when a message exists and the discount switch is on;
        // otherwise it is cleared.
        if (!TextUtils.isEmpty(PaxApp.PF.getDiscountMessage())
                && PaxApp.PF.getDiscountSwitch()) {
            mOrderSettingLayout.setestFeeAd(PaxApp.PF.getDiscountMessage());
        } else {
            mOrderSettingLayout.setestFeeAd("");
        }
    }

    /**
     * Each fix updates the shared location and, while stopLoc is false, asks for a reverse geocode
     * within 200 metres in AMap coordinates; the answer arrives in initGeoSearch's listener.
     */
    private void initLocation() {
        locationHelper = new LocationHelper(mContext, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null fix is ignored, so the shared location keeps its last value.
                if (aMapLocation != null) {
                    PaxApp.PFLocation.updateLocationInfo(aMapLocation);
                    LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    RegeocodeQuery option = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude),
                            200.0F, "autonavi");
                    if (!stopLoc) {
                        geoSearch.getFromLocationAsyn(option);
                    }
                }
            }
        });
        locationHelper.startLocation();
    }

    /**
     * Turns a reverse geocode into a start address, using only the first nearby POI. The start is
     * replaced only when location has not been stopped and the POI's city equals startCityName.
     */
    private void initGeoSearch() {
        geoSearch = new GeocodeSearch(mContext);
        geoSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int resultID) {

                // Only results with code 1000 are processed; any other code is ignored silently.
                if (result != null && resultID == 1000) {
                    RegeocodeQuery regeocodeQuery = result.getRegeocodeQuery();
                    RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                    if (regeocodeQuery == null || regeocodeAddress == null) return;
                    String city = regeocodeAddress.getCity();
                    List<PoiItem> poiList = regeocodeAddress.getPois();
                    if (poiList != null && poiList.size() > 0) {
                        PoiItem info = poiList.get(0);
                        PoiInfoBean bean = new PoiInfoBean();
                        bean.name = info.getTitle();
                        bean.uid = info.getPoiId();
                        bean.address = info.getSnippet();
                        // 去掉城市名末尾的“市”
                        if (!TextUtils.isEmpty(city)
                                && city.substring(city.length() - 1, city.length()).equals("市")) {
                            bean.city = city.substring(0, city.length() - 1);
                        }
                        // The POI's entrance point is preferred over its centre point as the
                        // pickup coordinate.
                        if (info.getEnter() != null) {
                            bean.location = new com.amap.api.maps.model.LatLng(info.getEnter().getLatitude(),
                                    info.getEnter().getLongitude());
                        } else {
                            bean.location = new com.amap.api.maps.model.LatLng(info.getLatLonPoint().getLatitude(),
                                    info.getLatLonPoint().getLongitude());
                        }
                        // A city that MyHelper cannot map to an id, including one left unset
                        // because it had no trailing "市", stops here without changing the start.
                        if (TextUtils.equals("", MyHelper.getCurCityId(bean.city))) return;
                        // The city check keeps a fix from another city from replacing the start in
                        // a booking fixed to startCityName.
                        if (!stopLoc && TextUtils.equals(startCityName,bean.city)) {
                            startPosition = bean;
                            btnUpAddress.setText(bean.name);
                            // A new start changes the route, so the estimate is requested again.
                            getFeeEstimate();
                        }
                    }
                }

            }

            // Only reverse geocoding is requested, so forward results need no handling.
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

            }
        });
    }

    /**
     * The flag is set even when locationHelper is null, so late geocode callbacks are ignored as
     * well.
     */
    private void stopLocation() {
        stopLoc = true;
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
    }

    @Override
    protected void onBindListener() {
        super.onBindListener();
        // The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        btnAirlineNum.setOnClickListener(this);
        btnOrderTime.setOnClickListener(this);
        btnUpAddress.setOnClickListener(this);
        btnDownAddress.setOnClickListener(this);
        btnDownAddressSend.setOnClickListener(this);
        btnMakeOrder.setOnClickListener(this);
        llClearAirline.setOnClickListener(this);

        // The rider defaults to the account holder, with the account's userName used as the rider
        // phone.
        if (PaxApp.instance.userBean != null) {
            rideName = PaxApp.instance.userBean.name;
            ridePhone = PaxApp.instance.userBean.userName;
        }

        // The passenger row receives serviceType, the other rows this fragment, whose onClick
        // handles their ids.
        mOrderSettingLayout.setPassengerListentr(serviceType);
        mOrderSettingLayout.setDriverListentr(this);
        mOrderSettingLayout.setCarTypeListentr(this);
        mOrderSettingLayout.setEstFeeOnclickListentr(this);
        mOrderSettingLayout.setPayTypeListentr(this);

        // Lets the pay type chooser report back through changePayType.
        chooseCallBack = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocation();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads car types for the start city and then requests an estimate. It does nothing without a
     * logged-in user or a start city.
     */
    public void checkCarType() {
        if (PaxApp.instance.userBean == null || TextUtils.isEmpty(startCityName)) return;
        showProgress();

        checkCarType(false, MyHelper.getCurCityId(startCityName), new CallBack<CarTypeResponse>() {
            @Override
            public void onSuccess(final CarTypeResponse carTypeResponse) {
                dismissProgress();
                // An empty group list leaves mCarType and the chooser as they were.
                if (carTypeResponse != null && carTypeResponse.charteredgroup.size() > 0) {

                    getFeeEstimate();

                    mCarTypeList = carTypeResponse.charteredgroup;
                    int size = mCarTypeList.size();
                    // The first group whose defaultSelection is "1" is preselected, otherwise
                    // index 0; for flags "0","1","1" the loop breaks at index 1.
                    int selectLoc = 0;
                    for (int i = 0; i < size; i++) {
                        if ("1".equals(mCarTypeList.get(i).defaultSelection)) {
                            selectLoc = i;
                            break;
                        }
                    }

                    mCarType = carTypeResponse.charteredgroup.get(selectLoc);
                    mCarType.tagSelect = true;
                    mOrderSettingLayout.setCarType(mCarType.groupName, mCarType.selectedImgUrl);
                    // Any previous driver selection is cleared because drivers are chosen per car
                    // group.
                    initChooseDriver();
                    mChooseCarTypeDialog = initChooseCarTypeDialog2(carTypeResponse.charteredgroup, new NormalCarTypeAdapter2.OnCarItemClickListener() {
                        @Override
                        public void onItemClick(int position, CarType carType) {
                            mChooseCarTypeDialog.dismiss();
                            // Choosing the current type again changes nothing; a new type clears
                            // drivers and recomputes the displayed fee from the cached estimates
                            // without a new request.
                            if (mCarType != carType) {
                                mCarType = carType;
                                TDHelper.onEvent(mContext, mCarType.groupName, TDHelper.getServerType(serviceType));
                                mOrderSettingLayout.setCarType(carType.groupName, carType.selectedImgUrl);
                                initChooseDriver();
                                if (carEstimates != null && carEstimates.size() > 0) {
                                    changeFeeEstimate();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                // Any exception while building or showing the retry dialog is printed and
                // swallowed.
                try {
                    dismissProgress();
                    final DialogUtil.PassengerDialog commonOneButtonDialog = DialogUtil.createCommonOneButtonDialog(mContext,
                            "提示", "车型信息加载失败，点击重新加载", "确定");
                    commonOneButtonDialog.getOkButton().setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            // Confirming the dialog simply retries the same request.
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

    /**
     * Switches the order button to its active background once an order time is shown and both
     * positions exist; it never greys the button, which onAirLineSelect does.
     */
    private void checkParams() {
        try {
            if (TextUtils.isEmpty(txtOrderTime.getText().toString().trim())) {
                return;
            }
            if (startPosition != null && endPosition != null) {
                btnMakeOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_address_pressed_round));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the driver choice and its label; makeOrder then sends isOtherDrivers "1".
     */
    private void initChooseDriver() {
        mSelectDriver = null;
        bookingDrivers = "";
        isChooseDriver = false;
        mOrderSettingLayout.setDriver("");
    }


    /**
     * 初始化预估价数据
     */

    public void getFeeEstimate() {
        // With no order time shown, for example after a flight was picked or a connecting flight
        // was loaded, the displayed fee is zeroed and no request is made.
        if (TextUtils.isEmpty(txtOrderTime.getText().toString().trim())) {
            resetEstimate();
            return;
        }
        // serviceType is parsed and sent back as text, so "5" goes out as "5"; a non-numeric value
        // would throw here.
        int type = Integer.parseInt(serviceType);
        Calendar calendar = mCalendar;
        // Both positions are required; if either is missing the old fee stays on screen.
        if (startPosition == null || endPosition == null) return;
        String startLat = String.valueOf(startPosition.location.latitude);
        String startLng = String.valueOf(startPosition.location.longitude);
        String endLat = String.valueOf(endPosition.location.latitude);
        String endLng = String.valueOf(endPosition.location.longitude);
        MyHelper.getMyFeeEstimate("" + type, MyHelper.getBookingDate(calendar),
                startLng, startLat, endLng, endLat, startCityName, payFlag, ridePhone, new IRequestJsonCallback<FeeEstimateResponse>() {
            @Override
            protected FeeEstimateResponse parseResponse(String result) throws JSONException {
                return FeeEstimateResponse.parseJson(result);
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
            public void onError(int errorCode, String erroMessage) {
                super.onError(errorCode, erroMessage);
                // On a request error, the dialog's button retries the estimate after closing.
                final DialogUtil.PassengerDialog commonOneButtonDialog = DialogUtil.createCommonOneButtonDialog(mContext,
                        "提示", "预估费用失败，点击确定重试", "确定");
                commonOneButtonDialog.getOkButton().setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        commonOneButtonDialog.dismiss();
                        getFeeEstimate();
                    }
                });
                commonOneButtonDialog.show();
            }

            @Override
            public void onResponse(int statusCode, final FeeEstimateResponse result, String json) {
                // An empty or missing estimate list clears the previous estimates.
                if (result == null || result.estimated == null || result.estimated.size() == 0) {
                    carEstimates.clear();
                    estimatedAmount = "";
                    estimatedId = "";
                    mOrderSettingLayout.setEstFeeVisibility(View.GONE);
                    return;
                }
                if (mActivity == null && isDetached()) return;
                checkParams();
                // Duration and mileage are kept for the fee detail screen opened from rl_est_fee.
                carEstimatesTime = result.costTime;
                carEstimatesDistance = result.mileage;
                carEstimates = result.estimated;

                // Matches estimates to car types by groupId; an estimate for group "3" with amount
                // "88" sets fee "88" on the car type whose groupId is "3". Estimates without a
                // matching type are skipped.
                for (int i = 0; i < carEstimates.size(); i++) {
                    // When car types are not loaded yet, the fees are not copied and the displayed
                    // fee is not updated either.
                    if (mCarTypeList == null) return;
                    for (int j = 0; j < mCarTypeList.size(); j++) {
                        CarType carType = mCarTypeList.get(j);
                        EstimatedInfo estimatedInfo = carEstimates.get(i);
                        if (estimatedInfo.groupId.equals(carType.groupId)) {
                            carType.fee = estimatedInfo.amount;
                        }
                    }
                }

                // The displayed fee changes only when the car type chooser and its adapter exist,
                // since changeFeeEstimate runs inside this check.
                if (mChooseCarTypeDialog != null && mChooseCarTypeDialog.getRecyclerView() != null && mChooseCarTypeDialog.getRecyclerView().getAdapter() != null) {
                    RecyclerView.Adapter adapter = mChooseCarTypeDialog.getRecyclerView().getAdapter();
                    adapter.notifyDataSetChanged();
                    changeFeeEstimate();
                }
            }
        });
    }

    /**
     * Makes the city's first airport the destination. An unknown city leaves the current
     * destination unchanged; a city with no airports clears defaultPort and endPosition and shows
     * the no-airport text.
     */
    private void setDefaultAirport(String startCityName) {
        if (PaxApp.instance.getCityIdMap.get(startCityName) == null)
            return;
        if (PaxApp.instance.getCityIdMap.get(startCityName).airports == null
                || PaxApp.instance.getCityIdMap.get(startCityName).airports.size() == 0) {
            defaultPort = null;
            endPosition = null;
            btnDownAddressSend.setText(getString(R.string.alert_no_airport));
            return;
        }
        defaultPort = PaxApp.instance.getCityIdMap.get(startCityName).airports.get(0);
        btnDownAddressSend.setText(defaultPort.airportName);
        // Airport coordinates are strings converted with ConvertUtils; the airport id becomes the
        // PoiInfoBean uid.
        endPosition = new PoiInfoBean(defaultPort.airportId, new com.amap.api.maps.model.LatLng(ConvertUtils.convert2Double(defaultPort.latitude),
                ConvertUtils.convert2Double(defaultPort.longitude)), defaultPort.airportName, defaultPort.airportName);
    }

    /**
     * Copies defaultPort into the destination text and endPosition. Only airServiceType 0 updates
     * them; other values leave them unchanged.
     */
    private void refreshAirport(int airServiceType) {
        if (airServiceType == 0) {
            btnDownAddressSend.setText(defaultPort.airportName);
            endPosition = new PoiInfoBean(defaultPort.airportId, new com.amap.api.maps.model.LatLng(ConvertUtils.convert2Double(defaultPort.latitude),
                    ConvertUtils.convert2Double(defaultPort.longitude)), defaultPort.airportName, defaultPort.airportName);
        }
    }

    /**
     * Restores the no-flight values the fields start with; the destination and order time are left
     * as they are.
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


    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_make_order://下单
                // Ordering needs isCanOrder, a selected car type and an estimate; a missing car
                // type or estimate triggers a reload instead of an order.
                if (!isCanOrder()) return;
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
                // The selected car group is the only group sent with the order.
                grpIds = mCarType.groupId;
                // With specified drivers, checkAssignDriver runs first with the chosen contact's
                // phone, or the account phone when none is chosen, and the order is placed from
                // its callback.
                if (mSelectDriver == null || mSelectDriver.dailyDriverInfos == null || mSelectDriver.dailyDriverInfos.size() == 0) {
                    makeOrder(false);
                } else {
                    checkAssignDriver(mSelectContact == null ? PaxApp.PF.getPhone() : mSelectContact.phone, mCarType.groupId, new ZNHttpRequestCallBack() {
                        @Override
                        public void result(Object data) {
                            makeOrder(false);
                        }
                    });
                }
                break;
            case R.id.car_type:
                if (mChooseCarTypeDialog != null) {
                    mChooseCarTypeDialog.show();
                } else {
                    checkCarType();
                }
                break;
            case R.id.layout_make_order_airline:
                TDHelper.onEvent(mContext, "航班号", TDHelper.getServerType(serviceType));
                // The flight picker is opened for airServiceType 0 with the current flight number,
                // which is "-1" when none is chosen.
                bundle.putInt("airServiceType", 0);
                bundle.putString("airline_no", lineNum);
                IntentUtil.redirect(mContext, AirLinePickerActivity.class, false, bundle);
                break;
            case R.id.layout_make_order_time:
                TDHelper.onEvent(mContext, "时间", TDHelper.getServerType(serviceType));
                bundle.putString("serviceType", serviceType);
                // A chosen flight's plan time is passed as end_date to the date picker; a planDate
                // that fails to parse is skipped.
                if (!TextUtils.isEmpty(planDate)) {
                    try {
                        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(planDate);
                        bundle.putSerializable("end_date", date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (mCalendar != null) {
                    bundle.putSerializable("current_date", mCalendar.getTime());
                }
                IntentUtil.redirect(mContext, DatePickerDialog.class, false, bundle);
                break;
            // Opening a picker stops location so a late geocode cannot overwrite the address being
            // picked.
            case R.id.txt_make_order_end_address:
                bundle.putString("serviceType", serviceType);
                bundle.putBoolean("DOWNICON", true);
                bundle.putString("cityName", endCityName);
                IntentUtil.redirect(mContext, LocationPickerActivity.class, false, bundle);
                stopLocation();
                break;
            case R.id.txt_make_order_end_address_send:
                // While a flight is set, the destination follows the flight and this row ignores
                // taps; without a default airport there is nothing to list.
                if (!TextUtils.isEmpty(txtAirlineNum.getText().toString().trim())) {
                    return;
                }
                if (defaultPort == null)
                    return;
                // The dialog is rebuilt before showing so its selection mark matches defaultPort.
                InitAlert(0);
                airPortDialog.show();
                TDHelper.onEvent(mContext, "出发航站楼", TDHelper.getServerType(serviceType));
                stopLocation();
                break;
            case R.id.txt_make_order_start_address:
                bundle.putString("serviceType", serviceType);
                bundle.putBoolean("DOWNICON", false);
                bundle.putString("cityName", startCityName);
                bundle.putParcelable("startPosition", startPosition);
                IntentUtil.redirect(mContext, LocationPickerActivity.class, false, bundle);
                stopLocation();
                break;
            case R.id.pay_type:
                TDHelper.onEvent(mContext, "支付方式", TDHelper.getServerType(serviceType));
                payTypeShow();
                break;
            case R.id.driver:
                TDHelper.onEvent(mContext, "指定司机", TDHelper.getServerType(serviceType));
                // Drivers are chosen per car group, so car types must be loaded first.
                if (mCarType == null) {
                    checkCarType();
                    return;
                }
                DailySelectDriverActivity.show(mContext,
                        serviceType,
                        mCarType.groupId,
                        MyHelper.getCurCityId(startCityName),
                        mSelectDriver != null ? mSelectDriver.dailyDriverInfos : new ArrayList());
                break;
            case R.id.rl_est_fee:
                // Fee details open only for the estimate of the selected group, and only once both
                // duration and distance are known.
                for (EstimatedInfo estimated : carEstimates) {
                    if (TextUtils.equals(mCarType.groupId, estimated.groupId)) {
                        if (TextUtils.isEmpty(carEstimatesTime) || TextUtils.isEmpty(carEstimatesDistance)) {
                            return;
                        }
                        TDHelper.onEvent(mContext, "车费预估", TDHelper.getServerType(serviceType));
                        FeeDetailNormalActivity.show(mContext, isChooseDriver, serviceType, carEstimatesTime, carEstimatesDistance, startCityName, mCarType, estimated);
                    }
                }
                break;
            case R.id.ll_clear_airline:
                // Clears only the flight fields and texts; the destination airport set by the
                // flight stays.
                if (!TextUtils.isEmpty(txtAirlineNum.getText().toString().trim())) {
                    cleanAirline();
                }
                break;
        }
    }

    /**
     * Builds the airport dialog for the start city (type 1) or the end city (other values). It
     * returns early, keeping any earlier dialog, when the city is not in the city map, and needs
     * defaultPort to be set.
     */
    private void initAirPortDialog(final Bundle bundle, final int airServiceType) {
        mAirPortList.clear();
        if (airServiceType == 1) {
            if (PaxApp.instance.getCityIdMap.get(startCityName) == null)
                return;
        } else {
            if (PaxApp.instance.getCityIdMap.get(endCityName) == null)
                return;
        }
        ArrayList<CityBean.CityEntity.AirportsEntity> list;
        if (airServiceType == 1)
            list = (ArrayList<CityBean.CityEntity.AirportsEntity>) PaxApp.instance.getCityIdMap.get(startCityName).airports;
        else
            list = (ArrayList<CityBean.CityEntity.AirportsEntity>) PaxApp.instance.getCityIdMap.get(endCityName).airports;

        ArrayList<CityBean.CityEntity.AirportsEntity> tlist = new ArrayList<CityBean.CityEntity.AirportsEntity>();
        // Every airport is copied so isSelect can be toggled without changing the shared city map;
        // the copy whose name equals defaultPort's is marked.
        for (int i = 0; i < list.size(); i++) {
            CityBean.CityEntity.AirportsEntity airport = new CityBean.CityEntity.AirportsEntity();
            airport.airportName = list.get(i).airportName;
            airport.airportId = list.get(i).airportId;
            airport.latitude = list.get(i).latitude;
            airport.latitudeBD = list.get(i).latitudeBD;
            airport.location = list.get(i).location;
            airport.locationBD = list.get(i).locationBD;
            airport.airportCode = list.get(i).airportCode;
            airport.longitude = list.get(i).longitude;
            airport.longitudeBD = list.get(i).longitudeBD;
            if (defaultPort.airportName.equals(airport.airportName))
                airport.isSelect = true;
            tlist.add(airport);
        }

        mAirPortList.addAll(tlist);
        referenceList.addAll(tlist);

        airportListAdapter = new AirportListAdapter(mContext, mAirPortList);
        String cityName;
        if (airServiceType == 1)
            cityName = startCityName;
        else
            cityName = endCityName;
        referenceCity = cityName;
        // Tapping the title opens the city picker with the bundle built in InitAlert; its choice
        // arrives through onCitySelect.
        airPortDialog = DialogUtil.createAirPortListViewDialog(mContext, cityName, new OnClickListener() {

            @Override
            public void onClick(View v) {

                IntentUtil.redirect(mContext, CityPickerActivity.class, false,
                        bundle);

            }
        }, airportListAdapter, new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> abslistview, View view,
                                    int position, long id) {
                // Clears all marks, then commits the city shown in the dialog as the start or end
                // city, since onCitySelect may have switched the list to another city.
                referenceList.clear();
                for (int i = 0; i < mAirPortList.size(); i++) {
                    mAirPortList.get(i).isSelect = false;
                    referenceList.add(mAirPortList.get(i));
                }
                if (airServiceType == 1)
                    startCityName = referenceCity;
                else
                    endCityName = referenceCity;

                CityBean.CityEntity.AirportsEntity airPort = (CityBean.CityEntity.AirportsEntity) abslistview
                        .getItemAtPosition(position);
                airPort.isSelect = true;
                // Type 1 updates the start side and reloads car types; type 0 moves the
                // destination and requests a new estimate.
                if (airServiceType == 1) {
                    defaultPort = airPort;
                    refreshAirport(1);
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

    /**
     * Sets up the form for a service tab; only tab 2 is handled, which selects service "5" and the
     * drop-off destination row.
     */
    private void btnChange(int serv) {
        switch (serv) {
            case 2:
                serviceType = String.valueOf("5");
                showLocAdd = true;
                TagServ = 2;
                layoutPickDownAdr.setVisibility(View.GONE);
                layoutSendDownAdr.setVisibility(View.VISIBLE);
                break;
        }
        // Runs for any tab and clears both positions and every address and flight text.
        startPosition = null;
        endPosition = null;
        btnUpAddress.setText("");
        btnDownAddress.setText("");
        btnDownAddressSend.setText("");
        txtAirlineNum.setText("");
        txtAirlineTime.setText("");
    }

    /**
     * Bundle for the city picker opened from the airport dialog: airServiceType 1 uses the start
     * city, any other value the end city.
     */
    private void InitAlert(int value2) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isStartLoc", true);
        bundle.putInt("airServiceType", value2);
        bundle.putString("cityName", value2 == 1 ? startCityName : endCityName);
        initAirPortDialog(bundle, value2);

    }

    /**
     * Fills makeOrderPreBean from the form, sends it, and handles the result by return code.
     * startPosition and endPosition must be set on entry.
     */
    private void makeOrder(boolean isReOrder) {
        // Location is stopped so the start cannot change while the order is in progress.
        stopLocation();
        String startPoiLo = startPosition.location.longitude + "";
        String startPoiLa = startPosition.location.latitude + "";
        String endPoiLo = endPosition.location.longitude + "";
        String endPoiLa = endPosition.location.latitude + "";
        String upAddr = btnUpAddress.getText().toString();
        // Runs before curAddress, mCurLo and mCurLa are copied into the request below.
        initCurrentPos();
        boolean tagServ = false;
        String downAddr = btnDownAddressSend.getText().toString();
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
        // A fresh order derives the driver fields from the current selection, "2" with specified
        // drivers and "1" without; a re-order keeps the values set in onReMakeOrder.
        if (!isReOrder) {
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
        // Orders from this form are always marked as booked for another rider and carry tagServ
        // false.
        makeOrderPreBean.isForOther = true;
        makeOrderPreBean.airlineNum = lineNum;
        makeOrderPreBean.airlineDate = airlineDate;
        makeOrderPreBean.planDate = planDate;
        makeOrderPreBean.depCode = depCode;
        makeOrderPreBean.arrCode = arrCode;
        makeOrderPreBean.airlineStatus = airlineStatus;
        makeOrderPreBean.isOrderOthers = isOrderOthers ? "1" : "0";
        makeOrderPreBean.tagServ = tagServ;
        makeOrderPreBean.startCityName = startCityName;
        makeOrderPreBean.connectingFlightFlag = connectingFlightFlag;

        HttpRequestHelper.makeOrderAirportResponse(makeOrderPreBean, new IRequestResultInterface() {
            @Override
            public void onSuccess(Object obj) {
                dismissProgress();
                if (obj != null) {
                    Gson gson = new Gson();
                    String result = obj.toString();
                    Type type = new TypeToken<OrderResult>() {
                    }.getType();
                    // The response text is parsed with Gson into an OrderResult, and the switch
                    // below branches on its returnCode.
                    final OrderResult data = gson.fromJson(result, type);
                    switch (data.returnCode) {
                        case "212":
                            // Return code "212" opens the booking screen for the order number and
                            // id received.
                            OrderBookingActivity.show(mContext, data.orderNo, data.orderId, false);
                            break;
                        case "177":
                            mDialog = DialogUtil.createCommonOneButtonDialog(mContext, "提示",
                                    data.message, mContext.getResources().getString(R.string.app_ok));
                            mDialog.setOkClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        case "117":
                        case "187":
                        case "188":
                            // Codes "117", "187" and "188" show the account-exception notice; its
                            // button dials the service number, and a failure there shows the
                            // phone-permission toast.
                            mDialog = DialogUtil.createCommonOneButtonDialog(mContext,
                                    R.string.app_tip, mContext.getResources()
                                            .getString(R.string.alert_account_exception),
                                    R.string.app_ok);
                            mDialog.setOkClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    try {
                                        mDialog.dismiss();
                                        startActivity(new Intent("android.intent.action.DIAL").setData(
                                                Uri.parse(AirPortServForOtherSendFragment1.this.getString(R.string.alert_cal_phone_service))));
                                    } catch (Exception e) {
                                        MyHelper.showToastCenter(mContext, getString(R.string.alert_phone_permission_forbidden));
                                    }
                                }
                            });
                            mDialog.show();
                            break;
                        case "136":
                            // Code "136" offers a recharge that opens the account screen.
                            mDialog = DialogUtil.createCommonHintTitleDialog(mContext,
                                    R.string.alert_go_recharge);
                            mDialog.setOkClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    IntentUtil.redirect(mContext, AccountActivity.class,
                                            false, null);
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        case "0":// 下单成功
                            goOrderPending(data);
                            break;
                        case "160":// 取消次数过多
                            mDialog = DialogUtil.createCommonOneButtonDialog(mContext,
                                    R.string.app_tip, String.format(
                                            Constants.returnCode("160"),
                                            data.cancelCount, data.restrictedHours),
                                    R.string.app_ok);
                            mDialog.show();
                            break;
                        case "135":// 预估费超限
                            // Continuing goes to the pending screen with the order as placed; the
                            // other button cancels it with reason "13".
                            mDialog = DialogUtil.createCommonHintTitleDialog(mContext,
                                    R.string.alert_order_fee_out_of_limit);
                            mDialog.setOkClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                    goOrderPending(data);
                                }
                            });
                            mDialog.setOtherClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    timeOutCancel(data.orderId,
                                            data.orderNo, "13");
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        case "146":// 授权额度超出
                            mDialog = DialogUtil.createCommonHintTitleDialog(mContext,
                                    mContext.getResources()
                                            .getString(
                                                    R.string.alert_order_fee_out_of_limit_money,
                                                    data.authorizeQuota));
                            mDialog.setOkClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                    goOrderPending(data);
                                }
                            });
                            mDialog.setOtherClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    timeOutCancel(data.orderId, data.orderNo, "13");
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        case "140":// 可能无法支付订单
                            mDialog = DialogUtil.createCommonHintTitleDialog(mContext,
                                    R.string.alert_may_unable_pay_order);
                            mDialog.setOkClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    // 跳转待应答
                                    goOrderPending(data);
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.setOtherClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    // 取消当前订单
                                    timeOutCancel(data.orderId, data.orderNo, "13");
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        case "219":
                            // Code "219" shows the server's text; "立即支付" opens post-payment for
                            // this order number.
                            mDialog = DialogUtil.createCommonTitleDialog(mContext, "提示", data.msg, "取消", "立即支付");
                            mDialog.setOkClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                    PostPayActivity.startPostPayActivity(getActivity(),data.orderNo);
                                }
                            });
                            mDialog.show();
                            break;
                        case "166":// 门童余额和现金门童
                            mDialog = DialogUtil.createCommonTitleTwoLineTitleDialog(mContext, "提示",
                                    mContext.getResources().getString(R.string.door_man_pay_notify) + "\n"
                                            + mContext.getResources().getString(R.string.door_man_pay_balance_account, (data.doormanAmount + "")),
                                    mContext.getResources().getString(R.string.door_man_pay_balance),
                                    mContext.getResources().getString(R.string.door_man_pay_cash));
                            // The other button sends doorman pay method "1" and the OK button "2",
                            // each through postDoorManPayMethod for this order.
                            mDialog.setOtherClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doormanPayMethod = "1";
                                    postDoorManPayMethod(data);
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.setOkClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doormanPayMethod = "2";
                                    postDoorManPayMethod(data);
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        case "190":
                            mDialog = DialogUtil.createCommonOneButtonDialog(mContext,
                                    R.string.app_tip, mContext.getResources()
                                            .getString(R.string.alert_now_order_assign_driver), R.string.app_ok);
                            mDialog.show();
                            break;
                        case "147":
                            mDialog = DialogUtil.createCommonOneButtonDialog(mContext,
                                    "提示", mContext.getResources()
                                            .getString(R.string.alert_forother_account_lack), "确定");
                            mDialog.setOkClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });
                            mDialog.show();
                            break;
                        default:
                            // Unknown codes show the server's message, then its msg, then the
                            // local text for the code, whichever is first non-empty.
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
            }

            @Override
            public void onFailed(String errorMessage) {
                dismissProgress();
                // A transport failure shows the generic text for code "999".
                MyHelper.showToastCenter(mContext, Constants.returnCode("999"));
            }
        });
    }

    /**
     * Applies a rider chosen in the contact picker. The pay type reset depends on whether the
     * previous rider was someone else and whether the new one is the account holder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoosePassengerEvent(SelectContact event) {
        // Events for another service or for the same phone as the current contact are ignored, so
        // picking the same person twice does nothing.
        if (event == null || !TextUtils.equals(event.serviceType, "5") ||
                (mSelectContact != null && TextUtils.equals(mSelectContact.phone, event.phone))) {
            return;
        }
        // The name "我" stands for the account holder, whose stored user name is sent instead.
        if (TextUtils.equals("我", event.name)) {
            rideName = PaxApp.PF.getUserName();
        } else {
            rideName = event.name;
        }
        ridePhone = event.phone;
        mSelectContact = event;
        // isOrderOthers still holds the previous rider here; it is updated only after the pay type
        // is set.
        if (isOrderOthers) {
            // Switching back to self restores the account's own pay type: company accounts use
            // "机构支付", others payFlag "0" with "个人支付".
            if (event.isMe) {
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
                initPayType(false, -1);
            }
        } else {
            if (event.isMe) {
                initPayType(true, -1);
            } else {
                initPayType(false, 0);
                if (PaxApp.PF.getIsCompany()) {
                    isBussniss = true;
                    mOrderSettingLayout.setmPayType("机构支付");
                } else {
                    isBussniss = false;
                    // A personal account switching from self to another rider: doorman accounts
                    // use payFlag "1" with "乘车人支付", others payFlag "0" with "预约人支付".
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
        isOrderOthers = event.isMe ? false : true;
        mOrderSettingLayout.setPassenger(isOrderOthers ? event.name : "本人乘车");
        // Rider phone and pay flag are estimate inputs, so the estimate is requested again.
        getFeeEstimate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseTimeEvent(NormalSelectTime event) {
        if (!TextUtils.equals(event.serviceType, "5"))
            return;
        mCalendar = event.calendar;
        String time = TimeString.getMessageTimeMinute(mCalendar.getTimeInMillis());
        txtOrderTime.setText(String.format(getString(R.string.text_make_order_time), time));
        getFeeEstimate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelect(SelectPoiInfo data) {
        if (data != null) {
            PoiInfoBean poiInfo = data.poiInfo;
            if (TextUtils.equals(data.serviceType, "5")) {
                startPosition = poiInfo;
                btnUpAddress.setText(startPosition.name);
                // A start in another city reloads car types, whose success requests the estimate;
                // within the same city the estimate is requested directly.
                if (!startCityName.equals(startPosition.city)) {
                    startCityName = startPosition.city;
                    checkCarType();
                } else {
                    getFeeEstimate();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAirPortSelect(SelectAirPort data) {
        if (data != null && data.airServiceType == 0) {
            defaultPort = data.airPort;
            refreshAirport(0);
            getFeeEstimate();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriverSelect(SelectDriver data) {
        if (data != null && TextUtils.equals(data.serviceType, "5")) {
            mSelectDriver = data;
            isChooseDriver = mSelectDriver.dailyDriverInfos.size() > 0;
            if (mSelectDriver.dailyDriverInfos.size() == 0) {
                mOrderSettingLayout.setDriver("");
            } else {
                mOrderSettingLayout.setDriver("您指定" + mSelectDriver.dailyDriverInfos.size() + "位司机");
            }

            // Specified drivers add designatedDriverFee, so the displayed fee is recomputed from
            // the cached estimates.
            changeFeeEstimate();
        }
    }

    /**
     * Subscribed without a thread mode, so it runs on the posting thread, unlike the other
     * subscribers here. It lists the airports of a newly picked city in the open dialog without
     * changing the destination.
     */
    @Subscribe
    public void onCitySelect(SelectCityAirPort selectCityAirPort) {
        if (selectCityAirPort.airServiceType != 0) return;
        CityBean.CityEntity cityEntity = selectCityAirPort.cityEntity;
        // The city becomes the end city only when one of its airports is picked in the dialog.
        referenceCity = cityEntity.cityName;
        ArrayList<CityBean.CityEntity.AirportsEntity> tlist = new ArrayList<CityBean.CityEntity.AirportsEntity>();
        String cityName = endCityName;
        for (int i = 0; i < cityEntity.airports.size(); i++) {
            CityBean.CityEntity.AirportsEntity airport = new CityBean.CityEntity.AirportsEntity();
            airport.airportName = cityEntity.airports.get(i).airportName;
            airport.airportId = cityEntity.airports.get(i).airportId;
            airport.latitude = cityEntity.airports.get(i).latitude;
            airport.latitudeBD = cityEntity.airports.get(i).latitudeBD;
            airport.location = cityEntity.airports.get(i).location;
            airport.locationBD = cityEntity.airports.get(i).locationBD;
            airport.airportCode = cityEntity.airports.get(i).airportCode;
            airport.longitude = cityEntity.airports.get(i).longitude;
            airport.longitudeBD = cityEntity.airports.get(i).longitudeBD;
            // The airport whose name equals the current destination is marked as selected.
            if (endPosition != null && TextUtils.equals(endPosition.name, airport.airportName)) {
                airport.isSelect = true;
            }
            tlist.add(airport);
        }

        if (airPortDialog != null)
            airPortDialog.getTitleView().setText(referenceCity);

        if (selectCityAirPort.airServiceType == 0) {
            mAirPortList.clear();
            mAirPortList.addAll(tlist);
            airportListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAirLineSelect(SelectAirLine data) {
        if (data.entity != null) {
            if (data.airServiceType != 0) return;
            // Clearing the time greys the order button, and any estimate requested next only
            // resets the fee until a time is chosen.
            txtOrderTime.setText("");
            mCalendar = null;
            btnMakeOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_rect_commit_order_gray));
            lineSelected = data.entity;
            lineNum = lineSelected.planeNumber;
            planDate = lineSelected.planDate;
            // airlineDate is taken from the flight's arrival date, while planDate is its planned
            // take-off.
            airlineDate = lineSelected.arrDate;
            depCode = lineSelected.depCode;
            arrCode = lineSelected.arrCode;
            airlineStatus = lineSelected.state;
            txtAirlineNum.setText(lineNum);
            com.amap.api.maps.model.LatLng point = new com.amap.api.maps.model.LatLng(ConvertUtils.convert2Double(lineSelected.locationLa),
                    ConvertUtils.convert2Double(lineSelected.locationLo));

            Date date;
            try {
                // A planDate such as "yyyy-MM-dd HH:mm:ss" is shown without seconds; text that
                // fails to parse falls back to the current time.
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(lineSelected.planDate);
            } catch (ParseException pE) {
                date = new Date();
                pE.printStackTrace();
            }
            String plan = String.format(getString(R.string.text_airline_take_off_time),
                    (new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date)));
            txtAirlineTime.setText(plan);
            btnDownAddressSend.setText(lineSelected.airportName);
            endPosition = new PoiInfoBean(lineSelected.airportId, point, lineSelected.airportName, lineSelected.airportName);
            // A flight from another city moves both cities there, stops location, clears the start
            // and reloads car types.
            if (!TextUtils.equals(startCityName, lineSelected.cityName)) {
                stopLocation();
                startCityName = lineSelected.cityName;
                endCityName = lineSelected.cityName;
                startPosition = null;
                btnUpAddress.setText("");
                checkCarType();
            } else {
                getFeeEstimate();
            }
        } else if (data.airServiceType == 0) {
            cleanAirline();
        }
    }

    /**
     * Shows a zero fee and clears the coupon and discount texts; cached estimates and
     * estimatedAmount stay as they were.
     */
    private void resetEstimate() {
        mOrderSettingLayout.setestFee("0");
        mOrderSettingLayout.setCouponFee("");
        mOrderSettingLayout.setestFeeAd("");
    }

    /**
     * Derives the amount sent with the order and the displayed fee for the selected car group from
     * the cached estimates. With no cached estimates it changes nothing.
     */
    private void changeFeeEstimate() {
        if (carEstimates == null || carEstimates.size() <= 0) return;

        String msg = PaxApp.PF.getDiscountMessage();
        String rate = PaxApp.PF.getDiscountRate();
        PaxApp.PF.getDiscountSwitch();

        double durable;
        for (EstimatedInfo estimated : carEstimates) {
            if (!TextUtils.equals(mCarType.groupId, estimated.groupId)) continue;
            // Example: amount 100, extraFree 10 and couponAmount 20 give durable 70.
            durable = ConvertUtils.convert2Double(estimated.amount)
                    - ConvertUtils.convert2Double(estimated.extraFree)
                    - ConvertUtils.convert2Double(estimated.couponAmount);

            // With specified drivers the order amount is amount plus designatedDriverFee, so 100
            // plus 15 gives 115.
            if (mSelectDriver != null && mSelectDriver.dailyDriverInfos.size() > 0) {
                estimatedAmount = "" + (ConvertUtils.convert2Double(estimated.designatedDriverFee)
                        + Double.parseDouble(estimated.amount));
                if (durable > 0) {
                    // For durable above zero the displayed fee is amount minus coupon plus driver
                    // fee: 100 - 20 + 15 = 95.
                    estimatedDiscountCoupon = (ConvertUtils.convert2Double(estimated.amount)
                            - ConvertUtils.convert2Double(estimated.couponAmount)
                            + ConvertUtils.convert2Double(estimated.designatedDriverFee)) + "";
                } else {
                    // When the coupon covers the rest, for example coupon 95 so durable is -5, the
                    // displayed fee falls back to extraFree plus driver fee: 10 + 15 = 25.
                    estimatedDiscountCoupon = (ConvertUtils.convert2Double(estimated.extraFree)
                            + ConvertUtils.convert2Double(estimated.designatedDriverFee)) + "";
                }
            } else {
                // Without drivers the same example shows 100 - 20 = 80, or extraFree 10 when
                // durable is not above zero.
                estimatedAmount = "" + ConvertUtils.convert2Double(estimated.amount);
                if (durable > 0) {
                    estimatedDiscountCoupon = (ConvertUtils.convert2Double(estimated.amount)
                            - ConvertUtils.convert2Double(estimated.couponAmount)) + "";
                } else {
                    estimatedDiscountCoupon = ConvertUtils.convert2Double(estimated.extraFree) + "";
                }
            }

            estimatedId = estimated.estimatedId;

            // The displayed fee drops any fraction, so 80.6 shows as 80.
            mOrderSettingLayout.setestFee(String.valueOf((int) ConvertUtils.convert2Double(estimatedDiscountCoupon)));
            if (!TextUtils.isEmpty(estimated.couponAmount)
                    && ConvertUtils.convert2Double(estimated.couponAmount) > 0) {
                mOrderSettingLayout.setCouponFee(estimated.couponAmount);
            } else {
                mOrderSettingLayout.setCouponFee("");
            }
            // Without an attached activity the fee is shown but the discount text is skipped.
            if (getActivity() == null) return;
            if (!TextUtils.isEmpty(rate)) {
                double v = ConvertUtils.convert2Double(rate);
                // The discount text gets the fee times the rate in percent, rounded up: 80 at rate
                // 15 gives ceil(12.0) = 12, and 81 gives ceil(12.15) = 13.
                String percent = ((int) Math.ceil(ConvertUtils.convert2Double(estimatedDiscountCoupon) * v / 100.0)) + "";
                mOrderSettingLayout.setestFeeAd(msg, percent);
            } else {
                mOrderSettingLayout.setestFeeAd(msg);
            }
        }
    }

    /**
     * Records the order and opens the pending screen. mCarType and startPosition must be set;
     * connectingFlightFlag returns to "0".
     */
    private void goOrderPending(OrderResult data) {
        connectingFlightFlag = "0";
        Constants.countMkorder(mContext, serviceType, isBussniss);
        NormalOrderPendingActivity.show(mContext,
                serviceType,
                data.orderNo,
                data.orderId,
                isBussniss,
                mCarType.groupId,
                startPosition.location,
                makeOrderPreBean);
    }

    /**
     * Closes the car type and pay type choosers when the event asks to close dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseDialog(ShowAdCloseDialog event) {
        if (event.close) {
            if (mChooseCarTypeDialog != null && mChooseCarTypeDialog.isShowing()) {
                mChooseCarTypeDialog.dismiss();
            }
            if (mTypeChooseDlg != null && mTypeChooseDlg.isShowing()) {
                mTypeChooseDlg.dismiss();
            }
        }
    }

    @Override
    public void changePayType(String payFlagNew) {
        payFlag = payFlagNew;
        getFeeEstimate();
    }
}

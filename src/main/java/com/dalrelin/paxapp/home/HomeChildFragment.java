/*
 * Abstract base for the home-page order screens. It binds the shared order-form views, holds the
 * order being built (start and end points, car type, pay flag, chosen driver) and runs the server
 * calls and screen switches that every subclass uses. The call order matters: onCreate stores the
 * host activity in mContext, onFindViews binds the widgets, and onInitViewData requests pay tips,
 * registers a local broadcast receiver and sets the city names. On each location or login
 * broadcast the city names are refreshed and the onLocationed hook runs. onDestroy unregisters
 * that receiver and closes any open car-type dialog.
 */
package com.dalrelin.paxapp.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmetor.gbpassenger.CreditCardActivity;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.dailyrental.entity.CarType;
import com.valmetor.gbpassenger.dailyrental.view.HorizontalListView;
import com.valmetor.gbpassenger.domain.bean.RespDoorManPayMethod;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.IRequestJsonCallback;
import com.valmetor.gbpassenger.utils.IRequestResultInterface;
import com.valmetor.gbpassenger.utils.JsonUtils;
import com.valmetor.gbpassenger.utils.RequestResult;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.activity.AccountActivity;
import com.dalrelin.paxapp.activity.LoginActivity;
import com.dalrelin.paxapp.activity.NormalOrderPendingActivity;
import com.dalrelin.paxapp.activity.OrderPendingActivity;
import com.dalrelin.paxapp.adapter.NormalCarTypeAdapter;
import com.dalrelin.paxapp.adapter.NormalCarTypeAdapter2;
import com.dalrelin.paxapp.adapter.SeveralOrderCarTypeAdapter;
import com.dalrelin.paxapp.adapter.TextCheckAdapter;
import com.dalrelin.paxapp.base.RootFragment;
import com.dalrelin.paxapp.bean.CarTypeResponse;
import com.dalrelin.paxapp.bean.DailyRentalOrderToPoll;
import com.dalrelin.paxapp.bean.DriverLimitResponse;
import com.dalrelin.paxapp.bean.EstimatedInfo;
import com.dalrelin.paxapp.bean.MakeOrderPreBean;
import com.dalrelin.paxapp.bean.OrderResult;
import com.dalrelin.paxapp.bean.PayWayData;
import com.dalrelin.paxapp.bean.PoiInfoBean;
import com.dalrelin.paxapp.bean.data.SelectContact;
import com.dalrelin.paxapp.bean.data.SelectDriver;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.dalrelin.paxapp.helper.MyHelper;
import com.dalrelin.paxapp.view.ExtraOrderSettingLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the layout, so every id looked up in onFindViews has to exist there with the
 * widget type it is cast to. They also fill in the order state fields before calling the ordering
 * helpers below.
 */
public abstract class HomeChildFragment extends RootFragment {

    /**
     * Filled in asynchronously by getPayTypeTips. It stays null until a response with returnCode 0
     * arrives, and payTypeShow passes whatever value it holds when the dialog is built.
     */
    private String mPayTips;
    // --- start ui
    public RelativeLayout btnOrderTime;// 出发时间布局 和 发车时间
    public TextView txtOrderTime;// 出发时间 和 发车时间

    public TextView btnUpAddress;// 出发地布局 和 出发地现实文字
    public ImageView btnSwitchAdrs;// 切换出发地 和 目的地
    public TextView btnDownAddress;// 目的地布局 和 目的地现实文字
    public TextView discountAmount;//优惠卷显示
    public Button btnMakeOrder;// 提交订单 和 开始用车

    public ExtraOrderSettingLayout mOrderSettingLayout;
    public HorizontalListView carTypeListView;
    public TextView txtFlexoSwitch;//浮动文字显示


    // --- end ui
    public String grpIds = "";//charteredGroupIds集合
    public boolean showLocAdd = true;//是否显示地址简写
    /**
     * goHomeOrderPending puts this back to "0" once an order is created.
     */
    public String connectingFlightFlag = "0";//接送机添加航班号标双（1显示 0不显示）

    /**
     * Set in onCreate. Every dialog, toast, intent and broadcast registration below uses it, so
     * none of them can run before onCreate.
     */
    protected Activity mContext;
    /**
     * isCanOrder lets types "6" and "7" order without an end position. goOrderPendingDaily also
     * passes this value to Constants.countMkorder.
     */
    protected String serviceType = "";
    protected Calendar mCalendar = null;
    protected String curAddress = "";

    /**
     * Result channel for checkCarType. In one case that method calls neither method of this
     * interface.
     */
    public interface CallBack<T> {
        void onSuccess(T t);

        void onFail(String msg);
    }

    /**
     * isCanOrder requires a start position, and goHomeOrderPending reads its location, so it must
     * be set before an order is placed.
     */
    protected PoiInfoBean startPosition = null;
    protected PoiInfoBean endPosition = null;
    // --- start real order
    protected String bookingDriverId = "0";
    /**
     * Sent with checkAssignDriver. checkDriversNormal compares it only with "1", so any other
     * value takes the stricter branch.
     */
    protected String isOtherDrivers = "1"; //1为可以平级切换  0：不可切换
    /**
     * goHomeOrderPending passes its groupId to the pending screen, so a car type has to be chosen
     * first.
     */
    protected CarType mCarType;
    protected List<CarType> mCarTypeList = new ArrayList<CarType>();
    protected List<EstimatedInfo> carEstimates = new ArrayList<EstimatedInfo>();
    protected String carEstimatesTime;// 预估时间
    protected String carEstimatesDistance;//预估距离
    /**
     * Set to true only when the pay option with id "-1" is picked in payTypeShow.
     * checkAssignDriver turns it back into payFlag "-1", and it is passed to both pending-order
     * screens.
     */
    protected boolean isBussniss = false;
    protected String receiveSMS = "1";
    protected String estimatedId = "";
    protected String estimatedAmount = "";
    protected String estimatedDiscountCoupon = "";
    /**
     * Holds the id of the chosen PayWayData entry: "-1", "0" or "1", as built by initPayType.
     */
    protected String payFlag = "0";
    /**
     * Sent as the pay method in postDoorManPayMethod.
     */
    protected String doormanPayMethod = "0";

    /**
     * Told the new payFlag by initPayType (only when it picks a default) and by payTypeShow on
     * each selection.
     */
    public interface PayTypeChooseCallBack {
        void changePayType(String payFlag);
    }

    /**
     * Sent with checkAssignDriver to mark an order placed for someone else.
     */
    protected boolean isOrderOthers = false;
    /**
     * Passed as-is to NormalOrderPendingActivity by goHomeOrderPending.
     */
    protected MakeOrderPreBean makeOrderPreBean = new MakeOrderPreBean();
    // end real
    protected long clickTime = 0;

    protected PoiInfoBean curPoi = null;
    /**
     * Text forms of the current coordinates, written by initCurrentPos. They are empty strings
     * when reading the location fails.
     */
    protected String mCurLo = "";// client location's longitude
    protected String mCurLa = "";// client location'latitudes

    // --- start order other person
    protected SelectContact mSelectContact;
    /**
     * checkAssignDriver reads the driverId of the first dailyDriverInfos entry, so this must hold
     * at least one driver before that call.
     */
    protected SelectDriver mSelectDriver;
    // --- end order other person
    protected DialogUtil.PassengerDialog mTypeChooseDlg;
    /**
     * Each initChoose...Dialog overload replaces this dialog. show and dismiss below do nothing
     * while it is null, and onDestroy clears it only when it was showing.
     */
    protected DialogUtil.PassengerDialog mChooseCarType;
    /**
     * In checkDriversNormal, "0" means no driver group is set, and that always allows the order.
     */
    protected String driverGrpid = "0";// 派单司机CharteredGrp
    protected boolean isChooseDriver = false;// 是否可以点击指派司机
    protected boolean isUsually;//是否是多次用车

    protected PayTypeChooseCallBack chooseCallBack;

    protected int tagPay = 0;

    /**
     * checkAssignDriver turns the start city name into a city id through MyHelper.getCurCityId.
     */
    protected String startCityName = "";// 用车时的起始城市
    protected String endCityName = "";// 用车时的终点城市

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Resets the pick state held in static PaxApp fields, so the cleared list is seen by every
     * screen that reads it, not only this fragment.
     */
    public void cleanDrivers() {
        PaxApp.savePickDriverNum = 0;
        PaxApp.pickedDriverList.clear();
    }


    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured this early so the view setup and network callbacks that follow can build
        // dialogs and intents.
        mContext = getActivity();

    }

    @Override
    protected void onFindViews(Bundle savedInstanceState) {
        super.onFindViews(savedInstanceState);
        // btnSwitchAdrs and mOrderSettingLayout are not bound here. payTypeShow calls
        // mOrderSettingLayout, so a subclass must assign it before that dialog is used.
        btnOrderTime = (RelativeLayout) findViewById(R.id.layout_make_order_time);
        txtOrderTime = (TextView) findViewById(R.id.txt_show_make_order_time);
        btnUpAddress = (TextView) findViewById(R.id.txt_make_order_start_address);
        btnDownAddress = (TextView) findViewById(R.id.txt_make_order_end_address);

        discountAmount = (TextView) findViewById(R.id.tv_show_discount);
        btnMakeOrder = (Button) findViewById(R.id.btn_make_order);

        carTypeListView = (HorizontalListView) findViewById(R.id.layout_car_type_list);
        txtFlexoSwitch = (TextView) findViewById(R.id.tv_show_flexo_switch);
    }

    protected void onInitViewData() {
        super.onInitViewData();
        // Started before any user action so the tip text is likely to be ready by the time the pay
        // dialog opens.
        getPayTypeTips();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dalrelin.paxapp.location_login");
        // This registration is paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
        initCity();

    }

    /**
     * Refreshes the city names before calling onLocationed, so a subclass hook already sees the
     * updated startCityName and endCityName.
     */
    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initCity();
            onLocationed();
        }
    };

    /**
     * Empty hook that a subclass overrides to react after a location or login broadcast.
     */
    protected void onLocationed() {

    }
    /** 界面可见时 */
    protected void onPageVisable() {

    }

    /** 界面非可见时 */
    protected void onPageInVisable() {

    }

    /**
     * Casts the host to MainActivity1, so this fragment has to live inside that activity.
     * onPageVisable runs only when this fragment is the one returned by getTopFragment.
     */
    public void selectCurrentPage(){
        MainActivity1 mainActivity1 = (MainActivity1) this.getActivity();
        if(mainActivity1.getTopFragment() == this){
            onPageVisable();
        }
    }

    /**
     * The mirror of selectCurrentPage: onPageInVisable runs only when another fragment is on top.
     */
    public void pageInVisable(){
        MainActivity1 mainActivity1 = (MainActivity1) this.getActivity();
        if(mainActivity1.getTopFragment() != this){
            onPageInVisable();
        }
    }

    /**
     * Coordinates become strings by concatenation, so a latitude of 31.2 is stored as "31.2". When
     * no location exists the three fields keep their old values, and an exception while reading
     * them empties all three.
     */
    protected void initCurrentPos() {
        if (PaxApp.instance.mBDLocation != null) {
            try {
                mCurLa = PaxApp.instance.mBDLocation.getLatitude() + "";
                mCurLo = PaxApp.instance.mBDLocation.getLongitude() + "";
                curAddress = PaxApp.instance.mBDLocation.getAddress();
            } catch (Exception e) {
                mCurLa = "";
                mCurLo = "";
                curAddress = "";
            }
        }
    }

    /**
     * Loads car types for a start city. onSuccess is called only when returnCode is "0" and
     * charteredgroup has at least one entry. Any other returnCode, or a failed request, calls
     * onFail with an empty message. A "0" reply with an empty group list, or a null reply, calls
     * neither callback.
     */
    public void checkCarType(boolean isDay, String startCityId, final CallBack<CarTypeResponse> callBack) {
        MyHelper.getCarTypes(isDay, startCityId, new RequestResult() {

            @Override
            public void onSuccess(JSONObject obj) {
                if (obj != null) {
                    String json = obj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) obj) : obj.toString();
                    CarTypeResponse data = JsonUtils.fromJson(json, CarTypeResponse.class);
                    if (data.returnCode.equals("0")) {
                        if (data.charteredgroup != null && data.charteredgroup.size() > 0) {
                            callBack.onSuccess(data);
                        }
                    } else {
                        callBack.onFail("");
                    }
                }

            }

            @Override
            public void onFailed(String fail) {
                super.onFailed(fail);

                callBack.onFail("");
            }
        });
    }

    /**
     * The adapter gets the click listener itself, so item clicks are handled inside
     * NormalCarTypeAdapter.
     */
    public DialogUtil.PassengerDialog initChooseCarTypeDialog(List<CarType> carTypeList, NormalCarTypeAdapter.NormalCarClickListener listener) {
        NormalCarTypeAdapter carTypeAdapter = new NormalCarTypeAdapter(mContext, carTypeList, listener);
        mChooseCarType = DialogUtil.createChooseCarType(mContext, carTypeAdapter);
        return mChooseCarType;
    }

    /**
     * Same as the first overload, but with NormalCarTypeAdapter2 and its own dialog builder.
     */
    public DialogUtil.PassengerDialog initChooseCarTypeDialog2(List<CarType> carTypeList, NormalCarTypeAdapter2.OnCarItemClickListener listener) {
        NormalCarTypeAdapter2 carTypeAdapter = new NormalCarTypeAdapter2(mContext, carTypeList, listener);
        mChooseCarType = DialogUtil.createChooseCarType2(mContext, carTypeAdapter);
        return mChooseCarType;
    }

    /**
     * Unlike the first overload, this one handles clicks itself, and only when the dialog's list
     * is a HorizontalListView. It keeps one car type marked through tagSelect. With any other list
     * type no click handler is added here.
     */
    public DialogUtil.PassengerDialog initChooseCarTypeDialog(final List<CarType> carTypeList, final NormalCarTypeAdapter.OnCarItemClickListener listener) {
        final NormalCarTypeAdapter carTypeAdapter = new NormalCarTypeAdapter(mContext, carTypeList);
        mChooseCarType = DialogUtil.createChooseCarType(mContext, carTypeAdapter);
        AdapterView<?> listView = mChooseCarType.getListView();
        if (listView instanceof HorizontalListView) {
            HorizontalListView horizontalListView = (HorizontalListView) listView;
            horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    // The click position indexes carTypeList directly, which works because the
                    // adapter is built from the same list in the same order.
                    CarType carType = carTypeList.get(position);
                    if (carType == null) {
                        // Exits the trace before the early return so each enter call stays paired
                        // with an exit call.
                        NBSEventTraceEngine.onItemClickExit();
                        return;
                    }
                    // Tapping the car type that is already marked only reports it again. Tapping
                    // another clears every flag, marks the tapped one, redraws and then reports
                    // it. For example, with three types and index 0 marked, tapping index 2 leaves
                    // the flags as false, false, true.
                    if (carType.tagSelect) {
                        if (listener != null) {
                            listener.onItemClick(position, carType);
                        }
                    } else {
                        for (CarType carType1 : carTypeList) {
                            carType1.tagSelect = false;
                        }
                        carType.tagSelect = true;
                        carTypeAdapter.notifyDataSetChanged();
                        if (listener != null) {
                            listener.onItemClick(position, carType);
                        }
                    }

                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }
        return mChooseCarType;
    }

    /**
     * Several-day variant: the listener goes into SeveralOrderCarTypeAdapter and the generic
     * car-type dialog shows it.
     */
    public DialogUtil.PassengerDialog initChooseSeveralCarTypeDialog(List<CarType> carTypeList, SeveralOrderCarTypeAdapter.severalDayOrderCarListener listener) {
        SeveralOrderCarTypeAdapter myCarTypeAdapter = new SeveralOrderCarTypeAdapter(mContext, carTypeList, listener);
        mChooseCarType = DialogUtil.createChooseCarType(mContext, myCarTypeAdapter);
        return mChooseCarType;
    }

    /**
     * Lets the caller build and keep the adapter, so it can update that adapter after the dialog
     * exists.
     */
    public DialogUtil.PassengerDialog initChooseSeveralCarTypeDialog(SeveralOrderCarTypeAdapter adapter) {
        mChooseCarType = DialogUtil.createChooseCarType(mContext, adapter);
        return mChooseCarType;
    }

    public void showChooseCarTypeDialog() {
        if (mChooseCarType != null)
            mChooseCarType.show();
    }

    /** 隐藏车型选择 */
    public void dismissChooseCarTypeDialog() {
        if (mChooseCarType != null)
            mChooseCarType.dismiss();
    }

    /**
     * A city the user chose wins over the located city, and the start and end names are always set
     * to the same value.
     */
    public void initCity() {
        if (TextUtils.isEmpty(PaxApp.instance.chooseCityName)) {
            startCityName = PaxApp.instance.mCityName;
            endCityName = PaxApp.instance.mCityName;
        } else {
            startCityName = PaxApp.instance.chooseCityName;
            endCityName = PaxApp.instance.chooseCityName;
        }
    }

    protected int checkedItem = 0;
    protected List<PayWayData> mTypes = new ArrayList<PayWayData>();

    /**
     * Rebuilds the pay option list. Day orders get one option with id "0", other orders get "0"
     * and "1", and a bound company adds "-1" at the front: for example, company plus a non-day
     * order gives -1, 0, 1. A tagPayType of -1 or less only rebuilds the list, leaving checkedItem
     * and payFlag as they were and not calling the callback.
     */
    public void initPayType(boolean isDay, int tagPayType) {
        if (tagPayType > -1) {
            checkedItem = tagPayType;
        }
        mTypes.clear();
        Boolean isCompany = PaxApp.PF.getIsCompany();// 判断是否绑定公司
        if (isDay) {
            mTypes.add(new PayWayData("0", "个人支付"));
        } else {
            mTypes.add(new PayWayData("0", "预约人支付"));
            mTypes.add(new PayWayData("1", "乘车人支付"));
        }
        if (isCompany) {
            mTypes.add(0, new PayWayData("-1", "机构支付"));
        }
        if (tagPayType > -1) {
            if (isCompany) {
                // With a company bound, the default is the "-1" entry at index 0.
                payFlag = mTypes.get(0).id;
            } else {
                if (isDay) {
                    payFlag = mTypes.get(0).id;
                } else {
                    // Only for a non-day order without a company: a doorman user starts on id "1",
                    // which is index 1 of the two-entry list.
                    if (PaxApp.instance.userBean != null && PaxApp.instance.userBean.doorman == 1) {
                        payFlag = "1";
                        checkedItem = 1;
                    } else {
                        payFlag = mTypes.get(0).id;
                    }
                }
            }
            if (chooseCallBack != null) {
                chooseCallBack.changePayType(payFlag);
            }
        }
    }

    /**
     * Runs only when a login token exists. The message is stored only when returnCode is 0 and a
     * body arrived, so a failure leaves the earlier tip in place.
     */
    protected void getPayTypeTips() {
        if (!TextUtils.isEmpty(PaxApp.PF.getToken())) {
            HttpRequestHelper.placeAnOrderPayTips(new IRequestJsonCallback<JSONObject>() {
                @Override
                protected JSONObject parseResponse(String json) throws JSONException {
                    return NBSJSONObjectInstrumentation.init(json);
                }

                @Override
                public void onResponse(int returnCode, JSONObject jsonObject, String message) {
                    if (returnCode == 0 && jsonObject != null) {
                        mPayTips = jsonObject.optString("msg");
                    }

                }
            });
        }
    }

    /**
     * A new dialog is built on every call from the current mTypes, checkedItem and mPayTips.
     * Picking an entry sets payFlag to its id, and isBussniss is true only for "-1". It also
     * stores the position, shows the name in the settings layout, notifies chooseCallBack and
     * closes the dialog.
     */
    protected void payTypeShow() {
        mTypeChooseDlg = DialogUtil.createListViewDialog(mContext, R.string.choose_pay_way, Gravity.BOTTOM,
                new TextCheckAdapter(mContext, mTypes, checkedItem, mPayTips) {
                    @Override
                    public void onItemSelect(int position) {
                        PayWayData payWayData = HomeChildFragment.this.mTypes.get(position);
                        if (TextUtils.equals(payWayData.id, "-1")) {
                            isBussniss = true;
                            payFlag = payWayData.id;
                        } else {
                            payFlag = payWayData.id;
                            isBussniss = false;
                        }
                        HomeChildFragment.this.checkedItem = position;
                        mOrderSettingLayout.setmPayType(payWayData.name);

                        if (chooseCallBack != null) {
                            chooseCallBack.changePayType(payFlag);
                        }
                        mTypeChooseDlg.dismiss();
                    }
                });
        mTypeChooseDlg.show();
    }

    /** 指派单司机 */
    public void checkAssignDriver(String riderPhone, String carTypeTagNo,
                                  final ZNHttpRequestCallBack back) {
        // Checks with the server whether the chosen driver can take this order. If company pay was
        // picked, payFlag is forced back to "-1" first, so the request never carries a personal
        // pay id for it.
        if (isBussniss) {
            payFlag = "-1";
        }
        // Sends the start city id, the first chosen driver, the pay flag, the car type tag,
        // whether the order is for others, the rider phone, the token and whether another driver
        // may be used.
        HttpRequestHelper.checkAssignDriverResponse(MyHelper.getCurCityId(startCityName),
                mSelectDriver.dailyDriverInfos.get(0).driverId, payFlag, carTypeTagNo,
                isOrderOthers, riderPhone, PaxApp.PF.getToken(), isOtherDrivers, new IRequestResultInterface() {
                    // Kept as a field of the callback so the click listeners below can dismiss the
                    // very dialog they belong to.
                    DialogUtil.PassengerDialog dialog;

                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            Gson gson = new Gson();
                            String json = obj.toString();
                            Type type = new TypeToken<DriverLimitResponse>() {
                            }.getType();
                            final DriverLimitResponse data = (DriverLimitResponse) NBSGsonInstrumentation.fromJson(gson, json, type);

                            // On "0" the result reaches back right away, or only after OK is
                            // pressed when the server sent a message to show. Every other outcome
                            // ends in a toast or a dialog without calling back.
                            if (data.returnCode.equals("0")) {
                                if (!TextUtils.isEmpty(data.msg)) {
                                    dialog = DialogUtil
                                            .createCommonHintTitleDialog(mContext, data.msg);
                                    dialog.setOkClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                                    back.result(data);
                                                    dialog.dismiss();
                                                    NBSEventTraceEngine.onClickEventExit();
                                                }
                                            });
                                    dialog.show();
                                } else {
                                    back.result(data);
                                }
                            } else {
                                // "200" shows the server's own message. "201" offers two buttons
                                // that open CreditCardActivity or AccountActivity.
                                if (data.returnCode.equals("200")) {
                                    MyHelper.showToastCenter(mContext, data.msg);
                                } else if (data.returnCode.equals("201")) {
                                    dialog = DialogUtil.createCommonHintTitleDialog(mContext,
                                            data.msg, R.string.go_charge_short,
                                            R.string.go_bound_credit_card);
                                    dialog.setOkClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                                    startActivity(new Intent(mContext,
                                                            CreditCardActivity.class));
                                                    dialog.dismiss();
                                                    NBSEventTraceEngine.onClickEventExit();
                                                }
                                            });
                                    dialog.setOtherClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                                    startActivity(new Intent(mContext,
                                                            AccountActivity.class));
                                                    dialog.dismiss();
                                                    NBSEventTraceEngine.onClickEventExit();
                                                }
                                            });
                                    dialog.show();
                                } else {
                                    // Any other code is mapped to display text by
                                    // Constants.returnCode. A null reply or a failed request uses
                                    // the text for "999".
                                    MyHelper.showToastCenter(mContext,
                                            Constants.returnCode(data.returnCode));
                                }
                            }
                        } else {
                            MyHelper.showToastCenter(mContext, Constants.returnCode("999"));
                        }
                    }

                    @Override
                    public void onFailed(String fail) {
                        MyHelper.showToastCenter(mContext, Constants.returnCode("999"));
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onInitViewData. The car-type dialog is closed only if it
        // is still showing.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        if (mChooseCarType != null && mChooseCarType.isShowing()) {
            mChooseCarType.dismiss();
            mChooseCarType = null;
        }
    }

    public void goHomeOrderPending(OrderResult orderResult) {
        // An empty serviceType is sent as "0". mCarType and startPosition are read without a null
        // check, so both must be set before this call.
        String serType = TextUtils.isEmpty(orderResult.serviceType) ? "0" : orderResult.serviceType;
        // The order exists now, so a connecting flight flag is not carried into the next order.
        connectingFlightFlag = "0";
        NormalOrderPendingActivity.show(mContext, serType, orderResult.orderNo, orderResult.orderId, isBussniss, mCarType.groupId, startPosition.location, makeOrderPreBean);
    }

    /** 往返 一天游 */
    public void goOrderPendingDaily(String time, DailyRentalOrderToPoll orderResult, LatLng pointLatng) {
        // Opens the pending screen for round-trip and one-day orders. time is a number of seconds
        // in text form: "90" becomes 90000 ms. Text that is not a number makes Long.valueOf throw.
        // Request code 123 identifies the result when that screen returns.
        Intent it = new Intent(mContext, OrderPendingActivity.class);
        it.putExtra("mainOrderId", orderResult.mainOrderId);
        it.putExtra("mainOrderNo", orderResult.mainOrderNo);
        it.putExtra("isBusiness", isBussniss);
        it.putExtra("bookingTime", Long.valueOf(time) * 1000);
        it.putExtra("start_latlng", pointLatng);
        // Records the order with serviceType and the business flag before the pending screen
        // starts.
        Constants.countMkorder(mContext, serviceType, isBussniss);
        startActivityForResult(it, 123);
    }

    /** 等待超时取消 */
    public void timeOutCancel(String orderId, String orderNo, String cancelReason) {
        // Asks the server to cancel an order that waited too long. It reads the token from
        // userBean, so a user must be logged in. A reply of "0" shows nothing. A missing
        // returnCode stays empty and is shown as the text for "999", and any other code is shown
        // through Constants.returnCode.
        HttpRequestHelper.timeOutCancel(PaxApp.instance.userBean.token, "0", orderId, orderNo, cancelReason, new ZNHttpRequestCallBack() {
            @Override
            public void result(Object object) {
                if (object != null) {
                    String returnCode = "";
                    JSONObject reponseObject = (JSONObject) object;
                    try {
                        returnCode = reponseObject.getString("returnCode");

                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                    if (!"0".equals(returnCode)) {
                        MyHelper.showToastCenter(mContext, Constants.returnCode(TextUtils.isEmpty(returnCode) ? "999" : returnCode));
                    }

                }
            }
        });

    }

    /** 门童支付方式设置 */
    public void postDoorManPayMethod(final OrderResult data) {
        // Sends the doorman pay method for a new order. The pending screen opens through
        // goHomeOrderPending only after the server answers "0", and any other code shows a toast
        // instead.
        HttpRequestHelper.getDoorManPayMethodResponse(PaxApp.instance.userBean.token, data
                        .orderId, data.orderNo, doormanPayMethod,
                new IRequestResultInterface() {

                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            Gson gson = new Gson();
                            String json = obj.toString();
                            Type type = new TypeToken<RespDoorManPayMethod>() {
                            }.getType();
                            RespDoorManPayMethod bean = (RespDoorManPayMethod) NBSGsonInstrumentation.fromJson(gson, json, type);
                            if ("0".equals(bean.returnCode())) {

                                goHomeOrderPending(data);

                            } else {
                                MyHelper.showToastCenter(mContext, Constants.returnCode(bean
                                        .returnCode()));
                            }

                        }
                    }

                    @Override
                    public void onFailed(String fail) {
                        MyHelper.showToastCenter(mContext, Constants.returnCode("999"));
                    }
                });

    }

    /**
     * Allows at most one attempt per 3 seconds: clicks at 0 ms and 2000 ms give true then false,
     * and the rejected click does not move clickTime, so a click at 3000 ms passes. The time is
     * stored before the login check, so a redirect to login also starts the window. An order needs
     * order time text, a start position and an end position, except for service types "6" and "7".
     */
    public boolean isCanOrder() {
        boolean isOrder = false;
        if (System.currentTimeMillis() - clickTime >= 3000) {
            clickTime = System.currentTimeMillis();
            if (PaxApp.instance.userBean == null) {
                startActivity(new Intent(mContext, LoginActivity.class));//未登录直接跳转登录
            } else {
                if (!TextUtils.isEmpty(txtOrderTime.getText().toString().trim())
                        && startPosition != null
                        && (endPosition != null || serviceType.equals("6") || serviceType.equals("7"))) {
                    isOrder = true;
                }
            }
        }

        return isOrder;
    }

    /**
     * The parameter hides the field of the same name. With preset above 0 the memo is shown if it
     * is not empty, and an empty memo leaves the view as it was. With preset 0 or less the text is
     * cleared and the view hidden.
     */
    public void setFlexoSwitchDaily(int preset, CarType mCarType) {
        if (preset > 0) {
            if (!mCarType.memo.equals("")) {
                txtFlexoSwitch.setText(mCarType.memo);
                txtFlexoSwitch.setVisibility(View.VISIBLE);
            }
        } else {
            txtFlexoSwitch.setText("");
            txtFlexoSwitch.setVisibility(View.GONE);
        }
    }

    /**判断快车是否支持派单司机——true为支持*/
    public boolean checkDriversNormal() {
        // Decides whether the express-car list allows the assigned driver group. With grpIds "3,
        // 5" and driverGrpid "5": isOtherDrivers "1" gives true, while "0" gives false because the
        // list holds more than one group. With grpIds "5" both give true.
        boolean check = false;
        if (driverGrpid.equals("0")) {//未开启派单司机
            check = true;
        } else {
            if (isOtherDrivers.equals("1")) {//可以平级替换（派单司机包含快车）
                check = containsGrpId(driverGrpid);
            } else {
                if (containsGrpId(driverGrpid)) {//司机指派指定车型（1232）-（1）
                    if (grpIds.contains(",")) {
                        check = false;
                    } else {
                        check = true;
                    }

                } else {
                    check = false;
                }
            }
        }

        return check;
    }

    /**
     * Compares whole trimmed entries, not substrings: in "1, 12" the id "2" matches nothing, and
     * "12" matches the second entry.
     */
    private boolean containsGrpId(String id) {
        for (String grpId : grpIds.split(",")) {
            if (grpId.trim().equals(id)) {
                return true;
            }
        }
        return false;
    }
}

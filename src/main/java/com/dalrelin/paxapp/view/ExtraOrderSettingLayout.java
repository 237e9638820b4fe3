/*
 * Order settings panel: after inflation it binds its passenger, pay type, car type, driver,
 * estimated fee, discount and coupon views by id. Setters then fill those texts, toggle their
 * visibility and attach click handlers. Fee, discount and coupon texts come from string resources
 * formatted with the given values and rendered as HTML. Every setter uses fields bound in
 * onFinishInflate, so calls must come after inflation.
 */
package com.dalrelin.paxapp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.dalrelin.paxapp.activity.DailySelectDriverActivity;
import com.dalrelin.paxapp.activity.PaxSelectorActivity;
import com.dalrelin.paxapp.bean.data.SelectContact;
import com.dalrelin.paxapp.bean.data.SelectDriver;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.TDHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ExtraOrderSettingLayout extends LinearLayout {
    private RelativeLayout mPassenger;
    private RelativeLayout mPaytype;
    private RelativeLayout mCarType;
    private ImageView carTypeImage;
    private TextView carTypeText;
    private RelativeLayout mDriver;
    private TextView mDriverText;
    private RelativeLayout rlEstFee;
    private TextView estFee;
    private TextView estFeeAd;
    private TextView mPassengerName;
    private TextView mPayTypeText;
    private TextView couponDiscount;


    @SuppressLint("NewApi")
    public ExtraOrderSettingLayout(Context context, AttributeSet attrs,
                                   int deafStyle) {
        super(context, attrs, deafStyle);
    }

    public ExtraOrderSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtraOrderSettingLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null for an id absent from the inflated children, and the setters
        // below use these fields without checks.
        mPassenger = (RelativeLayout) findViewById(R.id.passenger);
        mPaytype = (RelativeLayout) findViewById(R.id.pay_type);
        mCarType = (RelativeLayout) findViewById(R.id.car_type);
        carTypeImage = (ImageView) findViewById(R.id.car_type_image);
        carTypeText = (TextView) findViewById(R.id.car_type_text);
        mDriver = (RelativeLayout) findViewById(R.id.driver);
        mDriverText = (TextView) findViewById(R.id.driver_text);
        rlEstFee = (RelativeLayout) findViewById(R.id.rl_est_fee);
        estFee = (TextView) findViewById(R.id.est_fee);
        estFeeAd = (TextView) findViewById(R.id.est_fee_ad);
        mPassengerName = (TextView) findViewById(R.id.passenger_name);
        mPayTypeText = (TextView) findViewById(R.id.pay_type_text);
        couponDiscount = (TextView) findViewById(R.id.est_coupon_fee);
        // Starts the fee text at a formatted "0" so it shows a value before any estimate arrives.
        estFee.setText(Html.fromHtml(getResources().getString(
                R.string.est_fee, "0")));
    }

    /**
     * 预估费用展示
     *
     * @param fee
     */
    public void setestFee(String fee) {
        // Shows both the whole fee row and the fee text, since either may have been hidden by
        // setEstFeeVisibility or by the layout.
        if (rlEstFee.getVisibility() != View.VISIBLE) {
            rlEstFee.setVisibility(View.VISIBLE);
        }
        estFee.setVisibility(View.VISIBLE);
        estFee.setText(Html.fromHtml(getResources().getString(
                R.string.est_fee, fee)));

    }

    /**
     *
     * 优惠信息展示
     * @param msg
     * @param pricce
     */
    public void setestFeeAd(String msg,String pricce) {
        // Always shows the discount text, even when msg is empty, unlike the one-argument form.
        if (estFeeAd.getVisibility() != View.VISIBLE) {
            estFeeAd.setVisibility(View.VISIBLE);
        }
        estFeeAd.setText(Html.fromHtml(getResources().getString(
                R.string.discount_has_money,msg,pricce)));
    }
    public void setestFeeAd(String msg) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the discount text.
        if (TextUtils.isEmpty(msg)) {
            estFeeAd.setVisibility(View.GONE);
        }else {
            estFeeAd.setVisibility(View.VISIBLE);
            estFeeAd.setText(Html.fromHtml(getResources().getString(
                    R.string.discount_has_not_money,msg)));
        }
    }
    /**
     * 优惠券信息展示
     * @param fee
     */
    public void setCouponFee(String fee) {
        // A null or empty fee hides the coupon line; otherwise the fee is formatted into the
        // coupon_fee resource.
        if (TextUtils.isEmpty(fee)) {
            couponDiscount.setVisibility(View.GONE);
        }else {
            couponDiscount.setVisibility(View.VISIBLE);
            couponDiscount.setText(Html.fromHtml(getResources().getString(
                    R.string.coupon_fee,fee)));
        }
    }


    /**
     * 优惠信息展示，msg为空时隐藏
     *
     * @param msg
     * @param pricce
     */
    public void setestSeveralFeeAd(String msg,String pricce) {
        // Only msg decides visibility; an empty pricce is still formatted in.
        if (TextUtils.isEmpty(msg)) {
            estFeeAd.setVisibility(View.GONE);
        }else {
            estFeeAd.setVisibility(View.VISIBLE);
            estFeeAd.setText(Html.fromHtml(getResources().getString(
                    R.string.discount_several_has_money,msg,pricce)));

        }
    }

    /**
     *  预估费用展示
     *
     * @param price
     * @param totalPrice
     */
    public void setestSeveralFee(String price, String totalPrice) {
        // Same row as setestFee, but formats a unit price and a total into one string.
        if (rlEstFee.getVisibility() != View.VISIBLE) {
            rlEstFee.setVisibility(View.VISIBLE);
        }
        estFee.setVisibility(View.VISIBLE);
        estFee.setText(Html.fromHtml(getResources().getString(
                R.string.several_has_money, price,totalPrice)));
    }

    /**
     * 乘车人展示
     *
     * @param name
     */
    public void setPassengerName(String name) {
        // Same effect as setPassenger.
        mPassengerName.setText(name);
    }

    /**
     * Takes a View visibility constant and applies it to the whole fee row.
     */
    public void setEstFeeVisibility(int visibility) {
        rlEstFee.setVisibility(visibility);
    }

    public void setEstFeeAdVisibility(int visibility) {
        estFeeAd.setVisibility(visibility);
    }

    // 展示车型
    public void setCarType(String text, String url) {
        carTypeText.setText(text);
    }

    public void setDriver(String driverMsg) {
        mDriverText.setText(driverMsg);
    }

    /**
     * Replaces any earlier car type handler, since a view holds one click listener.
     */
    public void setCarTypeListentr(OnClickListener carTYpe) {
        mCarType.setOnClickListener(carTYpe);
    }

    public void setmPayType(String payType) {
        mPayTypeText.setText(payType);
    }

    public void setPassenger(String name) {
        mPassengerName.setText(name);
    }

    /**
     * Each click records an event through TDHelper and opens PaxSelectorActivity with type in the
     * bundle under "type"; calling this again replaces the handler.
     */
    public void setPassengerListentr(final String type) {
        mPassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body and must stay paired.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                TDHelper.onEvent(getContext(), "乘车人", TDHelper.getServerType(type));
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                IntentUtil.redirect(getContext(), PaxSelectorActivity.class, false, bundle);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Same navigation as the one-argument form, without the TDHelper event.
     */
    public void setPassengerListentr(final String type, SelectContact contact) {
        mPassenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                IntentUtil.redirect(getContext(), PaxSelectorActivity.class, false, bundle);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setPayTypeListentr(OnClickListener pay) {
        mPaytype.setOnClickListener(pay);
    }

    public void setDriverListentr(OnClickListener driverListentr) {
        mDriver.setOnClickListener(driverListentr);
    }

    /**
     * drivers is read when the row is clicked, not here, so its serviceType and dailyDriverInfos
     * at click time are what the screen receives; it must be non-null by then.
     */
    public void setDriverListentr(final Context context,
                                  final SelectDriver drivers, final String groupIds, final String cityId) {
        mDriver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                DailySelectDriverActivity.show(context, drivers.serviceType, groupIds, cityId, drivers.dailyDriverInfos);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Clicks anywhere on the fee row, not just the fee text, reach this listener.
     */
    public void setEstFeeOnclickListentr(OnClickListener listentr) {
        rlEstFee.setOnClickListener(listentr);
    }
}

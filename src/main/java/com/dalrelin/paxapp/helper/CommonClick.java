/*
 * Groups concrete ClickHandle listeners, each wrapping onClick in NBSEventTraceEngine enter and
 * exit calls for click tracing. The CHOOSE_* constants are codes passed to onSucessCallBack so one
 * callback can tell which choice produced a result; only the car-type handler reports one here.
 */
package com.dalrelin.paxapp.helper;

import android.os.Bundle;
import android.view.View;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.dailyrental.entity.CarType;
import com.dalrelin.paxapp.activity.PaxSelectorActivity;
import com.dalrelin.paxapp.adapter.NormalCarTypeAdapter;
import com.dalrelin.paxapp.bean.CarTypeResponse;
import com.dalrelin.paxapp.bean.UserBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

public  class CommonClick {
    public final static int CHOOSE_CAR_TYPE = 10001;
    public final static int CHOOSE_PASSENGER = 10002;
    public final static int CHOOSE_DRIVER = 10003;
    public final static int CHOOSE_PAY_TYPE = 10004;

    /**
     * 处理选车型的点击事件
     */
    @NBSInstrumented
    public static class ChooseCarTYpe extends ClickHandle<CarTypeResponse, CarType>{
        private NormalCarTypeAdapter mCarTypeAdapter;
        private DialogUtil.PassengerDialog chooseCarType;

        /**
         * Builds adapter and dialog up front; getContext works here only because super has already
         * stored the callback, and carTypeResponse must be non-null since its charteredgroup list
         * is read immediately.
         */
        public ChooseCarTYpe(ClickCallBack<CarTypeResponse, CarType> clickCallBack, final CarTypeResponse carTypeResponse) {
            super(clickCallBack, carTypeResponse);
            mCarTypeAdapter = new NormalCarTypeAdapter(getContext(), carTypeResponse.charteredgroup, new NormalCarTypeAdapter.OnCarItemClickListener() {
                @Override
                public void onItemClick(int position, CarType type) {
                    // A tapped car type is reported with CHOOSE_CAR_TYPE, the response held as
                    // data, and the chosen CarType.
                    mClickCallBack.onSucessCallBack(CHOOSE_CAR_TYPE, getData(), type);
                }
            });

            chooseCarType = DialogUtil.createChooseCarType(getContext(), mCarTypeAdapter);
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Only shows the prepared dialog; the selection arrives through the adapter listener
            // above.
            chooseCarType.show();
            NBSEventTraceEngine.onClickEventExit();
        }


    }

    /**
     * 处理选择乘车人
     */
    @NBSInstrumented
    public static class ChoosePassenger extends ClickHandle<Integer, UserBean>{

        public ChoosePassenger(ClickCallBack<Integer, UserBean> clickCallBack, Integer integer) {
            super(clickCallBack, integer);
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Opens PaxSelectorActivity with the extra type set to the string "1"; nothing is
            // reported to the callback from here.
            Bundle bundle=new Bundle();
            bundle.putString("type","1");
            IntentUtil.redirect(getContext(), PaxSelectorActivity.class,false,bundle);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 处理选择司机页面的点击事件
     */
    @NBSInstrumented
    public static class ChooseDriver extends ClickHandle<Integer, Integer>{

        public ChooseDriver(ClickCallBack<Integer, Integer> clickCallBack, Integer integer) {
            super(clickCallBack, integer);
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 选择支付方式
     */
    @NBSInstrumented
    public static class ChoosePayType extends ClickHandle<UserBean,Integer>{

        public ChoosePayType(ClickCallBack<UserBean, Integer> clickCallBack, UserBean userBean) {
            super(clickCallBack, userBean);
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            PaxApp.PF.getIsCompany();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

}

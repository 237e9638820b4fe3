/*
 * Holds a return code and messages for current orders. Each has text, an order number, a time, the
 * payer, a paid flag, an integer status and an isOrderOthers flag.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class MyOrderTripCurrentMsg {
    public String returnCode;
    public List<OrdersBean> orders;

    public static class OrdersBean {
        public String message;   //"message":"12-13 14:33 您于本月还可再免单2次（共6次），极狐专车感谢您的使用。"
        public String orderNo;
        public String newsTime;

        public int payer;   //支付者   1乘车人支付   0公务账户（统付账户）支付
        public String payFlag;  //是否支付           0已支付  1未支付

        public int status;    // 当前能拿到的最大值是17（个人中心还保持17和19）
        public int isOrderOthers;

        public OrdersBean() {
        }

    }
}

/*
 * Holds a return code and travelList, the trip messages for orders. Each message has a time,
 * message text, an integer order status and an order number.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class MyOrderTripAllMsg {

    /**
     * returnCode : 1
     * travelList : [{"newsTime":"2016-11-09 13:42","message":"...","orderStatue":22,"orderNum":"1004468201611091341310000"}]
     */

    public String returnCode;
    public List<TravelListBean> travelList;

    public static class TravelListBean {
        /**
         * newsTime : 2016-11-09 13:42
         * orderStatue : 22
         * orderNum : 1004468201611091341310000
         */

        public String newsTime;
        public String message;
        public int orderStatue;
        public String orderNum;
    }
}

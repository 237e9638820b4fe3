/*
 * Paths and fixed values for server requests, each given by a method of one of two singletons. K$
 * returns the path of each call relative to Constants.URL_BASE, and S$ returns fixed request
 * values. Callers go through MODULE$, the only instance of each class, since both constructors are
 * private.
 */
package com.valmetor.gbpassenger.common;

/**
 * 接口路径与常量。K$: 相对 Constants.URL_BASE 的路径,即方法名(不带开头的"/",调用处拼接 URL_BASE + "/" + path);
 * S$: 固定取值。
 */
public final class C {

    /**
     * Holds only the two nested classes and cannot be instantiated.
     */
    private C() {
    }

    public static final class K$ {
        /**
         * Created once, when K$ is loaded.
         */
        public static final K$ MODULE$ = new K$();

        private K$() {
        }

        //首页广告
        public String queryADs() {
            return "queryADs";
        }

        //接机(个人)
        public String newAirFetch() {
            return "newAirFetch";
        }

        //接机(企业)
        public String bussAirJie() {
            return "bussAirJie";
        }

        //送机(个人)
        public String newAirDeliver() {
            return "newAirDeliver";
        }

        //送机(企业)
        public String bussAirSong() {
            return "bussAirSong";
        }

        //多日接送下单
        public String makeOrderSeveralDays() {
            return "makeOrderSeveralDays";
        }

        //多日接送限制
        public String severalOrderLimit() {
            return "severalOrderLimit";
        }

        //多日接送订金比例与提示
        public String severalOrderRateAndPrompt() {
            return "severalOrderRateAndPrompt";
        }

        //门童订单支付方式
        public String postDoorManPayMethod() {
            return "postDoorManPayMethod";
        }

        //指定司机校验
        public String desinateDriverLimit() {
            return "desinateDriverLimit";
        }

        //版本检查
        public String mobileVersion() {
            return "mobileVersion";
        }

        //普通下单
        public String postOrder() {
            return "postOrder";
        }

        //代人叫车/门童下单
        public String postCallForOthers() {
            return "postCallForOthers";
        }

        //企业下单
        public String bussForOtherCall() {
            return "bussForOtherCall";
        }
    }

    public static final class S$ {
        public static final S$ MODULE$ = new S$();

        private S$() {
        }

        //下单请求的 clientType
        public String CLIENT_TYPE() {
            // The same value is returned on every call.
            return "0";
        }
    }
}

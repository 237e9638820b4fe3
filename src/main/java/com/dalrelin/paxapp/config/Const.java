/*
 * Shared string constants: two numeric code strings, a "1" value, a share icon URL and a
 * preference key for a default order time.
 */
package com.dalrelin.paxapp.config;

public interface Const {

    String ORDER = "2";

    String AIRPORT_RECEPTION = "3";


    String CONST_STRING_VALUE_ONE = "1";


    /**
     * 获取分享图标的URL
     */
    String APP_ICON_URL = "http://images.carservice.example/statics/touch/html5/images/share1.png";


    String DEFAULT_ORDER_TIME = "default_order_time";
}

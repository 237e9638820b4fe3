/*
 * Builds the handshake text from the stored preferences in PaxApp.PF. Also gives waiting screens
 * the filter for order broadcasts, matching the actions OrderPushClient sends for 5003-5006
 * without the 5002 location one. Reads the order number back out of such a broadcast's "data"
 * extra.
 */
package com.dalrelin.paxapp.socket.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.utils.JsonUtils;
import com.dalrelin.paxapp.socket.bean.SocketInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 长连接握手:连接建立后先发送的请求头(以\r\n\r\n结束),携带token和版本号,服务器据此校验(失败回13)。
 * 格式: GET /?token=&lt;token&gt;&amp;version=&lt;version&gt;&amp;type=passenger HTTP/1.1\r\nHost: host:port\r\n\r\n
 */
public class SocketUtils {

    private SocketUtils() {
    }

    /**
     * When PF is null, token and version are sent empty and the Host header is left blank.
     */
    public static String getConnectUrl(Context context) {
        String token = "";
        String version = "";
        String host = "";
        if (PaxApp.PF != null) {
            token = PaxApp.PF.getToken();
            version = PaxApp.PF.getVersion();
            host = PaxApp.PF.getSocketAdd() + ":" + PaxApp.PF.getSocketPort();
        }
        // Token and version are URL-encoded so their characters cannot break the query; "a b&c"
        // becomes "a+b%26c". The host is inserted as is.
        return "GET /?token=" + encode(token) + "&version=" + encode(version) + "&type=passenger HTTP/1.1\r\n"
                + "Host: " + host + "\r\n\r\n";
    }

    /**
     * 等待司机的页面关心的订单推送(5003-5006)
     */
    public static IntentFilter getOrderFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valmetor.gbdriver.action.socket.order_binding_cuccess");
        filter.addAction("com.valmetor.gbdriver.action.socket.order_push_driver_count");
        filter.addAction("com.valmetor.gbdriver.action.socket.order_cancle");
        filter.addAction("com.valmetor.gbdriver.action.socket.order_status");
        return filter;
    }

    /**
     * 订单推送所属的订单号(data.body 中的 orderNo), 没有时为""
     */
    public static String getOrderNo(Intent intent) {
        // The extra is parsed as SocketInfo; its body is a JSON string of its own, which is why it
        // is parsed a second time below.
        SocketInfo socketInfo = JsonUtils.fromJson(intent.getStringExtra("data"), SocketInfo.class);
        if (socketInfo != null && socketInfo.data != null && socketInfo.data.body != null) {
            try {
                // optString yields "" when orderNo is absent, the same result as a missing body or
                // a body that fails to parse.
                return new JSONObject(socketInfo.data.body).optString("orderNo");
            } catch (JSONException e) {
                return "";
            }
        }
        return "";
    }

    private static String encode(String value) {
        try {
            // null is treated as an empty value, and any encoding failure also yields an empty
            // value.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}

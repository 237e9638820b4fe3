package com.dalrelin.paxapp.socket.util;

import android.content.Context;

import com.valmetor.gbpassenger.PaxApp;

import java.net.URLEncoder;

/**
 * 长连接握手:连接建立后先发送的请求头(以\r\n\r\n结束),携带token和版本号,服务器据此校验(失败回13)。
 * 格式: GET /?token=&lt;token&gt;&amp;version=&lt;version&gt;&amp;type=passenger HTTP/1.1\r\nHost: host:port\r\n\r\n
 */
public class SocketUtils {

    private SocketUtils() {
    }

    public static String getConnectUrl(Context context) {
        String token = "";
        String version = "";
        String host = "";
        if (PaxApp.PF != null) {
            token = PaxApp.PF.getToken();
            version = PaxApp.PF.getVersion();
            host = PaxApp.PF.getSocketAdd() + ":" + PaxApp.PF.getSocketPort();
        }
        return "GET /?token=" + encode(token) + "&version=" + encode(version) + "&type=passenger HTTP/1.1\r\n"
                + "Host: " + host + "\r\n\r\n";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Decodes the redirect reply, mapped to command 57 in the factory. It parses the whole frame as
 * JSON and keeps the data string as the host, which checkBeginData reports as "Redirect:" plus
 * that host. It is decode-only, so getContentData throws.
 */
package com.dalrelin.paxapp.socket.protocol;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析重定向接口,主要用来重新规划地址
 */
@NBSInstrumented
public class RedirectProtocol extends BaseProtocol {

    /**
     * socket cmd
     */
    int cmd;

    /**
     * socket  返回值跳转消息
     */
    String redirectHost;

    /**
     * Package-private, yet reachable by ProtocolFactory's reflective newInstance because both
     * classes share a package.
     */
    RedirectProtocol() {
    }

    @Override
    public int getCmd() {
        return cmd;
    }

    public String getRedirectHost() {
        return redirectHost;
    }

    @Override
    public void parseBinary(byte[] data) {
        try {
            String str = new String(data);

            JSONObject obj = NBSJSONObjectInstrumentation.init(str);
            String dataStr = obj.getString("data");
            // optInt yields 0 when cmd is absent or not numeric, so getCmd then reports 0.
            cmd = obj.optInt("cmd");
            redirectHost = dataStr;

        } catch (JSONException ex) {
            // malformed payload leaves cmd and redirectHost unset
        }
    }

    @Override
    public byte[] getContentData() {
        throw new RuntimeException("the method not implements");
    }
}

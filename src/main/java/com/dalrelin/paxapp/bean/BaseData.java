package com.dalrelin.paxapp.bean;

/**
 * 类名：BaseData
 * <p/>
 */
public class BaseData {
    /**
     * Any value other than "0", including null, means the request did not succeed.
     */
    public String returnCode;//0 是成功
}

/*
 * Reply holder for a return code and a list of history addresses, both set to non-null empty
 * values at creation.
 */
package com.dalrelin.paxapp.bean;

import java.util.ArrayList;
import java.util.List;

public class HistoryAddressResponse {

    /**
     * 	访问的返回码
     */
    public String returnCode="";
    /**
     * 地址list
     */
    public List<HistoryAddressInfo> addrs = new ArrayList<HistoryAddressInfo>();


}

/*
 * Pairs a PoiInfoBean with a service type and a downLoc flag; the field's initial false is always
 * replaced by the constructor's argument.
 */
package com.dalrelin.paxapp.bean.data;

import com.dalrelin.paxapp.bean.PoiInfoBean;

/**
 * 包装用户选择的地点
 */

public class SelectPoiInfo {
    public PoiInfoBean poiInfo;
    public String serviceType;
    public boolean downLoc = false;

    public SelectPoiInfo(PoiInfoBean poiInfo, String serviceType, boolean downLoc) {
        this.poiInfo = poiInfo;
        this.serviceType = serviceType;
        this.downLoc = downLoc;
    }

}

/*
 * Mutable holder for one share target. Each of its four fields has a plain getter and setter with
 * no checks, so an entry is built field by field and read back unchanged.
 */
package com.dalrelin.paxapp.bean;

/**
 * 分享平台:id "1" 微信好友, "2" 朋友圈, "3" QQ; platEgName 为 ShareSDK 平台名
 */
public class SharePlatform {
    private String id;
    private int picId;
    private String platName;
    private String platEgName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public String getPlatEgName() {
        return platEgName;
    }

    public void setPlatEgName(String platEgName) {
        this.platEgName = platEgName;
    }
}

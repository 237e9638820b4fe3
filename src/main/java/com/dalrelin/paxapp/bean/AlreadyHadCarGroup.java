package com.dalrelin.paxapp.bean;

/**
 * 类名：AlreadyHadCarGroup
 * 功能：已加入车队实体
 *
 */
public class AlreadyHadCarGroup {

    public int driverGroupId;//车队ID
    public String driverGroupName;//车队名称
    public int groupCount;//车队车辆数
    /**
     * hadGroupCount counts a subset of the groupCount vehicles.
     */
    public int hadGroupCount;//这些车辆中已经加入的车辆数
}

/*
 * Pairs a service type with an ArrayList of Long values; the constructor keeps the passed list
 * itself.
 */
package com.dalrelin.paxapp.bean.data;

import java.util.ArrayList;

/**
 * 选择日期列表加点
 */
public class SelectSeveralDays {
    public String serviceType;
    public ArrayList<Long> list;

    public SelectSeveralDays(String serviceType, ArrayList<Long> list) {
        this.serviceType = serviceType;
        this.list = list;
    }
}

/*
 * Pairs a service type with a title string, both set through the only constructor.
 */
package com.dalrelin.paxapp.bean.data;

/**
 * 选择代驾的套餐
 */
public class SelectCombo {
    public String serviceType;
    public String title;
    public SelectCombo(String serviceType,String title){
        this.serviceType=serviceType;
        this.title=title;
    }
}

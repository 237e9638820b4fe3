package com.valmetor.gbpassenger.domain.bean;

/**
 * 预估运价时间(高峰时段)
 */
public class HotTime {
}

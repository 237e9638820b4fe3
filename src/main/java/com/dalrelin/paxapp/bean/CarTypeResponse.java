/*
 * Response with returnCode and charteredgroup, a CarType list preset to empty so it never starts
 * null.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.dailyrental.entity.CarType;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：CarTypeResponse
 * 功能：车型选择返回实体
 *
 */
public class CarTypeResponse {

    public String returnCode;
    public List<CarType> charteredgroup = new ArrayList<CarType>();//车型信息列表
}

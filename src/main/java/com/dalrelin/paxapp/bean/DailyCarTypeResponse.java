/*
 * Serializable car-type reply: returnCode plus charteredgroup, a CarType list preset to empty so
 * it is never null by default.
 */
package com.dalrelin.paxapp.bean;

import com.valmetor.gbpassenger.dailyrental.entity.CarType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名：DailyCarTypeResponse
 * <p/>
 */
public class DailyCarTypeResponse implements Serializable {
    public String returnCode;
    public List<CarType> charteredgroup = new ArrayList<CarType>();
}

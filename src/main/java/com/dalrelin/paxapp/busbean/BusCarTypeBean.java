/*
 * Serializable car-type record. Next to the descriptive fields it holds isSelect and selectNum,
 * which start as false and zero, for selection state on each instance.
 */
package com.dalrelin.paxapp.busbean;

import java.io.Serializable;

public class BusCarTypeBean implements Serializable{

    public int cityId;
    public String des;
    public String icon;
    public String iconed;
    public int id;
    public String name;
    public int seats;
    public int status;


    public boolean isSelect;
    public int selectNum = 0;
}

/*
 * Holds one car group for display: its image URLs, a count, a selection flag, and the fee and
 * total fee kept as strings that default to "0".
 */
package com.valmetor.gbpassenger.dailyrental.entity;

import java.io.Serializable;

public class CarType implements Serializable {
    public String groupName = "";
    public String subHead = "";
    public String groupId = "";
    public String imgUrl = "";
    public String selectedImgUrl = "";
    public String memo = "";
    public int count = 0;
    public boolean tagSelect = false;
    public String fee = "0";
    public String feeTotal = "0";
    public String defaultSelection = "";

}

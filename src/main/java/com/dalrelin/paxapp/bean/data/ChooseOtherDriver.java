/*
 * Wraps one service type id string, passed in through the constructor.
 */
package com.dalrelin.paxapp.bean.data;

public class ChooseOtherDriver {
    public String serviceTypeId;

    public ChooseOtherDriver(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }
}

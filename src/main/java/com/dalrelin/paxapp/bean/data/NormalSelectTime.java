/*
 * Carries a selected Calendar and an optional service type; the three constructors take both, the
 * calendar alone, or neither, and any field left unset stays null.
 */
package com.dalrelin.paxapp.bean.data;

import java.util.Calendar;

public class NormalSelectTime {
    public Calendar calendar;
    public String serviceType;

    public NormalSelectTime(Calendar calendar) {
        this.calendar = calendar;
    }

    public NormalSelectTime(Calendar calendar, String serviceType) {
        this.serviceType = serviceType;
        this.calendar = calendar;
    }

    public NormalSelectTime() {
    }

}

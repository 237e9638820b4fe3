/*
 * Serializable reply with returnCode and msg, both preset to empty strings.
 */
package com.dalrelin.paxapp.bean;

import java.io.Serializable;

/**
 * 类名：DriverLimitResponse
 * <p/>
 */
public class DriverLimitResponse implements Serializable {
    public String returnCode = "";
    public String msg = "";
}

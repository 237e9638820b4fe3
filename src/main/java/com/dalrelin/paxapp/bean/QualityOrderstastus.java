/*
 * Holds a response envelope with code, date and message strings, and a data object carrying one
 * int status.
 */
package com.dalrelin.paxapp.bean;

public class QualityOrderstastus {
    public DataEntity data;
    public String responseCode;
    public String responseDate;
    public String responseMessage;

    public static class DataEntity {
        public int status;

    }
}

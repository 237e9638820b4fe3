/*
 * Holds one cancel-reason record with its creation and update fields; selected is false on each
 * new instance.
 */
package com.dalrelin.paxapp.busbean;

public class BusCancelReasonBean {

    public String createBy;
    public long createDate;
    public int id;
    public String season;
    public String updateBy;
    public String updateDate;

    public boolean selected =  false;
}

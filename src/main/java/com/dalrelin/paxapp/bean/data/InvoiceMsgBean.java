/*
 * Response holding a return code and a delivery message string.
 */
package com.dalrelin.paxapp.bean.data;

public class InvoiceMsgBean {
    /**
     * returnCode : 200
     */

    public String returnCode;
    public String deliveryMsg;

}

/*
 * Response holding a return code and two link strings, taxi and business.
 */
package com.dalrelin.paxapp.bean.data;

public class HtmlJumpLink {

    /**
     * returnCode : 200
     */

    public String returnCode;
    public String taxiLink;
    public String businessLink;
}

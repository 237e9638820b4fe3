/*
 * Holds a content string and an int isSend flag.
 */
package com.dalrelin.paxapp.busbean;

public class CancelAdvanceBean {
    public String content;
    public int isSend;
}

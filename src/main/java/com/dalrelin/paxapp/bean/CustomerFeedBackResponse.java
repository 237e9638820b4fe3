/*
 * Reply to a feedback submission, carrying only the returnCode.
 */
package com.dalrelin.paxapp.bean;

/**
 * 类名：CustomerFeedBackResponse
 * <p/>
 */
public class CustomerFeedBackResponse {
    public String returnCode;
}

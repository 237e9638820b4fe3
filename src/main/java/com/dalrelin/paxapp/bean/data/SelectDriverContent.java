/*
 * Response holding only a return code string and a message string.
 */
package com.dalrelin.paxapp.bean.data;

/**
 * 取消订单原因 200 正常请求
 */
public class SelectDriverContent {
    public String returnCode;
    public String msg;
}

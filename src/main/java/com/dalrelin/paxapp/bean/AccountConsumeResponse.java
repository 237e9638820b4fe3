/*
 * Response holding a returnCode and an orderList of consumption records, both preset so neither
 * starts null.
 */
package com.dalrelin.paxapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：AccountConsumeResponse
 * <p/>
 */
public class AccountConsumeResponse {

    public String returnCode = "";
    public List<AccountConsumeInfo> orderList = new ArrayList<AccountConsumeInfo>();//行程信息消费信息列表

}

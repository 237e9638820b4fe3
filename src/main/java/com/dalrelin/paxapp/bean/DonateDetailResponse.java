/*
 * Paged gift records: returnCode, the allCount total and a list preset to empty.
 */
package com.dalrelin.paxapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：DonateDetailResponse
 * 功能：赠送明细返回实体类
 *
 */
public class DonateDetailResponse {

    public String returnCode = "";
    public int allCount = 0;
    public List <DonateDetailInfo> list = new ArrayList<DonateDetailInfo>();
}

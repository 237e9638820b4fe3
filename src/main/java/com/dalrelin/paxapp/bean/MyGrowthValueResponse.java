/*
 * Carries a return code and a list of growth value records, both starting empty rather than null.
 */
package com.dalrelin.paxapp.bean;

import java.util.ArrayList;
import java.util.List;

public class MyGrowthValueResponse {
    public String returnCode = "";
    public List<MyGrowthValueInfo> list = new ArrayList<MyGrowthValueInfo>();
}

/*
 * The outer class declares no fields; the trips sit in DataEntity.list as ListEntity rows. Every
 * nested class is Serializable too, so the whole tree can be serialized. Amounts stay plain
 * doubles and nothing converts them here.
 */
package com.dalrelin.paxapp.busbean;

import java.io.Serializable;
import java.util.List;

/**
 * 巴士当前行程;字段与 BusHistoryTripBean 同名,但日期为文本。
 */
public class BusCurrentTripBean implements Serializable {

    public static class DataEntity implements Serializable {
        public List<ListEntity> list;

        public static class ListEntity implements Serializable {
            public int status;
            public int serviceTypeId;
            public int evaluation;
            public String cancelTime;
            public String updateDate;
            public String bookingDate;
            public String orderNoGroup;
            public String factStartAddr;
            public String bookingStartAddr;
            public double cancelorderPenalty;
            public double actualPayAmount;
        }
    }
}

/*
 * Holds a reply with a return code, an int result and a list of GPS points, each with an int
 * driver id plus position and date strings.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class HistoryLineBean {

    public String returnCode;
    public int result;

    public DataEntity data;

    public static class DataEntity {

        public List<GpsListEntity> gpsList;

        public static class GpsListEntity {
            public int driverId;
            public String positionX;
            public String createDate;
            public String positionY;
        }
    }
}

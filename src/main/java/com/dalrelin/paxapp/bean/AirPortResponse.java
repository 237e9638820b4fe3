/*
 * Carries a flight lookup result: top-level msg, returnCode and planeNumber, plus flightMapList
 * with one FlightMapListEntity per airport entry. Each entity repeats returnCode and planeNumber,
 * and keeps its coordinates twice, once in location/locationLa/locationLo and once in the
 * BD-suffixed fields.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

/**
 * 类名：AirPortResponse
 * 功能：机场信息返回实体
 *
 */
public class AirPortResponse {

    public String msg;
    public String returnCode;
    public String planeNumber;
    public List<FlightMapListEntity> flightMapList;

    public static class FlightMapListEntity {

        public String arrCode;//到达地三字码
        public String depCode;//出发地三字码
        public String flightArr;//到达时间
        public String flightDep;//起飞时间
        public String airportName;//地点
        public String airportId;
        public String state;//航班状态
        public String terminal;//航站楼
        public String returnCode;
        public String returnMessage;
        public String cityName;
        public String location;
        public String locationLa;
        public String locationLo;
        public String planeNumber;
        public String locationBD;
        public String locationLaBD;
        public String locationLoBD;
        public String planDate;

        public String arrDate;//到达日期
        /**
         * Wildcard element type, so whoever reads the list must cast each element.
         */
        public List<?> flightList;//航班列表

        /**
         * Plain boolean that starts false and holds the selection state of this entry.
         */
        public boolean isSelected;
    }
}

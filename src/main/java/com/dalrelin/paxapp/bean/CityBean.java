package com.dalrelin.paxapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名：CityBean
 * 功能：城市信息实体类
 *
 */
public class CityBean implements Serializable{

    public String returnCode;
    public ArrayList<CityEntity> list;

    public static class CityEntity implements Serializable{

        public String cityName;
        public String cityId;
        public String code;
        public String status;// 是否支持叫车 Y：是 N：否 W：维护中
        public String sort;
        public String letter;
        public String testStatus;// Y：是 N：否
        public String citySpell;
        public List<AirportsEntity> airports;
        public String serviceStatus;//综合状态 Y：开启 N：关闭 W：维护中
        public String multiStatus;//多日租车状态	Y：开启	N：关闭	W：维护中
        public String centreLa;//中心点纬度
        public String centreLo;//中心点经度
        public String centreLaBD;
        public String centreLoBD;

        /**
         * Local flag that starts false.
         */
        public boolean isCurrentCity = false;

        /**
         * Cities compare equal by cityName alone, so two entries with the same name match even
         * when their cityId differs. Any other argument is not equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CityEntity)) return false;
            return cityName != null && cityName.equals(((CityEntity) o).cityName);
        }

        @Override
        public int hashCode() {
            return cityName != null ? cityName.hashCode() : 0;
        }

        public static class AirportsEntity implements Serializable{

            public String airportName;
            public String location;
            public String airportCode;
            public boolean isSelect;
            public String latitude;
            public String longitude;
            public String locationBD;
            public String latitudeBD;//百度维度
            public String longitudeBD;
            public String airportId;
        }
    }
}

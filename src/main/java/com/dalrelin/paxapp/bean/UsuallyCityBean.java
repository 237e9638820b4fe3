/*
 * Response listing a user's common cities, each entry with a display name and a numeric id, plus
 * the return code.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class UsuallyCityBean {


    /**
     * commonCity : [{"cityName":"青岛","cityId":888},{"cityName":"李沧区","cityId":23}]
     * returnCode : 200
     */

    public List<CommonCityEntity> commonCity;
    public String returnCode;

    public static class CommonCityEntity {
        /**
         * cityName : 青岛
         * cityId : 888
         */

        public String cityName;
        public int cityId;
    }
}

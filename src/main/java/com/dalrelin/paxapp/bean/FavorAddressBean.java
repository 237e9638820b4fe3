/*
 * Holds a return code and a list of favourite entries whose equality and hashing depend only on
 * poiId.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class FavorAddressBean{
    public String returnCode;
    public List<ListEntity> list;

    public static class ListEntity{
        public String poiId;
        public int addrId;

        /**
         * Two entries with poiId "A" are equal even when their addrId values differ; a null
         * argument or an object of another type gives false.
         */
        @Override
        public boolean equals(Object o) {
            if(o != null){
                if(this == o){
                    return true;
                }else {
                    if(o instanceof ListEntity){
                        ListEntity  e = (ListEntity) o;
                        return e.poiId.equals(this.poiId);
                    }else {
                        return false;
                    }
                }
            }else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return poiId == null ? 0 : poiId.hashCode();
        }
    }
}

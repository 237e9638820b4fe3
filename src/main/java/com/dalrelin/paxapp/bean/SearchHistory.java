/*
 * Holds a search history reply: a return code and a list of entries, each with ids, the search
 * text, a use count and create and update dates.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class SearchHistory {
    public String returnCode;

    public List<SearchListEntity> list;

    public static class SearchListEntity {
        public int cityId;
        public String createDate;
        public int customerId;
        public int searchHistoryId;
        public String searchInfo;
        public int times;
        public String updateDate;
    }
}

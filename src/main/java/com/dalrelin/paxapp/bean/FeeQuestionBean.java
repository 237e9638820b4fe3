/*
 * Holds a return code and a list of reasons, each with ids, paging numbers, status, sort order and
 * text.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class FeeQuestionBean{

    public String returnCode;

    public List<ReasonsBean> reasons;

    public static class ReasonsBean {
        public Object id;
        public int createBy;
        public Object createDate;
        public int updateBy;
        public Object updateDate;
        public int total;
        public int pageSize;
        public int pagerSize;
        public Object pagerUrl;
        public int status;
        public int sortNum;
        public int postId;
        public int configId;
        public int offset;
        /**
         * Declared with a wildcard type, so elements come out as Object.
         */
        public List<?> list;
        /**
         * Starts false for each new reason and is never set by code in this class.
         */
        public boolean selectedQuestionTag=false;
        public String objectionText;
    }
}

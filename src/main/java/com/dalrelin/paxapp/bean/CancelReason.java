/*
 * List of cancel reasons from the server; each entry has a reasonId, the reason text and a
 * selected flag starting false.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

/**
 * 类名：CancelReason
 * 功能：撤销原因实体类
 *
 */
public class CancelReason {

    public String returnCode;
    public List<ListEntity> list;

    public static class ListEntity {
        public int reasonId;
        public String reason;
        public boolean selected = false;
    }
}

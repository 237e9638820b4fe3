/*
 * Holds an order-dispatch reply: counts and times as strings, plus two lists of driver groups that
 * share the same id, name and count shape.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class PullOrder {

    public String returnCode;
    public String otherDrivers;
    public List<GroupsEntity> groups;
    public List<HadGroupsEntity> hadGroups;
    public String driversCount;
    public String waitTimes;
    public String remainingTimes;
    public String mainOrderId;

    public static class GroupsEntity {
        public int driverGroupId;
        public String driverGroupName;
        public int groupCount;
    }

    /**
     * Same fields as GroupsEntity but a separate type, so the two lists are not interchangeable.
     */
    public static class HadGroupsEntity {
        public int driverGroupId;
        public String driverGroupName;
        public int groupCount;

    }
}

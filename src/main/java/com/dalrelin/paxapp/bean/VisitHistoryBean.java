/*
 * Invitation history response with a return code, a total reward as an int, and one record per
 * invitee holding phone, reward and date as strings.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class VisitHistoryBean {

    /**
     * returnCode : 200
     * totalReward : 40
     */

    public String returnCode;
    public int totalReward;
    /**
     * reward : 20
     */

    public List<InvitationRecordsEntity> invitationRecords;

    public static class InvitationRecordsEntity {
        public String inviteePhone;
        public String reward;
        public String createDate;
    }
}

/*
 * Invitation page content from the server: return code, share link, titles, subtitles, image,
 * message and a QR code title, all kept as plain strings.
 */
package com.dalrelin.paxapp.bean;

public class VisitInfoBean {

    /**
     * returnCode : 200
     * inviteTitle :
     * inviteSubTitel : 送您一辆豪华车
     * inviteImage :
     * activityTitle :
     * activitySubTitle : 邀请好友，双方各得20元
     */

    public String returnCode;
    public String inviteURL;
    public String inviteTitle;
    public String inviteSubTitel;
    public String inviteImage;
    public String activityTitle;
    public String activitySubTitle;
    public String msg;
    public String QRCodeTitle;
}

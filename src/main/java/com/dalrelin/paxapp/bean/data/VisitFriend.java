package com.dalrelin.paxapp.bean.data;

/**
 * 好友分享成功之后的通知消息
 */
public class VisitFriend {

    /**
     * returnCode : 200
     * mark : 2:好友分享,3:猜你喜欢
     */

    public String returnCode;
    /**
     * mark is text; compare with "2" or "3" as strings.
     */
    public String mark;
}

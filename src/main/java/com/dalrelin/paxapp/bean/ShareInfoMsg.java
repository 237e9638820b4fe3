/*
 * Holds share title, description, link, icon and returnCode. Only getters exist, so nothing in
 * this class changes the fields once they are filled.
 */
package com.dalrelin.paxapp.bean;

/**
 * 分享内容(/passenger/share/shareInfoFromPost 的返回)
 */
public class ShareInfoMsg {
    private String returnCode;
    private String title;
    private String desc;
    private String url;
    private String icon;

    public String getReturnCode() {
        return returnCode;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}

/*
 * Version check response: return code, version number, forced update flag kept as a string,
 * download URL and memo.
 */
package com.dalrelin.paxapp.bean;

public class VersionResponseBean {

    /**
     * returnCode : 200
     * forcedUpdate : true
     * memo : 新版进入啊地级市
     */

    public String returnCode;
    public String versionNo;
    public String forcedUpdate;
    public String downloadUrl;
    public String memo;
}

/*
 * Pairs an offline flag with a title string, both supplied by the single constructor.
 */
package com.dalrelin.paxapp.bean.data;

public class ForceOfflineData {

    public ForceOfflineData(String title,boolean offline) {
        this.title = title;
        this.offline = offline;
    }

    public boolean offline;
    public String title;

}

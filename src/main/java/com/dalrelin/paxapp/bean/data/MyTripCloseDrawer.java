/*
 * Carries one boolean close flag, given through the only constructor.
 */
package com.dalrelin.paxapp.bean.data;

public class MyTripCloseDrawer {

    public MyTripCloseDrawer(boolean isClose) {
        this.isClose = isClose;
    }

    public boolean isClose;

}

/*
 * Carries one boolean close flag, given through the only constructor.
 */
package com.dalrelin.paxapp.bean.data;

public class CloseChooseCoupon {

    public boolean close;

    public CloseChooseCoupon(boolean close) {
        this.close = close;
    }
}

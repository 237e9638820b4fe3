/*
 * Carries one boolean close flag, given through the only constructor.
 */
package com.dalrelin.paxapp.bean.data;

public class CloseLogin {

    public boolean close;

    public CloseLogin(boolean close) {
        this.close = close;
    }
}

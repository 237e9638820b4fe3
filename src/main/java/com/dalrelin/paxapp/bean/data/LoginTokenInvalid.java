/*
 * Carries one return code set by the constructor, stored as an int, while other responses here
 * keep returnCode as a String.
 */
package com.dalrelin.paxapp.bean.data;

public class LoginTokenInvalid {
    public LoginTokenInvalid(int returnCode){
        this.returnCode=returnCode;
    }

    public int returnCode;
}

/*
 * Marks command 13, which checkBeginData reports as "LoginFail". Unlike its sibling protocols, its
 * getContentData returns null.
 */
package com.dalrelin.paxapp.socket.protocol;

public class LoginFailProtocol extends BaseProtocol {
    @Override
    public int getCmd() {
        return 13;
    }

    @Override
    public void parseBinary(byte[] data) {

    }

    @Override
    public byte[] getContentData() {
        return null;
    }
}

/*
 * Handles incoming command 5003 frames as raw text only. Its outgoing content is an empty array.
 */
package com.dalrelin.paxapp.socket.protocol;

public class OrderBindingSuccessProtocol extends BaseProtocol {
    @Override
    public int getCmd() {
        return 5003;
    }

    @Override
    public void parseBinary(byte[] data) {

    }

    @Override
    public byte[] getContentData() {
        return new byte[0];
    }
}

/*
 * Marks the connect acknowledgement, command 54, which checkBeginData reports as "ConnectSuccess".
 * It cannot produce outgoing content.
 */
package com.dalrelin.paxapp.socket.protocol;

public class ServerConnectAcknowledgementProtocol extends BaseProtocol {
    @Override
    public int getCmd() {
        return 54;
    }

    @Override
    public void parseBinary(byte[] data) {

    }

    @Override
    public byte[] getContentData() {
        throw new RuntimeException("no content for this protocol");
    }
}

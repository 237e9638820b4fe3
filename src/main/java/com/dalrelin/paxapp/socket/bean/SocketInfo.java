/*
 * Pairs a command number with a nested SocketData record of text fields, which includes a msgId.
 */
package com.dalrelin.paxapp.socket.bean;

public class SocketInfo {
    public int cmd;
    public SocketData data;

    public static class SocketData {
        public String title;
        public String body;
        public String speed;
        public String ping;
        public String nick;
        public String msgId;
    }
}

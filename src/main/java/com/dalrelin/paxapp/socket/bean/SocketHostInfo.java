/*
 * Holds a socket server address and port, both stored as strings, so callers must convert the port
 * themselves. Values come from the two-argument constructor or the setters. The no-argument
 * constructor leaves both null until they are set.
 */
package com.dalrelin.paxapp.socket.bean;

public class SocketHostInfo {
    private String socketHostAddress;
    private String socketHostPort;

    public String getSocketHostAddress() {
        return socketHostAddress;
    }

    public void setSocketHostAddress(String socketHostAddress) {
        this.socketHostAddress = socketHostAddress;
    }

    public String getSocketHostPort() {
        return socketHostPort;
    }

    public void setSocketHostPort(String socketHostPort) {
        this.socketHostPort = socketHostPort;
    }

    public SocketHostInfo(String socketHostAddress, String socketHostPort) {
        this.socketHostAddress = socketHostAddress;
        this.socketHostPort = socketHostPort;
    }

    public SocketHostInfo() {
    }
}

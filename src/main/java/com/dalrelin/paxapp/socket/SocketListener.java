/*
 * Callbacks for socket messages routed by command, and for connection-status changes.
 */
package com.dalrelin.paxapp.socket;

import com.dalrelin.paxapp.socket.protocol.Protocol;

public interface SocketListener {
    public void onDataReceived(Protocol p);
    public void onConnectionStatusChanged(String newStatus);
}

/*
 * Carries the msgId that an acknowledgement frame sends as its data.
 */
package com.dalrelin.paxapp.socket.bean;

public class AcknowledgementMessageParameters {
    public String msgId;
}

/*
 * Serializable message record that links a message id, its content and its status to a booking
 * user and an order.
 */
package com.dalrelin.paxapp.busbean;

import java.io.Serializable;

public class BusMessageBean implements  Serializable {

    public String createDate;
    public int messageId;
    public String messageContent;
    public int status;
    public int bookingUserId;
    public int orderId;
    public String orderNo;
}

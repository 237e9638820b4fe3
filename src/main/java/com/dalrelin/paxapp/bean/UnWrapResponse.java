/*
 * Holds a return code that starts as an empty string and a text message that starts null.
 */
package com.dalrelin.paxapp.bean;

public class UnWrapResponse {
	public String returnCode = "";
	public String returnTextMessage;
}

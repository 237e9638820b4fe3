package com.dalrelin.paxapp.socket.protocol;

import android.util.Log;

import java.io.Serializable;

/**
 * Basic protocol message
 */
public abstract class BaseProtocol implements Protocol, Serializable {

	// message content in string format
	protected String msg;

	/**
	 * get the message content
	 */
	@Override
	public String getMessage() {

		return msg;
	}

	/**
	 * transform the byte array to string 
	 */
	@Override
	public void parseMessage(byte[] data) {

		msg = new String(data);

		Log.e("BaseProtocol",msg);
	}
}

package com.dalrelin.paxapp.socket.protocol;

/**
 * 
 * Socket基础协议接口
 * 
 */
public interface Protocol {
	/**
	 * Bits sequence of the content 
	 * @param bin
	 */
	public void parseBinary(byte[] bin);
	
	/**
	 * Parse the message content
	 */
	public void parseMessage(byte[] bin);
	
	/**
	 * Get message content
	 */
	public String getMessage();
	
	/**
	 * Get command number
	 */
	public int getCmd();

	/**
	 * get ContentData
	 */
	public byte[] getContentData();


}

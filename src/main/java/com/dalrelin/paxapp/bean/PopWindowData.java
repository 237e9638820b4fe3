/*
 * Plain holder for one pop-up window entry, with a type code, text, a local image int, an image
 * URL and an enabled flag.
 */
package com.dalrelin.paxapp.bean;

public class PopWindowData{
	public int type;
	public int img;
	public String text;
	public String imgurl;
	public boolean enable;
	
	/**
	 * Arguments come with text before img, unlike the field order.
	 */
	public PopWindowData(int type, String text, int img, String imgurl, boolean enable) {
		super();
		this.type = type;
		this.enable = enable;
		this.imgurl = imgurl;
		this.img = img;
		this.text = text;
	}
	public PopWindowData() {
		super();
	}
}

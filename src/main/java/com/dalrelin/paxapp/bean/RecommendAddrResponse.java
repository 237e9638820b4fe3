/*
 * Holds recommended spots, each with a name, an int distance and a location string; returnCode is
 * an int here, not a string.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class RecommendAddrResponse {

	public int returnCode;

	public List<SpotsBean> spotList;

	public static class SpotsBean {
		public String name;
		public int distance;
		public String location;

	}
}

/*
 * Holds an ads query reply; both lists start empty, so they are non-null unless a field is
 * reassigned.
 */
package com.dalrelin.paxapp.bean;

import java.util.ArrayList;

public class QueryAdsResponse {
	
	public String returnCode;
	public ArrayList<AdImaListEntity> imgList = new ArrayList<AdImaListEntity>();
	public ArrayList<PollAds> pollAds = new ArrayList<PollAds>();

	public static class PollAds {
		public String ad;
	}
}

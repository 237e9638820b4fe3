/*
 * Holds a multi-day order creation reply; every field starts as an empty string, so unset values
 * are empty rather than null until assigned.
 */
package com.dalrelin.paxapp.bean;

public class SeveralDaysOrderResponse {
	public String returnCode = "";
	public String multiOrderId = "";
	public String serviceTypeId = "";
	public String multiOrderNo = "";

	public String authorizeQuota = "";
	public String restrictedHours = "";
	public String cancelCount = "";

	public String msg = "";
}

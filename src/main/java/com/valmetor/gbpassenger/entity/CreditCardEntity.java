/*
 * Serializable holder for one bank card's public string fields, each starting empty; error() marks
 * a failed result by setting returnCode to "999".
 */
package com.valmetor.gbpassenger.entity;

import java.io.Serializable;

/**
 * 银行卡实体类
 */
public class CreditCardEntity implements Serializable {
	private static final long serialVersionUID = -7210329840638059262L;
	public String c_bankToken = "";
	public String c_storableCardNo = "";
	public String c_returnTextMessage = "";
	public String c_bank_logo="";
	public String c_bank_name = "";
	public String c_cardId = "";
	public String returnCode = "";

	/**
	 * 返回码设定
	 */
	public void error() {
		returnCode = "999";
	}
}

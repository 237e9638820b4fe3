/*
 * Serializable holder for an amount string and returnCode; error() sets returnCode to "999".
 */
package com.valmetor.gbpassenger.entity;

import java.io.Serializable;

/**
 * 可开发票金额实体类
 */
public class InvoiceAmountEntity implements Serializable {

	private static final long serialVersionUID = -8338061202854695229L;

	public String returnCode = "";
	public String amount = "";

	public void error() {
		returnCode = "999";
	}
}

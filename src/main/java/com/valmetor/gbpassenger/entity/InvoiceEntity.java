/*
 * Serializable holder for one invoice record whose fields are all public and start as 0 or an
 * empty string, so an unfilled record holds no null strings. Amounts are kept as strings rather
 * than numbers, and InvoiceListEntity collects these records in its listEntity. The
 * express/expressNo pair is separate from i_express and i_number, so each one must be set on its
 * own.
 */
package com.valmetor.gbpassenger.entity;

import java.io.Serializable;

/**
 * 发票实体类
 */
public class InvoiceEntity implements Serializable {

	private static final long serialVersionUID = 6013575344466722835L;

	public int i_id = 0;
	public String i_title = "";
	public String i_phone = "";
	public int i_status = 0;
	public String i_createDate = "";
	public String i_customerId = "";
	public String i_amount = "";
	public String i_content = "";
	public String i_address = "";
	public String i_postCode = "";
	public String i_addressee = "";
	public String i_areaAddress = "";
	public String i_express = "";
	public String i_number = "";
	public String i_theRestAmount = "";
	public int i_invoiceType = 0;
	public String i_email = "";
	public String express = "";
	public String expressNo = "";
	public int i_count = 0;
	public String i_taxpayerIdentificationNumber = "";
	public String i_registeAddress = "";
	public String i_registePhone = "";
	public String i_openBank = "";
	public String i_bankAccount = "";

}

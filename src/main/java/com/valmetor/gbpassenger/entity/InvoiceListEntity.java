/*
 * Serializable page of InvoiceEntity records with a pagetotal count; listEntity starts as an empty
 * list, and error() sets returnCode to "999".
 */
package com.valmetor.gbpassenger.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发票列表实体类
 */
public class InvoiceListEntity implements Serializable {
	private static final long serialVersionUID = 5258045387019200249L;
	public int pagetotal = 0;
	public List<InvoiceEntity> listEntity = new ArrayList<InvoiceEntity>();
	// returnCode
	// 999 错误
	public String returnCode = "";

	/**
	 * 返回码设置
	 */
	public void error() {
		returnCode = "999";
	}
}

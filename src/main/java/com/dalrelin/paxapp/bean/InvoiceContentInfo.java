/*
 * Holds one invoice content type as a display name and its id.
 */
package com.dalrelin.paxapp.bean;

public class InvoiceContentInfo {
    public String typeName;
    public String typeId;
}

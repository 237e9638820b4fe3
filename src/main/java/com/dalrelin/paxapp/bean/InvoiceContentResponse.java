/*
 * Carries a return code and the list of invoice content types, both starting empty rather than
 * null.
 */
package com.dalrelin.paxapp.bean;

import java.util.ArrayList;
import java.util.List;

public class InvoiceContentResponse {
    public String returnCode = "";
    public List<InvoiceContentInfo> typeList = new ArrayList<InvoiceContentInfo>();
}

/*
 * Reply holder whose returnCode starts as "" and whose list starts as an empty ArrayList, so
 * neither is null before being filled.
 */
package com.dalrelin.paxapp.bean;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAddressResponse {

    public String returnCode="";
    public List<FavoriteAddressInfo> list = new ArrayList<>();


}

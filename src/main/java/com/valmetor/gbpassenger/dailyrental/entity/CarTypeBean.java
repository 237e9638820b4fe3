/*
 * Response wrapper that pairs a success flag and error text with a list of car types.
 */
package com.valmetor.gbpassenger.dailyrental.entity;

import java.util.ArrayList;
import java.util.List;

public class CarTypeBean {

    public boolean success = false;
    public String errorMessage = "";
    public List<CarType> carTypes = new ArrayList<CarType>();

}

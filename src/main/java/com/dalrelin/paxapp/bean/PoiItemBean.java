/*
 * Declares an empty class that holds no fields or behaviour.
 */
package com.dalrelin.paxapp.bean;

public class PoiItemBean {
}

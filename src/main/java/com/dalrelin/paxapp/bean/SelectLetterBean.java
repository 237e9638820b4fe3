/*
 * Pairs a letter spelling with a selection flag that starts false.
 */
package com.dalrelin.paxapp.bean;

public class SelectLetterBean {
    public String spell;
    public boolean isSelect = false;//是否被选择
}

/*
 * Carries either a count or a message flag; each constructor sets only one, leaving the other at 0
 * or false.
 */
package com.dalrelin.paxapp.bean.data;

/**
 * 当前是否有消息 true 红点
 */
public class CurrentRedMessage {
    public int count = 0;
    public CurrentRedMessage(int count){
        this.count=count;
    }
    public CurrentRedMessage(boolean isMessage){
        this.isMessage=isMessage;
    }
    public boolean isMessage;
}

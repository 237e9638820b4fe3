/*
 * Holds a single trip count, set through the only constructor.
 */
package com.dalrelin.paxapp.bean.data;

public class BussinessTripCount {
    public BussinessTripCount(int count){
        this.count=count;
    }
    public int count;
}

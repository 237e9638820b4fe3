package com.dalrelin.paxapp.bean;

import java.io.Serializable;

/**
 * 类名：BindingCardCountEntity
 * 功能：绑卡数bean
 *
 */
public class BindingCardCountEntity implements Serializable {

    public String returnCode = "";
    public int count = 0;
    /**
     * 错误处理
     */
    public void error() {
        // Replaces returnCode with the fixed code "999" and leaves count as it is, 0 unless
        // already set.
        this.returnCode = "999";
    }

}

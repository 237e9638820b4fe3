/*
 * Holds process-wide socket state in a static flag; the class is never instantiated.
 */
package com.dalrelin.paxapp.socket.util;

/**
 * socket相关的全局状态
 */
public class SocketConst {

    /**
     * 长连接是否已连接
     */
    public static boolean isSocketConnetc = false;

    private SocketConst() {
    }
}

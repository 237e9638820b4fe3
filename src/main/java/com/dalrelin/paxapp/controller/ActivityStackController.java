/*
 * Cannot be instantiated; the static destroy has an empty body.
 */
package com.dalrelin.paxapp.controller;

/**
 * Activity 栈控制;页面销毁时调用,当前无需清理的内容
 */
public class ActivityStackController {

    private ActivityStackController() {
    }

    public static void destroy() {
    }
}

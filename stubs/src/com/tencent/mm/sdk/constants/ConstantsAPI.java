package com.tencent.mm.sdk.constants;

/**
 * Stand-in for the WeChat pay SDK (a billing service that cannot be had here): the command type
 * of a pay request and its answer.
 */
public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}

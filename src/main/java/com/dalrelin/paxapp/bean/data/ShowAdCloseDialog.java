/*
 * Carries one boolean close flag, supplied by the only constructor.
 */
package com.dalrelin.paxapp.bean.data;

/**
 * 下单页面短信验证窗口是否显示
 */
public class ShowAdCloseDialog {
    public boolean close;

    public ShowAdCloseDialog(boolean close) {
        this.close = close;
    }
}

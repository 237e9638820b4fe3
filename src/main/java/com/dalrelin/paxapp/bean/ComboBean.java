package com.dalrelin.paxapp.bean;

/**
 * 类名：ComboBean
 * 功能：多日租车套餐实体类
 *
 */
public class ComboBean {

    public String title;//套餐标题
    /**
     * Plain text pair with no parsing or defaults; both fields start null.
     */
    public String explain;//套餐说明
}

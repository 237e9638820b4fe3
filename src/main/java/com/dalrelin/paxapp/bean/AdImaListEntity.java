package com.dalrelin.paxapp.bean;

/**
 * 类名：AdImaListEntity
 * 功能：广告图实体类
 *
 */
public class AdImaListEntity {
    /**
     * All three start as empty strings rather than null until assigned.
     */
    public String imgSrc = "";//广告url
    public String href = "";
    public String title = "";//广告题目
}

package com.dalrelin.paxapp.bean.data;

/**
 * 发现服务过来的消息
 */
public class DiscountMessage {
}

package cn.sharesdk.wechat.friends;

/**
 * Stand-in for the ShareSDK share library (not served by any registry): the name of the
 * 微信好友 share target.
 */
public class Wechat {

    public static final String NAME = "Wechat";
}

package cn.sharesdk.wechat.moments;

/**
 * Stand-in for the ShareSDK share library (not served by any registry): the name of the
 * 微信朋友圈 share target.
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}

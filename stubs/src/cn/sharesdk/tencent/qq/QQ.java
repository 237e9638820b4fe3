package cn.sharesdk.tencent.qq;

/**
 * Stand-in for the ShareSDK share library (not served by any registry): the name of the
 * QQ share target.
 */
public class QQ {

    public static final String NAME = "QQ";
}

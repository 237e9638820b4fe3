/*
 * Turns links into in-app screens. The static block registers every UriDefine except NONE in a
 * UriMatcher under one authority, using the constant's ordinal as the match code, so a match
 * result indexes straight back into UriDefine.values(). The Uri overload of handleWebClick copies
 * query parameters into extras and opens the matched screen. With handleAll it opens unmatched
 * http(s) links in WebViewActivity instead. The String overload maps bare page names. Both
 * overloads start screens through open, which chooses between a plain start and a start for
 * result.
 */
package com.dalrelin.paxapp.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valmetor.gbpassenger.CreditCardActivity;
import com.valmetor.gbpassenger.PaxApp;
import com.valmetor.gbpassenger.activity.CouponAty;
import com.dalrelin.paxapp.activity.AccountActivity;
import com.dalrelin.paxapp.activity.MySelfTripActivity;
import com.dalrelin.paxapp.activity.PostPayActivity;
import com.dalrelin.paxapp.activity.VisitFriendActivity;
import com.dalrelin.paxapp.activity.WebViewActivity;
import com.dalrelin.paxapp.helper.IntentUtil;
import com.dalrelin.paxapp.helper.NoProguard;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebSchemeRedirect implements NoProguard {
    private static final String OPENURL_AUTHORITY = "carhail.example";
    public static String PATHPREFIX = "gbpassenger://" + OPENURL_AUTHORITY + "/";
    /**
     * Finds the first "/" followed by digits; for "/order/123/x", group 1 is "123".
     */
    private static final Pattern ID_PATTERN = Pattern.compile("/(\\d+)");
    /**
     * An unmatched URI returns NO_MATCH (-1), which handleWebClick maps to NONE.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // 常见页面，内部定义
        for (UriDefine uri : UriDefine.values()) {
            if (uri != UriDefine.NONE)
                addURICompatible(uri.authority, uri.path, uri.ordinal());
        }
    }

    /**
     * One leading "/" is removed so that "/coupon" and "coupon" register the same path.
     */
    private static void addURICompatible(String authority, String path, int code) {
        if (path != null && path.charAt(0) == '/') {
            path = path.substring(1);
        }

        URI_MATCHER.addURI(authority, path, code);
    }

    private WebSchemeRedirect() {
    }

    /**
     * Match codes are ordinals, so the order of the constants is the code mapping. A new constant
     * also needs a case in handleWebClick, or it falls into the default branch.
     */
    private enum UriDefine {
        NONE(null), ACCOUT("account"), CREDITCARD("creditCard"), MYTRIP("mytrip"),
        COUPON("coupon"),VISITFRIEND("inviteFriends"), POSTPAY("postPay");
        final String path;
        final String authority;

        UriDefine(String path) {
            this.path = path;
            this.authority = OPENURL_AUTHORITY;
        }
    }

    public static boolean handleWebClick(Activity activity, Uri webUrl, Bundle extras, boolean handleAll) {
        if (extras == null) {
            extras = new Bundle();
        }
        boolean isSameSchemed = true;
        // 链接的参数交给打开的页面(如 postPay 的 custom_id)
        if (webUrl.isHierarchical()) {
            // This loop runs only for hierarchical URIs, because getQueryParameterNames throws for
            // opaque ones such as "mailto:x".
            for (String key : webUrl.getQueryParameterNames()) {
                extras.putString(key, webUrl.getQueryParameter(key));
            }
        }
        // 从网页跳转过来的
        extras.putBoolean("fromOutSide",true);

        int webType = URI_MATCHER.match(webUrl);
        UriDefine uriDefine = UriDefine.NONE;
        // The range check keeps -1 and any unknown code on NONE instead of indexing out of bounds.
        if (webType >= 0 && webType < UriDefine.values().length) {
            uriDefine = UriDefine.values()[webType];
        }
        switch (uriDefine) {
            case ACCOUT:
                open(activity, AccountActivity.class, false, extras);
                break;
            case CREDITCARD:
                open(activity, CreditCardActivity.class,false, extras);
                break;
            case COUPON:
                open(activity, CouponAty.class,false, extras);
                break;
            case VISITFRIEND:
                open(activity, VisitFriendActivity.class,false, extras);
                break;
            //自由行
            case MYTRIP:
                open(activity, MySelfTripActivity.class, false, extras);
                break;
            case POSTPAY:
                // customerId is turned into a String for the comparison. A missing custom_id never
                // equals it, so nothing opens.
                if (TextUtils.equals("" +  PaxApp.instance.userBean.customerId, extras.getString("custom_id"))){
                    open(activity, PostPayActivity.class, false, extras);
                }
                break;
            default:
                if (handleAll) {
                    try {
                        String webUrlStr = webUrl.toString();
                        // Parsing with URL rejects malformed links, and those return false as if
                        // unmatched.
                        if (webUrlStr.startsWith("http") || webUrlStr.startsWith("https")) {
                            // validates the URL; throws MalformedURLException if invalid
                            URL url = new URL(webUrlStr);
                            extras.putString("url", webUrlStr);
                            open(activity, WebViewActivity.class, false, extras);
                        } else {
                            isSameSchemed = false;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        isSameSchemed = false;
                    }
                } else {
                    isSameSchemed = false;
                }
                break;
        }

        return isSameSchemed;
    }

    /**
     * Returns the first digit run after a slash in the path, or null when there is none.
     */
    private static String getIdFromPath(Uri uri) {
        Matcher matcher = ID_PATTERN.matcher(uri.getPath());

        if (matcher.find()) {
            return matcher.group(1);
        }

        return null;
    }

    /**
     * @return 返回true表示来自支持的scheme
     */
    public static boolean handleWebClick(Activity activity, String webUrl, Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        boolean isSameSchemed = true;
        Intent jumpIntent = new Intent();
        // Names must match exactly and case-sensitively. "mytrip" and "postPay" are not handled
        // here. A null webUrl throws NullPointerException, because switching on a null String
        // does.
        switch (webUrl) {
            //账户
            case "account":
                open(activity, AccountActivity.class, false , extras);
                break;
            //已授权的支付方式
            case "creditCard":
                open(activity, CreditCardActivity.class,false, extras);
                break;
            //我的优惠
            case "coupon":
                open(activity, CouponAty.class ,false,extras);
                break;
            //我的朋友
            case "inviteFriends":
                open(activity, VisitFriendActivity.class,false,extras);
                break;
            default:
                isSameSchemed = false;
                break;
        }
        return isSameSchemed;
    }

    /**
     * A "REQUEST_CODE" entry in extras makes the start a start-for-result with that code. Without
     * it, or with null extras, a plain redirect is used.
     */
    private static void open(Context context, Class<?> clazz, boolean anim, Bundle extras) {
        if (extras != null && extras.containsKey("REQUEST_CODE")) {
            int requestCode = extras.getInt("REQUEST_CODE");
            IntentUtil.redirectForResult(context, clazz, anim, extras, requestCode);
        } else {
            IntentUtil.redirect(context, clazz, anim, extras);
        }
    }
}

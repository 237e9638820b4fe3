package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK share library (not served by any registry; sharing goes to other
 * apps, none of which is installed here).
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform();
    }
}

package cn.sharesdk.onekeyshare;

import android.content.Context;

/**
 * Stand-in for the ShareSDK one-key share panel (not served by any registry). No share target
 * app is installed here, so the panel takes the content and shows nothing.
 */
public class OnekeyShare {

    public OnekeyShare() {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setPlatform(String platform) {
    }

    public void show(Context context, int type) {
    }
}

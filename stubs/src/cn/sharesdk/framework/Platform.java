package cn.sharesdk.framework;

/**
 * Stand-in for the ShareSDK share library (not served by any registry): a share target app.
 * None is installed here, so no client is valid.
 */
public class Platform {

    Platform() {
    }

    public boolean isClientValid() {
        return false;
    }
}

package android.support.mymultidex;

import android.content.Context;

/**
 * Stand-in for the app's multidex loader (not served by any registry): on the JVM every class is
 * already on the class path, so there is nothing to load.
 */
public class MultiDex {

    public static void install(Context context) {
    }
}

// Stand-in for ShareSDK: shares go through the platform chooser, so there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Does nothing here, unlike ShareSDK, which initialises with the app key.
     */
    public static void initSDK(Context context, String appKey) {
    }
}

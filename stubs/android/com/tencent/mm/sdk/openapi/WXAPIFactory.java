// Stand-in for the WeChat SDK factory; remembers the app id last registered.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static String lastRegisteredAppId;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                lastRegisteredAppId = id;
                // Always true in this stub, unlike the WeChat SDK, which can answer false.
                return true;
            }
        };
    }
}

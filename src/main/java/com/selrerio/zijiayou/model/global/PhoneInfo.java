/*
 * Returns the app's versionName from the package manager, or an empty string if the lookup fails.
 */
package com.selrerio.zijiayou.model.global;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 手机及应用信息
 */
public class PhoneInfo {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

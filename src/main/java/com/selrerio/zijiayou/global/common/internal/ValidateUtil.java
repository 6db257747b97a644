/*
 * Reports whether every permission result is PERMISSION_GRANTED and stops at the first one that is
 * not. Passing no results at all returns true.
 */
package com.selrerio.zijiayou.global.common.internal;

import android.content.pm.PackageManager;

/**
 * 权限验证工具类
 */
public class ValidateUtil {
    public static boolean verifyGrants(int... grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Takes an activity at construction and keeps no reference to it.
 */
package com.selrerio.zijiayou.common;

import android.app.Activity;

/**
 * 状态栏管理器，状态栏颜色由StatusBarCompat设置
 */
public class SystemStatusManager {

    public SystemStatusManager(Activity activity) {
    }
}

/*
 * Static debug settings for the picker widgets: a log tag and an enable switch.
 */
package com.selrerio.zijiayou.global.widget.picker.common;

public class AppConfig {
    public static String DEBUG_TAG = "pickerdebug";
    public static boolean DEBUG_ENABLE = false;      //是否开启调试打印
}

/*
 * Sets the status bar color on Lollipop and newer, and does nothing on older versions. Both public
 * methods go through setColor, which turns off translucent status so the explicit color is drawn,
 * then replaces the decor view's system UI flags.
 */
package com.selrerio.zijiayou.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色设置
 */
public class StatusBarCompat {

    /**
     * 内容延伸到状态栏下面
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transparent when the background is hidden, otherwise black at alpha 0x40 (64 of 255,
            // about 25%). The layout flags let content draw under the bar.
            setColor(activity.getWindow(), hideStatusBarBackground ? Color.TRANSPARENT : 0x40000000,
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears the fullscreen layout flags that
            // translucentStatusBar may have set.
            setColor(activity.getWindow(), color, View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    private static void setColor(Window window, int color, int uiFlags) {
        // FLAG_TRANSLUCENT_STATUS would override setStatusBarColor, and the window paints the
        // color only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is on.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(uiFlags);
    }
}

/*
 * Scales a bitmap to exactly the given width and height with filtering, ignoring aspect ratio.
 */
package com.selrerio.zijiayou.global.util;

import android.graphics.Bitmap;

/**
 * 图片工具类
 */
public class BitmapUtil {

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}

package com.selrerio.zijiayou.model.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    /**
     * Decodes the image file at imgPath, downsampled by a power of two to fit about w x h.
     * Returns null when the path can't be decoded.
     */
    public static Bitmap ratio(String imgPath, float w, float h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while another halving would still reach w or h. For example,
        // 4000x3000 toward 1000x1000 gives 4 and decodes to about 1000x750.
        while (options.outWidth / (sample * 2) >= w || options.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(imgPath, options);
    }
}

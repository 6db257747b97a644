// Stand-in for NoHttp's BitmapBinary: a Bitmap sent as a PNG or JPEG file part.
package com.yolanda.nohttp;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

public class BitmapBinary extends Binary {

    private final Bitmap mBitmap;

    public BitmapBinary(Bitmap bitmap, String fileName) {
        super(fileName, isPng(fileName) ? "image/png" : "image/jpeg");
        mBitmap = bitmap;
    }

    private static boolean isPng(String fileName) {
        return fileName != null && fileName.toLowerCase().endsWith(".png");
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        mBitmap.compress(isPng(getFileName()) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
    }
}

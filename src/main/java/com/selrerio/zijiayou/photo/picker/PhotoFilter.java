/*
 * File filter used when scanning photo directories. It passes every directory, so scans can
 * recurse, and files with common image extensions, matched case-insensitively. Gifs pass only
 * while showGif is on, which is the default. It is Serializable so it can travel as an Intent
 * extra.
 */
package com.selrerio.zijiayou.photo.picker;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.Locale;

/**
 * 图片文件过滤：目录和图片文件通过，gif可选
 */
public class PhotoFilter implements FileFilter, Serializable {
    private boolean mShowGif = true;

    public static PhotoFilter build() {
        return new PhotoFilter();
    }

    public PhotoFilter showGif(boolean showGif) {
        mShowGif = showGif;
        return this;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        return file.isDirectory() || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".bmp") || name.endsWith(".webp") || (mShowGif && name.endsWith(".gif"));
    }
}

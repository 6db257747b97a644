/*
 * Hook the photo picker calls to draw the thumbnail of each grid cell.
 */
package com.selrerio.zijiayou.photo.imagloader;

import android.widget.ImageView;

/**
 * 图片选择器显示缩略图所用的加载器
 */
public interface ImageLoader {
    void displayImage(ImageView imageView, String path, int width, int height);
}

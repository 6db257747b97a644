/*
 * Loads a local image file into the view through Glide, resized to the requested width and height
 * and center-cropped to fill it.
 */
package com.selrerio.zijiayou.photo.imagloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 用Glide显示本地图片缩略图
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(ImageView imageView, String path, int width, int height) {
        Glide.with(imageView.getContext()).load(new File(path)).override(width, height).centerCrop().into(imageView);
    }
}

/*
 * Builder that collects photo-picker options and launches PhotoPickerActivity with them as Intent
 * extras. init stores the ImageLoader that the picker grid uses for thumbnails, along with a
 * default filter. load returns a fresh builder whose setters chain, and start sends every option.
 * The chosen paths come back to the caller's onActivityResult under the given request code.
 */
package com.selrerio.zijiayou.photo;

import android.app.Activity;
import android.content.Intent;

import com.selrerio.zijiayou.photo.imagloader.ImageLoader;
import com.selrerio.zijiayou.photo.picker.PhotoFilter;

import java.util.ArrayList;

/**
 * 图片选择器入口：init设置加载器和默认过滤，load()配置后start打开选择页
 */
public class PhotoPicker {
    /**
     * PhotoPickerActivity's adapter reads this directly without a null check, so init must set it
     * before start.
     */
    static ImageLoader sLoader;
    private static PhotoFilter sFilter;
    /**
     * This is captured when the builder is created, so init must run before load for the default
     * filter to apply; otherwise a filter that shows gifs is used.
     */
    private PhotoFilter mFilter = sFilter != null ? sFilter : PhotoFilter.build();
    private int mColumns = 3;
    private boolean mShowCamera = true;
    private boolean mMulti = true;
    private int mMaxPickSize = 9;
    private ArrayList<String> mSelectedPaths;

    public static void init(ImageLoader loader, PhotoFilter defaultFilter) {
        sLoader = loader;
        sFilter = defaultFilter;
    }

    public static PhotoPicker load() {
        return new PhotoPicker();
    }

    public PhotoPicker filter(PhotoFilter filter) {
        mFilter = filter;
        return this;
    }

    public PhotoPicker gridColumns(int columns) {
        mColumns = columns;
        return this;
    }

    public PhotoPicker showCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public PhotoPicker single() {
        mMulti = false;
        return this;
    }

    public PhotoPicker multi() {
        mMulti = true;
        return this;
    }

    public PhotoPicker maxPickSize(int maxPickSize) {
        mMaxPickSize = maxPickSize;
        return this;
    }

    public PhotoPicker selectedPaths(ArrayList<String> selectedPaths) {
        mSelectedPaths = selectedPaths;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_FILTER, mFilter);
        intent.putExtra(PhotoPickerActivity.EXTRA_COLUMNS, mColumns);
        intent.putExtra(PhotoPickerActivity.EXTRA_CAMERA, mShowCamera);
        intent.putExtra(PhotoPickerActivity.EXTRA_MULTI, mMulti);
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX, mMaxPickSize);
        intent.putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, mSelectedPaths);
        activity.startActivityForResult(intent, requestCode);
    }
}

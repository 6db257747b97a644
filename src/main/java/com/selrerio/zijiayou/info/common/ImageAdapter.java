/*
 * Pages through a set of image URLs, creating one ImageView per page and loading its picture
 * through ImageLoader. The updateData overloads replace the URL array and call
 * notifyDataSetChanged, and getCount reports its length. The constructor flag chooses between a
 * plain ImageView stretched with FIT_XY and a GestureImageView at wrap-content size.
 */
package com.selrerio.zijiayou.info.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrerio.zijiayou.global.widget.gesture.GestureImageView;
import com.selrerio.zijiayou.model.util.ImageLoader;

import java.util.List;

// 目前有两种类型展开
public class ImageAdapter extends PagerAdapter {
    private ImageLoader mImageLoader;
    private String[] mImage;
    private boolean mExpand = true; // true为扩展模式，false为放大模式


    public ImageAdapter(boolean expand) {
        mExpand = expand;
        mImageLoader = new ImageLoader();
    }

    public ImageAdapter() {
        this(true);
    }

    public void updateData(String[] image) {
        mImage = image;
        notifyDataSetChanged();
    }

    public void updateData(List<String> images) {
        // A null list and an empty list both clear the data, so getCount returns 0.
        if (images == null || images.size() == 0) {
            mImage = null;
        } else {
            mImage = new String[images.size()];
            for (int i = 0; i < images.size(); i++) {
                mImage[i] = images.get(i);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Wraps one URL in a one-element array; a null URL still gives one page, which instantiateItem
     * leaves blank.
     */
    public void updateData(String image) {
        String[] str = new String[1];
        str[0] = image;
        updateData(str);
    }

    @Override
    public int getCount() {
        return mImage == null ? 0 : mImage.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page is keyed by its own view, because instantiateItem returns the ImageView
        // itself.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv;
        if (mExpand) {
            iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            iv = new GestureImageView(container.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(params);
        }

        String img = mImage[position];
        // A null or empty URL skips loading, but the page view is still added.
        if (img != null && img.length() > 0) {
            mImageLoader.getImage(img, iv);
        }
        container.addView(iv);

        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

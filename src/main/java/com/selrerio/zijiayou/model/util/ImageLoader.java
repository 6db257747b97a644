/*
 * Loads images into ImageViews through the NoHttp request queue. Each request is paired with an
 * ImageResponse that tags the view with the requested URL. When the bitmap arrives, it is shown
 * only if the view's tag still matches, so a view reused for another image ignores late replies.
 * getImage can first rewrite the URL to a scaled CDN address.
 */
package com.selrerio.zijiayou.model.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selrerio.zijiayou.model.ModelBase;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class ImageLoader {


    public class ImageResponse implements OnResponseListener<Bitmap> {

        ImageView mImageView;
        String mImageUrl;
        private int mWidth;
        private int mHeight;


        /**
         * A size of 0 by 0 means no scaling was asked for.
         */
        public ImageResponse(ImageView imageView, String imageUrl){//default width&height = 0
            this(imageView, imageUrl, 0, 0);
        }
        public ImageResponse(ImageView imageView, String imageUrl, int width, int height) {
            mImageView = imageView;
            // Tagging at request time is what lets onSucceed detect that the view has since been
            // given another URL.
            mImageView.setTag(imageUrl);
            mImageUrl = imageUrl;
            mWidth = width;
            mHeight = height;
        }

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<Bitmap> response) {
            // A null bitmap leaves the view's current image unchanged; failures likewise do
            // nothing.
            if (mImageView == null || response.get() == null)
                return;
            String tag = (String) mImageView.getTag();
            if (tag == null || !tag.equals(mImageUrl))
                return;
            mImageView.setImageBitmap(response.get());
        }

        @Override
        public void onFailed(int what, Response<Bitmap> response) {
        }

        @Override
        public void onFinish(int what) {
        }
    }

    public void getImage(String imageUrl, ImageView imageView) {
        getImage(imageUrl, imageView, 0, 0);
    }
    public void getImageWithoutCache(String imageUrl, ImageView imageView) {
        Request<Bitmap> request = NoHttp.createImageRequest(imageUrl);
        // Using the URL as the cancel sign lets pending requests for this URL be cancelled by that
        // sign.
        request.setCancelSign(imageUrl);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        ModelBase.getRequestQueue().add(0, request, new ImageResponse(imageView, imageUrl));
    }

    public void getImage(String imageUrl, ImageView imageView, int width, int height) {
        // The scaled URL is used both for the request and for the view tag, so the tag check in
        // onSucceed compares against the rewritten address.
        imageUrl = getScaleImageUrl(imageUrl, width, height);
        Request<Bitmap> request = NoHttp.createImageRequest(imageUrl);
        request.setCancelSign(imageUrl);
        request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
        ModelBase.getRequestQueue().add(0, request, new ImageResponse(imageView, imageUrl, width, height));
    }

    // 按宽或高生成 cdn 缩放图地址
    private String getScaleImageUrl(String imageUrl, int width, int height) {
        // Width wins when both are set. With width 0 and height 120, each "app-api" in the URL
        // becomes "cdn" and "!mh120" is appended, while width 200 appends "!mw200"; with both zero
        // the URL is unchanged.
        if (width != 0 || height != 0) {
            int size = width == 0 ? height : width;
            String res = width == 0 ? "!mh" : "!mw";

            imageUrl = imageUrl.replace("app-api", "cdn") + res + String.valueOf(size);
        }
        return imageUrl;
    }
}

/*
 * Serves remote bitmaps from a process-wide map keyed by URL and fetches missing ones in the
 * background. getImage returns what the map holds, or null while a fetch runs. A miss starts one
 * AsyncTask per URL, tracked in this instance's pending set. When the task ends on the main
 * thread, its result goes into the map and the listener is told to refresh, so the caller can ask
 * again and get the bitmap.
 */
package com.selrerio.zijiayou.model.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DownLoadImageModel {

    public interface GetImageListener {
        void notifyDataChange();
    }

    private GetImageListener mGetImageListener;
    private Set<String> mScheduled = new HashSet<>();
    /**
     * Static, so every instance shares these entries; mScheduled is per instance, so two instances
     * can fetch the same URL at once.
     */
    private static final Map<String, Bitmap> mHttpBitmapCache = new HashMap<>();
    private static final int IMAGE_CACHE_COUNT = 30;

    public DownLoadImageModel(GetImageListener listener) {
        mGetImageListener = listener;
    }

    public Bitmap getImage(String httpImage) {
        Bitmap bitmap = mHttpBitmapCache.get(httpImage);

        if (bitmap == null) {
            // A null stored under the key marks a fetch that already ended without a bitmap; it
            // returns null without retrying until the map is next cleared.
            if (mHttpBitmapCache.containsKey(httpImage)) {
                return null;
            }
            // Null or empty URLs are never fetched.
            if (httpImage != null && httpImage.length() > 0 && !mScheduled.contains(httpImage)) {
                mScheduled.add(httpImage);
                new DownloadImageTask(httpImage).execute();
            }
        }
        return bitmap;
    }

    private class DownloadImageTask extends AsyncTask<Bitmap, Void, Bitmap> {

        private String url;

        public DownloadImageTask(String url) {
            this.url = url;
        }

        /**
         * Any connection or decode error is swallowed and yields null; decodeStream also gives
         * null for bytes that are not an image.
         */
        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            Bitmap bitmap = null;
            URL myFileUrl;
            try {
                myFileUrl = new URL(url);
            } catch (MalformedURLException e) {
                return null;
            }

            try {
                HttpURLConnection conn = (HttpURLConnection) myFileUrl
                        .openConnection();
                // A stalled host fails the task after 10 s instead of holding the serial queue.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
            } catch (Exception e) {
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // When full, all 30 entries are dropped at once rather than only the oldest.
            if (mHttpBitmapCache.size() >= IMAGE_CACHE_COUNT) {
                mHttpBitmapCache.clear();
            }
            // A failed fetch stores null here, which getImage reads as a finished failure.
            mHttpBitmapCache.put(url, bitmap);
            mScheduled.remove(url);
            mGetImageListener.notifyDataChange();
        }

    }
}

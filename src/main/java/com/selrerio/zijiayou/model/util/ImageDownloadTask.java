/*
 * Downloads one image URL on a background thread, keeps the raw bytes in storage and hands the
 * decoded bitmap to a listener. The whole response is read into memory and saved under the
 * listener's storage key, or under a key the listener's key maker builds from the URL, before it
 * is decoded. onPostExecute reports the bitmap, or null on any failure, on the main thread.
 */
package com.selrerio.zijiayou.model.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    private DownloadListener mListener;

    public interface DownloadListener {
        StorageKey getStorageKey();
        StorageKey.KeyMaker getKey();
        void onDownloadFinish(Bitmap image);
    }

    public ImageDownloadTask(DownloadListener listener) {
        mListener = listener;
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        // Only the first argument is used; the task expects exactly one URL.
        String imageUrl = args[0];
        try {
            URL url = new URL(imageUrl);

            URLConnection conection = url.openConnection();
            conection.connect();
            InputStream input = conection.getInputStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            try {
                while ((n = input.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                }
            } finally {
                input.close();
            }
            byte[] data = output.toByteArray();

            // Saving comes before decoding, so bytes that are not a valid image are still stored
            // while the returned bitmap is null.
            StorageKey key = mListener.getStorageKey();
            if (key == null) {
                key = mListener.getKey().createKey(String.valueOf(imageUrl));
            }
            StorageFactory.saveBytesData(key, data);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            // Network, storage and listener errors alike end here, and the listener then receives
            // null.
            Log.w("download error: ", e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        mListener.onDownloadFinish(result);
    }
}

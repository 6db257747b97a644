/*
 * Keeps one image whose URL is stored persistently. load reads the saved URL and updateImageUrl
 * saves a new one, and both then take the image bytes from storage or start an ImageDownloadTask
 * for them. The listener hears only about non-null images, either at once from stored bytes or
 * when the download ends.
 */
package com.selrerio.zijiayou.model.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;

public abstract class StorageImageModel extends ModelBase implements ImageDownloadTask.DownloadListener {

    public interface StorageImageListener extends ModelListener {
        void onLoadImageSuccess(Bitmap image);
    }

    private String mUrl;
    private Bitmap mImage;

    public StorageImageModel(StorageImageListener listener) {
        super(listener);
    }

    abstract protected StorageKey.KeyMaker getDataKey();

    /**
     * Key under which the image URL itself is saved.
     */
    abstract protected StorageKey getUrlKey();

    public void load() {
        mUrl = StorageFactory.loadData(getUrlKey());
        if (mUrl == null || mUrl.length() == 0) {
            return;
        }
        downLoadImage(mUrl);
        notifyChange();
    }

    protected void updateImageUrl(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        // The same URL is not fetched again; the listener just gets the current image, if any.
        if (url.equals(mUrl)) {
            notifyChange();
            return;
        }
        mUrl = url;
        save();
        downLoadImage(mUrl);
        notifyChange();
    }

    private void save() {
        StorageFactory.saveData(getUrlKey(), mUrl);
    }

    private void downLoadImage(String url) {
        // Mirrors the key choice ImageDownloadTask makes, with getKey returning getDataKey, so
        // bytes the task saves are found here on the next load.
        StorageKey key = getStorageKey();
        if (key == null) {
            // With neither key available, nothing is loaded and the previous image stays.
            if (getDataKey() != null) {
                key = getDataKey().createKey(url);
            } else {
                return;
            }
        }
        byte[] data = StorageFactory.loadBytesData(key);
        if (data != null) {
            mImage = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            // The image held is for the old URL, so none is shown until the download ends.
            mImage = null;
            new ImageDownloadTask(this).execute(url);
        }
    }

    private void notifyChange() {
        StorageImageListener listener = (StorageImageListener) mListener;
        if (mImage != null) {
            listener.onLoadImageSuccess(mImage);
        }
    }

    @Override
    public StorageKey.KeyMaker getKey() {
        return getDataKey();
    }

    @Override
    public void onDownloadFinish(Bitmap image) {
        mImage = image;
        // A failed download gives null, so the listener is not called.
        notifyChange();
    }
}

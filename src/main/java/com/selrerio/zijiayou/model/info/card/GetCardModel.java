/*
 * Fetches the card image URL through the "get_ad" action with id 1, stores that URL, and delivers
 * the decoded image to a GetCardListener. Images are cached under a key built from the URL: a
 * stored image is decoded at once, and a missing one is downloaded on a background task. load()
 * restores the last saved URL, and a reply acts only when its URL differs from the current one.
 * The listener can be called twice for one URL, first with the cached bitmap or null, then with
 * the download result.
 */
package com.selrerio.zijiayou.model.info.card;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class GetCardModel extends ModelBase {
    public interface GetCardListener extends ModelListener {
        void onSuccess(Bitmap bitmap);
    }

    /**
     * Last known image URL; each reply is compared against it to skip repeat work.
     */
    private String mUrl;
    /**
     * Most recent decoded card image; null until a cache hit or a download sets it.
     */
    private Bitmap mCard;

    public GetCardModel(GetCardListener listener) {
        super(listener);
    }

    public void getCard(){
        Data data = new Data();
        data.put("action", "get_ad");
        data.put("id", "1");
        send( "get_ad", data, "get_ad", NetType.Get);
    }

    public void load() {
        mUrl = StorageFactory.loadData(StorageKey.CARD_IDS);
        // Nothing is reported when no URL has been saved yet.
        if(mUrl != null && mUrl.length() != 0) {
            downLoadImage(mUrl);
            // When the image must be downloaded, this reports the earlier mCard, which may be
            // null; onPostExecute reports again later.
            notifyChange();
        }
    }

    private void downLoadImage(String url) {
        // The cache key is made from the full URL, so a changed URL looks up a different entry.
        StorageKey key = StorageKey.CARD_IMAGE.createKey(url);
        byte[] data = StorageFactory.loadBytesData(key);
        if(data != null) {
            mCard = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            DownloadTask task = new DownloadTask();
			task.execute(url);
        }
    }

    private void save() {
        StorageFactory.saveData(StorageKey.CARD_IDS, mUrl);
    }

    private void notifyChange() {
        GetCardListener listener = (GetCardListener)mListener;
        listener.onSuccess(mCard);
    }

    @Override
    protected void onSuccess(String token, Data data) {
        String url = data.getString("image");
        // url.equals(null) is false, so the first reply after construction proceeds even when
        // load() was never called.
        if(!url.equals(mUrl)) {
            mUrl = url;
            // The URL is saved before the image is fetched, so a later load() knows the URL even
            // if the download fails.
            save();
            downLoadImage(mUrl);
            notifyChange();
        }
    }

	private class DownloadTask extends AsyncTask<String, Void, Bitmap> {

		/**
		 * Returns null on any failure; the bytes are cached before decoding, so later lookups for
		 * this URL hit the cache.
		 */
		protected Bitmap doInBackground(String... args) {
			String imageUrl = args[0];
			Bitmap bitmap = null;
			try {
				URL url = new URL(imageUrl);
				URLConnection conection = url.openConnection();
				conection.connect();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    try (InputStream input = url.openStream()) {
                        byte chunk[] = new byte[8192];
                        int got;
                        while ((got = input.read(chunk)) != -1) {
                            buffer.write(chunk, 0, got);
                        }
                    }
				byte data[] = buffer.toByteArray();
				StorageKey key = StorageKey.CARD_IMAGE.createKey(imageUrl);
				StorageFactory.saveBytesData(key, data);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (Exception e) {
				Log.w("card download error: ", e.toString());
			}
			return bitmap;
		}

        protected void onPostExecute(Bitmap bitmap) {
            // A failed download sets mCard to null and still notifies, so the listener may receive
            // null.
            mCard = bitmap;
            notifyChange();
        }
	}
}

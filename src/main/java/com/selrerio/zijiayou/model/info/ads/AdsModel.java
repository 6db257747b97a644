/*
 * Fetches the slider advertisements from the server and reports them to an AdsListener. Each ad's
 * text fields are cached through Kryo, and each image is cached as bytes. load() rebuilds the list
 * from that cache, while an "ads" reply replaces it. Both paths then fill missing bitmaps from
 * stored image bytes, start a background download for the rest, and notify the listener. The
 * scheduled list allows one download per ad id at a time, and each successful download notifies
 * again.
 */
package com.selrerio.zijiayou.model.info.ads;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class AdsModel extends ModelBase {
	public interface AdsListener extends ModelListener {
        void onSuccess(List<AdsItem> items);
    }

	/**
	 * Current ads handed to the listener; the same list object is passed on every notification.
	 */
	private List<AdsItem> mAdsItems = new ArrayList<>();
	/**
	 * Ads whose download is in flight; because AdsItem compares by id, a reply that recreates an
	 * item with the same id does not start a second download.
	 */
	private ArrayList<AdsItem> scheduled = new ArrayList<>();

	private final Kryo kryo = new Kryo();

	public AdsModel(AdsListener listener) {
		super(listener);
		// The custom serializer writes only the id and four strings, so cached ads come back
		// without bitmaps and must go through downloadAdImages.
		kryo.register(AdsItem.class, new AdsSerializer());
	}

	public void queryAds() {
        Data data = new Data();
        data.put("action", "get_slider");
        send("slider", data, "ads", NetType.Get);
    }

	public void load() {
		byte[] data = StorageFactory.loadBytesData(StorageKey.ADS_IDS);
		// With no cached bytes the current list is kept as it is, and the listener is still
		// notified, possibly with an empty list.
		if (data != null) {
			Input input = new Input(data);
			ArrayList<AdsItem> savedAds = kryo.readObject(input, ArrayList.class);

			mAdsItems.clear();
			mAdsItems.addAll(savedAds);
		}

		downloadAdImages(mAdsItems);

		notifyChanges();
	}

	@Override
	protected void onSuccess(String token, Data data) {
		// Only the "ads" token is handled; any other reply leaves the list untouched.
		if (!token.equals("ads")) return;

		mAdsItems.clear();
		for (int i = 0; i < data.size(); i++) {
			Data dataItem = data.getData(i);
			AdsItem item = new AdsItem();
			// A missing id becomes -1, so several such items would share one id, one image cache
			// key and one download slot.
			item.id = dataItem.getInt("id", -1);
			item.title = dataItem.getString("title");
			item.path = dataItem.getString("image");
			item.link = dataItem.getString("url");
			item.type = dataItem.getString("type");

			mAdsItems.add(item);
		}

		saveAds(); // Save for later reload

		// Download any advertisement images that are not loaded yet
		downloadAdImages(mAdsItems);

		// Notify subscribers of change
		notifyChanges();
	}

	private void notifyChanges() {
		if (mListener != null) {
			AdsListener listener = (AdsListener) mListener;
			listener.onSuccess(mAdsItems);
		}
	}

	private void saveAds() {
		// The buffer starts at 4096 bytes; a maximum of -1 lets Kryo grow it without limit, so
		// long lists still fit.
		Output output = new Output(4096, -1);
		kryo.writeObject(output, mAdsItems);
		byte[] bytes = output.toBytes();
		StorageFactory.saveBytesData(StorageKey.ADS_IDS, bytes);
	}

	private void downloadAdImages(List<AdsItem> ads) {
		for (AdsItem ad : ads) {
			if (ad.bitmap == null) {
				// Image bytes are cached per id, so an ad with id 7 uses the ADS_IMAGE key made
				// from "7"; a new image path under the same id still finds the old cached bytes.
				StorageKey key = StorageKey.ADS_IMAGE.createKey(String.valueOf(ad.id));
				byte[] bytes = StorageFactory.loadBytesData(key);
				if (bytes != null) {
					ad.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				}
			}

			// A bitmap still missing after the cache check needs a network fetch, unless one is
			// already scheduled for this id.
			if (ad.bitmap == null) {
				if (!scheduled.contains(ad)) {
					scheduled.add(ad);
					DownloadTask task = new DownloadTask();
					task.execute(ad);
				}
			}
		}
	}

	/**
	 * Downloads one ad image off the main thread, stores the raw bytes under the id key and
	 * decodes them; on failure the ad comes back with its bitmap still null.
	 */
	private class DownloadTask extends AsyncTask<AdsItem, Void, AdsItem> {

		protected AdsItem doInBackground(AdsItem... args) {
			AdsItem ad = args[0];
			if (ad.bitmap == null) {
				try {
					URL url = new URL(ad.path);
					URLConnection conection = url.openConnection();
					conection.connect();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    // The body is read in 8192-byte chunks until read returns -1.
                    try (InputStream input = url.openStream()) {
                        byte chunk[] = new byte[8192];
                        int got;
                        while ((got = input.read(chunk)) != -1) {
                            buffer.write(chunk, 0, got);
                        }
                    }
					byte data[] = buffer.toByteArray();

					StorageKey key = StorageKey.ADS_IMAGE.createKey(String.valueOf(ad.id));
					// The bytes are saved before decoding, so the next load() can decode them from
					// the cache without the network.
					StorageFactory.saveBytesData(key, data);

					ad.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				} catch (Exception e) {
					// Any error leaves the bitmap null; onPostExecute still removes the ad from
					// scheduled, so a later load() or reply can retry it.
					Log.w("Ad download error: ", e.toString());
				}
			}
			return ad;
		}

		protected void onPostExecute(AdsItem ad) {
			// Runs on the main thread, so the scheduled list is only touched there; listeners hear
			// only of successful downloads. A reply may have replaced the item meanwhile, so the
			// bitmap goes to the current item with the same id too.
			scheduled.remove(ad);
			if (ad.bitmap != null) {
				for (AdsItem item : mAdsItems) {
					if (item.equals(ad)) {
						item.bitmap = ad.bitmap;
					}
				}
				notifyChanges();
			}
		}
	}
}

/*
 * Supplies a device location to a listener using the AMap location client, with a cache shared by
 * all instances. getLocation answers at once from sLocation after a fix has succeeded; otherwise
 * it starts a one-shot locate whose callback is posted through mHandler. The handler either stores
 * the fix (updateLocation, then saveLocation through Kryo into storage) or falls back to
 * sLastLocation. sLastLocation is loaded from storage on construction or by getCacheLocation, and
 * defaults to fixed Beijing values when nothing was saved.
 */
package com.selrerio.zijiayou.model.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;
import com.selrerio.zijiayou.model.util.DigitsFloat;

public class LocationModel implements AMapLocationListener {

	public static interface LocationListener {
		void onGetLocation(Location location);
	}

    private Context mContext;
	private LocationListener mListener;
	private AMapLocationClient mClient;
	private AMapLocationClientOption mOption;
	private static Location sLocation;
	private static Location sLastLocation;

	public LocationModel(Context context, LocationListener listener) {
		mListener = listener;
        mContext = context;
		loadLocation();
	}

	/**
	 * Prefers this process's fix, then the stored or default one, loading it lazily; loadLocation
	 * leaves sLastLocation non-null, so this never returns null.
	 */
	public static Location getCacheLocation() {
		if (sLocation != null) {
			return sLocation;
		}
		if (sLastLocation == null) {
			loadLocation();
		}
		return sLastLocation;
	}

	/**
	 * true means the listener was already called synchronously; false means the answer comes later
	 * through the handler.
	 */
	public boolean getLocation() {
		if (sLocation != null) {
			mListener.onGetLocation(sLocation);
			return true;
		} else {
			startLocation();
			return false;
		}
	}

	private void startLocation() {
		// The client and its options are built once per instance and reused on later calls.
		if (mClient == null) {
			mClient = new AMapLocationClient(mContext.getApplicationContext());
			//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
			mOption = new AMapLocationClientOption();
			mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mOption.setNeedAddress(true);
			//设置只定位一次
			mOption.setOnceLocationLatest(true);
			//设置定位监听
			mClient.setLocationListener(this);
			mClient.setLocationOption(mOption);
		}
		mClient.startLocation();
	}

	private void updateLocation(AMapLocation amapLocation) {
		sLocation = new Location();
		// Coordinates are formatted with DigitsFloat at 6 digits before being stored as text.
		sLocation.mLatitude = new DigitsFloat(amapLocation.getLatitude(), 6).toString();
		sLocation.mLongitude = new DigitsFloat(amapLocation.getLongitude(), 6).toString();
		// City, country and time are copied only for non-GPS fixes; a GPS fix leaves them null and
		// mTime at 0.
		if (!amapLocation.getProvider().equalsIgnoreCase("gps")) {
			sLocation.mCity = amapLocation.getCity();
			sLocation.mCountry = amapLocation.getCountry();
			sLocation.mTime = amapLocation.getTime();
		}
		// The new fix is persisted, but sLastLocation is not changed here; later reads prefer
		// sLocation anyway.
		saveLocation(sLocation);
	}

	private static void saveLocation(Location location) {
		Kryo kryo = new Kryo();
		kryo.register(Location.class, new LocationSerializer());
		// Starts with a 4096-byte buffer; a max size of -1 lets Kryo's Output grow without limit.
		Output output = new Output(4096, -1);
		kryo.writeObject(output, location);
		StorageFactory.saveBytesData(StorageKey.LOCATION, output.toBytes());
	}

	/**
	 * Stored bytes are read with the same LocationSerializer, so its field order must match what
	 * saveLocation wrote.
	 */
	private static void loadLocation() {
		byte[] bytes = StorageFactory.loadBytesData(StorageKey.LOCATION);
		if (bytes != null) {
			Kryo kryo = new Kryo();
			kryo.register(Location.class, new LocationSerializer());
			Input input = new Input(bytes);
			sLastLocation = kryo.readObject(input, Location.class);
		}

		// Fallback when nothing was stored; mTime stays 0.
		if (sLastLocation == null) {
			sLastLocation = new Location();
			sLastLocation.mLongitude = "116.46";
			sLastLocation.mLatitude = "39.92";
			sLastLocation.mCountry = "中国";
			sLastLocation.mCity = "北京";
		}
	}

	@Override
    public void onLocationChanged(AMapLocation aMapLocation) {
		// The fix is handed to mHandler so the listener runs on the looper of the thread that
		// created this model, not on the client's callback thread.
		Message msg = mHandler.obtainMessage();
		msg.obj = aMapLocation;
		mHandler.sendMessage(msg);
    }

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AMapLocation location = (AMapLocation)msg.obj;
			if (location == null) {
				mListener.onGetLocation(sLastLocation);
			} else if (location.getErrorCode() == 0) {
				updateLocation(location);
				mListener.onGetLocation(sLocation);
			} else {
				mListener.onGetLocation(sLastLocation);
			}
		}
	};
}

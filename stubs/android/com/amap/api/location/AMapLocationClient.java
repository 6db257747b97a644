// Stand-in for AMap's AMapLocationClient: answers once, on the main looper, with the platform's last known location.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    // A non-zero error code: no fix was found.
    private static final int ERROR_NO_FIX = 12;

    private final Context mContext;
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        mContext = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        AMapLocation answer = new AMapLocation(ERROR_NO_FIX);
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : mOption.getProviders()) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    answer = new AMapLocation(fix);
                    break;
                }
            }
        } catch (SecurityException e) {
            // Without location permission there is no fix.
        }
        final AMapLocation result = answer;
        final AMapLocationListener listener = mListener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(result));
    }
}

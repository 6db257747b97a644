// Stand-in for AMap's AMapLocationClientOption: the platform providers that are asked.
package com.amap.api.location;

import android.location.LocationManager;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    // High accuracy, the only mode, asks both platform providers.
    public void setLocationMode(AMapLocationMode mode) {
    }

    // No geocoder here, so no address is ever added.
    public void setNeedAddress(boolean need) {
    }

    // The client always answers once, with the latest known fix.
    public void setOnceLocationLatest(boolean once) {
    }

    String[] getProviders() {
        return new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    }
}

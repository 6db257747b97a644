// Stand-in for AMap's AMapLocationClientOption: the mode picks which platform providers are asked.
package com.amap.api.location;

import android.location.LocationManager;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode mMode = AMapLocationMode.Hight_Accuracy;

    public void setLocationMode(AMapLocationMode mode) {
        mMode = mode;
    }

    // No geocoder here, so no address is ever added.
    public void setNeedAddress(boolean need) {
    }

    // The client always answers once, with the latest known fix.
    public void setOnceLocationLatest(boolean once) {
    }

    String[] getProviders() {
        switch (mMode) {
            case Battery_Saving:
                return new String[] {LocationManager.NETWORK_PROVIDER};
            case Device_Sensors:
                return new String[] {LocationManager.GPS_PROVIDER};
            default:
                return new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
    }
}

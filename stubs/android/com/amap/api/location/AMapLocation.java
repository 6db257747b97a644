// Stand-in for AMap's AMapLocation: a platform fix, or an error code when none was found.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final int mErrorCode;

    AMapLocation(Location fix) {
        super(fix);
        mErrorCode = 0;
    }

    AMapLocation(int errorCode) {
        super("lbs");
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    // No geocoder here: the address is unknown.
    public String getCity() {
        return "";
    }

    public String getCountry() {
        return "";
    }
}

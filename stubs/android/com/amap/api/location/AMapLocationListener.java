// Stand-in for AMap's AMapLocationListener: receives the answer of a location request.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}

/*
 * Shows the device's latitude and longitude as text under a titled toolbar. onCreate starts a
 * LocationModel lookup with this activity as the listener, and onGetLocation writes the result
 * into the layout's text view.
 */
package com.selrerio.zijiayou.help;

import android.os.Bundle;
import android.widget.TextView;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.model.location.Location;
import com.selrerio.zijiayou.model.location.LocationModel;

/**
 * Plain stand-in for AMap's map: shows the current location from LocationModel.
 */
public class MapActivity extends ContainerToolbarActivity implements LocationModel.LocationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_plain_activity);
        CommonToolBar toolbar = getToolBar();
        setSupportActionBar(toolbar);
        toolbar.showNavigationUp(true, mNavigateUpClickListener);
        toolbar.setTitle("地图");
        // The model is not kept in a field; the result comes back only through onGetLocation.
        new LocationModel(this, this).getLocation();
    }

    /**
     * Overwrites the text on every callback, so a later fix replaces the earlier one.
     */
    @Override
    public void onGetLocation(Location location) {
        ((TextView) findViewById(R.id.text)).setText("当前位置\n纬度：" + location.mLatitude + "\n经度：" + location.mLongitude);
    }
}

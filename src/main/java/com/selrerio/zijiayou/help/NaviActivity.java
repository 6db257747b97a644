/*
 * Shows the start and destination coordinates passed in the launching intent as text under a
 * titled toolbar.
 */
package com.selrerio.zijiayou.help;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;

/**
 * Plain stand-in for AMap's driving navigation: shows the start and the destination.
 */
public class NaviActivity extends ContainerToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_plain_activity);
        CommonToolBar toolbar = getToolBar();
        setSupportActionBar(toolbar);
        toolbar.showNavigationUp(true, mNavigateUpClickListener);
        toolbar.setTitle("导航");
        // Expects the string extras start_latitude, start_longitude, latitude and longitude; a
        // missing extra is printed as "null" by the string concatenation.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.text)).setText("起点：" + intent.getStringExtra("start_latitude") + ", "
                + intent.getStringExtra("start_longitude") + "\n终点：" + intent.getStringExtra("latitude") + ", "
                + intent.getStringExtra("longitude"));
    }
}

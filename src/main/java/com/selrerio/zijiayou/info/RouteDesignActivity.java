/*
 * Hosts the custom route design fragment for logged-in users. onCreate only sets up the toolbar.
 * The fragment is added on resume. When the fragment reports it has finished, the activity closes.
 */
package com.selrerio.zijiayou.info;

import android.os.Bundle;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.route.RouteDesignFragment;

/**
 * 自驾线路定制
 *
 */
public class RouteDesignActivity extends BaseAccountActivity implements RouteDesignFragment.RouteDesignListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);
        CommonToolBar toolbar = getToolBar();
        setSupportActionBar(toolbar);
        toolbar.showNavigationUp(true, mNavigateUpClickListener);
        // Only the toolbar is set up here. The content fragment waits for onResume.
        toolbar.setTitle("自驾线路定制");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment is created here rather than in onCreate so it waits for login, and only
        // once.
        if (mIsAccountLogin && getCurrentFragment() == null) {
            RouteDesignFragment fragment = new RouteDesignFragment();
            addFragment(fragment, false);
        }
    }

    @Override
    public void onFinish() {
        // Called by the fragment when it is done, and closes the activity.
        finish();
    }

}

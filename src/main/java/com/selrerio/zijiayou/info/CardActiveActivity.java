/*
 * Hosts the card activation screen behind the account login inherited from BaseAccountActivity.
 * onCreate only sets up the toolbar. The activation fragment is added on resume once the login
 * flag is set. A successful card binding closes the screen.
 */
package com.selrerio.zijiayou.info;

import android.os.Bundle;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.home.card.ActiveCardFragment;

/**
 * 一卡在手、畅游无忧卡激活页
 *
 */
public class CardActiveActivity extends BaseAccountActivity implements ActiveCardFragment.ActiveCardListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);
        CommonToolBar toolbar = getToolBar();
        setSupportActionBar(toolbar);
        toolbar.showNavigationUp(true, mNavigateUpClickListener);
        toolbar.setTitle("365自驾畅游卡");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again after every return to this screen, so the null check keeps the
        // fragment from being added twice. While logged out, nothing is shown.
        if (mIsAccountLogin && getCurrentFragment() == null) {
            ActiveCardFragment fragment = new ActiveCardFragment();
            addFragment(fragment, false);
        }
    }

    @Override
    public void onBindCardSuccess() {
        // Binding is complete, so the activity closes itself.
        finish();
    }

}

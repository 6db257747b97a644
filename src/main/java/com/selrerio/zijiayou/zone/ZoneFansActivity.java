/*
 * Shows either a user's fans or the users they follow, chosen by the is_fans extra. The flag picks
 * the toolbar title and is passed on to the fragment together with the userId extra, so one
 * fragment class serves both lists.
 */
package com.selrerio.zijiayou.zone;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.zone.home.ZoneFansFragment;

/*
内容摘要：粉丝Activity
 */
public class ZoneFansActivity extends ContainerToolbarActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        // Defaults to false, so a launch without the extra shows the 关注列表 title; with is_fans true
        // the title becomes 粉丝列表.
        boolean isFans = getIntent().getBooleanExtra("is_fans", false);
        toolBar.setTitle(isFans ? "粉丝列表" : "关注列表");

        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            ZoneFansFragment fansFragment = new ZoneFansFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_fans", isFans);
            bundle.putString("userId", getIntent().getStringExtra("userId"));
            fansFragment.setArguments(bundle);
            addFragment(fansFragment, false);
        }
    }
}

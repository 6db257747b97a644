/*
 * Shows one topic in a detail fragment built from the launching intent's item parcelable, and
 * routes the fragment's requests to other screens. The toolbar's right slot starts as a new-topic
 * icon. The fragment calls onShowDeleteZone or onShowNewZone to swap that slot between a delete
 * button and the icon. A delete tap goes to the current fragment's deleteZone, and
 * onDeleteZoneSuccess closes the screen. Login, owner home page and image viewing requests are
 * forwarded through the navigators.
 */
package com.selrerio.zijiayou.zone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.AccountNavigator;
import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.common.AccountListener;
import com.selrerio.zijiayou.info.zone.ImageShowListener;
import com.selrerio.zijiayou.info.zone.ZoneDetailFragment;
import com.selrerio.zijiayou.info.zone.home.ZoneHomeListener;

import java.util.ArrayList;

/*
内容摘要：话题详情Activity
 */
public class ZoneDetailActivity extends ContainerToolbarActivity implements AccountListener,
        ZoneHomeListener,ImageShowListener,ZoneDetailFragment.ZoneDetailListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle("话题详情");

        // Default right button; onShowNewZone later restores this same icon and listener.
        toolBar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, R.drawable.icon_newzone, onNewZoneClick);

        Fragment fragment = getCurrentFragment();
        // Unlike the account screens, the fragment is added in onCreate without a login check; the
        // null check keeps a current fragment from being added a second time.
        if (fragment == null) {
            ZoneDetailFragment detailFragment = new ZoneDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(ZoneDetailFragment.ITEM, getIntent().getParcelableExtra("item"));
            detailFragment.setArguments(bundle);
            addFragment(detailFragment, false);
        }
    }

    @Override
    public void requestLogin() {
        // The 0 is passed straight to startLoginActivity; ZoneHomeActivity passes 1 instead.
        AccountNavigator.startLoginActivity(this, 0);
    }

    @Override
    public void onShowZoneHome(String id) {
        Navigator.goToZoneHome(this, id);
    }

    @Override
    public void onShowImage(ArrayList<String> imageList, int position) {
        Navigator.goToImageList(this, imageList, position);
    }

    @Override
    public void onShowNewZone() {
        CommonToolBar toolBar = getToolBar();
        toolBar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, R.drawable.icon_newzone, onNewZoneClick);
    }

    @Override
    public void onShowDeleteZone() {
        CommonToolBar toolBar = getToolBar();
        // Both swaps reuse RIGHT1, so the delete text replaces the icon rather than adding a
        // second button.
        toolBar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, "删除", onDeleteZoneClick);
    }

    @Override
    public void onDeleteZoneSuccess() {
        finish();
    }

    private View.OnClickListener onNewZoneClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //去到新话题页面
            Navigator.goToNewZone(ZoneDetailActivity.this);
        }
    };

    private View.OnClickListener onDeleteZoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast relies on the current fragment being the ZoneDetailFragment added in
            // onCreate, the only fragment this activity adds.
            ZoneDetailFragment fragment = (ZoneDetailFragment)getCurrentFragment();
            fragment.deleteZone();
        }
    };
}

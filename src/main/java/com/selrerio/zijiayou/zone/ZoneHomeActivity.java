/*
 * Shows a user's personal home page and lets the background image be changed. The fragment asks
 * for a new background through onModifyBg, which requests storage permission with code 99. When
 * permission is granted, openBgPicker opens a single-photo picker under BG_REQUEST.
 * onActivityResult then hands the chosen path to the fragment's modifyBg. The other callbacks
 * forward topic-detail, image-list, new-topic and login requests to the navigators.
 */
package com.selrerio.zijiayou.zone;

import android.Manifest.permission;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.AccountNavigator;
import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.global.common.PermissionGen;
import com.selrerio.zijiayou.global.common.PermissionSuccess;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.common.AccountListener;
import com.selrerio.zijiayou.info.zone.ImageShowListener;
import com.selrerio.zijiayou.info.zone.home.ZoneHomeFragment;
import com.selrerio.zijiayou.info.zone.home.ZoneHomeListFragment;
import com.selrerio.zijiayou.model.info.zone.ZoneItem;
import com.selrerio.zijiayou.photo.PhotoPicker;
import com.selrerio.zijiayou.photo.picker.PhotoFilter;

import java.util.ArrayList;

public class ZoneHomeActivity extends ContainerToolbarActivity implements
        ZoneHomeListFragment.ZoneHomeListListener, ZoneHomeFragment.ZoneHomeListener,ImageShowListener,AccountListener{

    /**
     * Request code for the background picker; onActivityResult ignores results returned under any
     * other code.
     */
    private static final int BG_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle("个人主页");
        toolBar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, R.drawable.icon_newzone, onNewClick);

        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            ZoneHomeFragment zoneHomeFragment = new ZoneHomeFragment();

            Bundle bundle = new Bundle();
            // The launching intent's user_id extra is passed on under ZoneHomeFragment.USER_ID.
            bundle.putString(ZoneHomeFragment.USER_ID, getIntent().getStringExtra("user_id"));
            zoneHomeFragment.setArguments(bundle);
            addFragment(zoneHomeFragment, false);
        }
    }

    @Override
    public void onClickZoneDetail(ZoneItem item) {
        Navigator.goToZoneDetail(this, item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BG_REQUEST && resultCode == RESULT_OK) {
            ArrayList<String> selectedList = data.getStringArrayListExtra("select_result");
            // The picker returns its choices under select_result; an empty list changes nothing.
            if (selectedList.size() > 0) {
                Fragment fragment = getCurrentFragment();
                // The background is applied only while the home fragment is the current one.
                if (fragment != null && fragment instanceof ZoneHomeFragment) {
                    ZoneHomeFragment zoneHomeFragment = (ZoneHomeFragment)fragment;
                    // openBgPicker uses single(), so the first path is the one photo chosen.
                    zoneHomeFragment.modifyBg(selectedList.get(0));
                }
            }
        }
    }

    @Override
    public void onModifyBg() {
        // The 99 matches the requestCode on openBgPicker's @PermissionSuccess annotation, which
        // ties a granted request to opening the picker.
        PermissionGen.with(this)
                .addRequestCode(99)
                .permissions(permission.WRITE_EXTERNAL_STORAGE).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is forwarded to PermissionGen with this activity before the default handling
        // runs.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 99)
    public void openBgPicker() {
        // Hides GIFs and the camera entry, shows four columns and allows one photo; the choice
        // returns to onActivityResult under BG_REQUEST.
        PhotoPicker.load()
                .filter(PhotoFilter.build().showGif(false))
                .gridColumns(4)
                .showCamera(false)
                .single()
                .start(this, BG_REQUEST);
    }


    @Override
    public void onShowImage(ArrayList<String> imageList,int position) {
        Navigator.goToImageList(this,imageList,position);
    }

    private View.OnClickListener onNewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //去到新话题页面
            Navigator.goToNewZone(ZoneHomeActivity.this);
        }
    };

    @Override
    public void requestLogin() {
        // The 1 is passed straight to startLoginActivity.
        AccountNavigator.startLoginActivity(this, 1);
    }
}

/*
 * Composes a new topic once the account is logged in. The fragment asks for photos through
 * onSelectPhoto, which stores its current selection and requests storage and camera permission
 * with code 99. When permission is granted, openPhotoPicker opens a multi-select picker seeded
 * with that selection. onActivityResult then passes the picked paths back through setPhoto. The
 * toolbar's publish button calls the fragment's send, and onNewZoneSuccess closes the screen.
 */
package com.selrerio.zijiayou.zone;

import android.Manifest.permission;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.common.PermissionGen;
import com.selrerio.zijiayou.global.common.PermissionSuccess;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.zone.ZoneNewFragment;
import com.selrerio.zijiayou.photo.PhotoPicker;
import com.selrerio.zijiayou.photo.picker.PhotoFilter;

import java.util.ArrayList;
import java.util.List;

/*
内容摘要：新建话题Activity
 */
public class ZoneNewActivity extends BaseAccountActivity implements ZoneNewFragment.ZoneNewListener {

    /**
     * Request code the picker result is matched on in onActivityResult.
     */
    private static final int REQUEST_SELECT_PHOTO = 101;
    /**
     * Holds the fragment's selection across the asynchronous permission request, because
     * openPhotoPicker is later called with no arguments.
     */
    private List<String> mSelectList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle("新话题");
        toolBar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, "发表", onNewClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsAccountLogin) {
            Fragment fragment = getCurrentFragment();
            // The fragment is created on the first resume while logged in, and only when none is
            // current, so later resumes keep the draft.
            if (fragment == null) {
                addFragment(new ZoneNewFragment(), false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_PHOTO && resultCode == RESULT_OK) {
            ArrayList<String> selectedList = data.getStringArrayListExtra("select_result");
            // An empty result leaves the fragment's photos untouched.
            if (selectedList.size() > 0) {
                ZoneNewFragment zoneNewFragment = (ZoneNewFragment) getCurrentFragment();
                zoneNewFragment.setPhoto(selectedList);
            }
        }
    }

    @Override
    public void onSelectPhoto(List<String> selectPhotos) {
        mSelectList = selectPhotos;
        // The 99 matches the requestCode on openPhotoPicker's @PermissionSuccess annotation;
        // storage and camera are requested together because the picker offers the camera.
        PermissionGen.with(this)
                .addRequestCode(99)
                .permissions(
                        permission.WRITE_EXTERNAL_STORAGE,permission.CAMERA).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 99)
    public void openPhotoPicker() {
        // Allows up to three photos, with the camera shown and GIFs hidden, and preselects
        // mSelectList so the earlier choice can be edited; the cast requires the fragment to pass
        // an ArrayList.
        PhotoPicker.load()
                .filter(PhotoFilter.build().showGif(false))
                .gridColumns(4)
                .showCamera(true)
                .multi()
                .maxPickSize(3)
                .selectedPaths((ArrayList<String>) mSelectList)
                .start(this, REQUEST_SELECT_PHOTO);
    }

    @Override
    public void onNewZoneSuccess() {
        //成功回到上一个页面
        finish();
    }

    private View.OnClickListener onNewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Publishing is left to the fragment; its success callback onNewZoneSuccess is what
            // finishes this screen.
            ZoneNewFragment fragment = (ZoneNewFragment)getCurrentFragment();
            fragment.send();
        }
    };
}

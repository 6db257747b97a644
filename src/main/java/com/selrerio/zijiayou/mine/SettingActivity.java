/*
 * Runs the profile editing screen for a logged-in account. SettingFragment reports taps through
 * SettingListener: car and gender open their own activities, and other fields go to the input
 * setting screen through Navigator. A tap on the avatar starts a chain of steps. onHeadClick asks
 * for storage write permission under PERMISSION_REQUEST, and the @PermissionSuccess annotation
 * marks openHeadPicker as the handler for that code. The picker returns under HEAD_REQUEST, which
 * starts a square crop under HEAD_CLIP, and the crop's output path goes to
 * SettingFragment.modifyHead.
 */
package com.selrerio.zijiayou.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.common.PermissionGen;
import com.selrerio.zijiayou.global.common.PermissionSuccess;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.global.widget.clipimage.ClipImageActivity;
import com.selrerio.zijiayou.info.mine.setting.SettingFragment;
import com.selrerio.zijiayou.model.mine.SettingType;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.photo.PhotoPicker;
import com.selrerio.zijiayou.photo.picker.PhotoFilter;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends BaseAccountActivity implements SettingFragment.SettingListener {
    /**
     * The three request codes must stay distinct, because onActivityResult and the permission
     * dispatch use them to tell the steps of the avatar chain apart.
     */
    private static final int PERMISSION_REQUEST = 99;
    private static final int HEAD_REQUEST = 100;
    private static final int HEAD_CLIP = 101;
    /**
     * Every crop uses this same output name.
     */
    private static final String HEAD_TMP_IMAGE = StorageFactory.getEncodeName("head_tmp") + ".png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle("编辑资料");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsAccountLogin) {
            Fragment fragment = getCurrentFragment();
            if (fragment == null) {
                addFragment(new SettingFragment(), false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HEAD_REQUEST) {
            if (resultCode == RESULT_OK) {
                // The picker returns its choice under "select_result". Only the first path is
                // used, which matches the single mode set in openHeadPicker.
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                if (paths.size() > 0) {
                    // aspectX(1) and aspectY(1) ask for a 1:1 crop, for example a 300x300 area out
                    // of a 300x400 photo.
                    ClipImageActivity.prepare()
                            .aspectX(1)
                            .aspectY(1)
                            .inputPath(paths.get(0))
                            .outputPath(HEAD_TMP_IMAGE)
                            .startForResult(this, HEAD_CLIP);
                }
            }
        } else if (requestCode == HEAD_CLIP) {
            if (resultCode == RESULT_OK) {
                // The output path is read back from the result intent's options instead of reusing
                // HEAD_TMP_IMAGE.
                ClipImageActivity.ClipOptions options = ClipImageActivity.ClipOptions.createFromBundle(data);
                String outPut = options.getOutputPath();
                if (outPut != null) {
                    Fragment fragment = getCurrentFragment();
                    // The modifyHead call is made only when the current fragment is a
                    // SettingFragment; otherwise the cropped image path is dropped.
                    if (fragment != null && fragment instanceof SettingFragment) {
                        ((SettingFragment) fragment).modifyHead(outPut);
                    }
                }
            }
        }
    }

    @Override
    public void onHeadClick() {
        PermissionGen.with(this)
                .addRequestCode(PERMISSION_REQUEST)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    @PermissionSuccess(requestCode = PERMISSION_REQUEST)
    public void openHeadPicker() {
        // The grid shows four columns, hides GIFs and the camera entry, and allows one selection.
        PhotoPicker.load()
                .filter(PhotoFilter.build().showGif(false))
                .gridColumns(4)
                .showCamera(false)
                .single()
                .start(SettingActivity.this, HEAD_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The results are handed to PermissionGen, so that a grant for PERMISSION_REQUEST reaches
        // openHeadPicker.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCarClick() {
        Intent intent = new Intent(this,CarSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭中间页面
        startActivity(intent);
    }

    @Override
    public void onGenderClick() {
        Intent intent = new Intent(this,GenderSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭中间页面
        startActivity(intent);
    }

    @Override
    public void onSettingClick(SettingType type, String value, String tip) {
        // The type, current value and tip are forwarded unchanged to the input screen.
        Navigator.goToInputSetting(this,type,value,tip);
    }

    private String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir.toString();

    }
}

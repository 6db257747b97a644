/*
 * Hosts the rescue-point fragment under a toolbar and carries out the fragment's two requests. A
 * phone call goes through a CALL_PHONE permission request with code 98, and call() places it once
 * permission is granted. Navigation is handed to Navigator. mPhone carries the number across the
 * asynchronous permission request.
 */
package com.selrerio.zijiayou.help;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.global.common.PermissionGen;
import com.selrerio.zijiayou.global.common.PermissionSuccess;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.help.FirstHelpFragment;

/**
 * 紧急救援：附近救援点，可拨打电话或导航
 */
public class FirstHelpActivity extends ContainerToolbarActivity implements FirstHelpFragment.HelpListener {
    /**
     * Number waiting for the permission result; call() has no parameters and reads it from here.
     */
    private String mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);
        CommonToolBar toolbar = getToolBar();
        setSupportActionBar(toolbar);
        toolbar.showNavigationUp(true, mNavigateUpClickListener);
        toolbar.setTitle("紧急救援");
        // Adds the fragment only when none is present, so recreating the activity does not add a
        // second one.
        if (getCurrentFragment() == null) {
            addFragment(new FirstHelpFragment(), false);
        }
    }

    @Override
    public void onPhoneCall(String phoneNum) {
        mPhone = phoneNum;
        // Request code 98 must match the code in the @PermissionSuccess annotation on call().
        PermissionGen.with(this).addRequestCode(98).permissions(Manifest.permission.CALL_PHONE).request();
    }

    @PermissionSuccess(requestCode = 98)
    public void call() {
        // ACTION_CALL dials without asking the user to confirm, which is why it needs the
        // CALL_PHONE permission.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionGen, which decides whether to invoke the method
        // annotated for code 98.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNavi(String destLat, String destLng, String startLat, String startLng) {
        Navigator.goToNavi(this, destLat, destLng, startLat, startLng);
    }
}

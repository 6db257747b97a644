/*
 * Base class for screens that need a logged-in user. Each resume without a stored login entity
 * opens the login screen, and a cancelled login closes this screen.
 */
package com.selrerio.zijiayou.account;

import android.content.Intent;

import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.model.account.LoginManager;

/**
 * 用于需要账号验证的Activity基类。
 */

public class BaseAccountActivity extends ContainerToolbarActivity {

    private final int LOGIN_REQUEST_CODE = 1;
    protected boolean mIsAccountLogin = false;

    @Override
    protected void onResume() {
        super.onResume();
        // This is skipped while finishing, so a screen closed after a cancelled login does not
        // open the login page again on its way out.
        if (!isFinishing()){
            if (LoginManager.getLoginEntity() == null) {
                AccountNavigator.startLoginActivity(this, LOGIN_REQUEST_CODE);
            } else {
                mIsAccountLogin = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case LOGIN_REQUEST_CODE:
                // Any result other than RESULT_OK finishes this activity, and that includes a back
                // press on the login screen.
                if (resultCode == RESULT_OK) {
                    mIsAccountLogin = true;
                } else {
                    mIsAccountLogin = false;
                    finish();
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Hosts the login, registration and password-reset fragments and handles the navigation calls they
 * make through LoginListener. It finishes with RESULT_OK on login success and RESULT_CANCELED on
 * close, and BaseAccountActivity reads that result.
 */
package com.selrerio.zijiayou.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.common.ContainerActivity;

/**
 * 登录和注册共用的Activity，在内部实现不同的切换功能
 */

public class LoginActivity extends ContainerActivity implements LoginListener{

    public final static String IS_LOGIN_TAG = "isLogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.selrerio.zijiayou.R.layout.container_activity);
        // A missing extra defaults to false, so the registration page is shown.
        boolean isLogin = getIntent().getBooleanExtra(IS_LOGIN_TAG, false);
        Fragment fragment = isLogin?new LoginFragment():new RegisterFragment();
        addFragment(fragment, false);
    }

    @Override
    public void onShowLogin() {
        // When the back stack has entries, going back shows the page beneath; for example, leaving
        // the reset page added by onShowForgetPassword returns to login. With no entries, a new
        // login fragment is added.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            onBackPressed();
        } else {
            addFragment(new LoginFragment(), true);
        }
    }

    @Override
    public void onShowRegister() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            onBackPressed();
        } else {
            addFragment(new RegisterFragment(), true);
        }
    }

    @Override
    public void onShowForgetPassword() {
        addFragment(new ForgetPasswordFragment(), true);
    }

    @Override
    public void onLoginSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClose() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onShowXieYi(String title, String content) {
        Navigator.goToWebView(this, title, null, content);
    }
}

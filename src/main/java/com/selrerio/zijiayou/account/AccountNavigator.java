/*
 * Opens LoginActivity for a result, and the IS_LOGIN_TAG extra chooses its first page: true shows
 * the login form and false shows registration.
 */
package com.selrerio.zijiayou.account;

import android.app.Activity;
import android.content.Intent;

/**
 * 登录和注册页面的跳转管理类
 */

public class AccountNavigator {


    public static void startLoginActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // SINGLE_TOP stops a second copy from stacking when LoginActivity is already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(LoginActivity.IS_LOGIN_TAG, true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startRegisterActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(LoginActivity.IS_LOGIN_TAG, false);
        activity.startActivityForResult(intent, requestCode);
    }
}

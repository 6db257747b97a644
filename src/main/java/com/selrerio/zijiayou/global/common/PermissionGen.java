/*
 * Runtime-permission helper, configured fluently with with, addRequestCode and permissions, then
 * started by request. Permissions already granted are skipped. If none remain, the result is
 * delivered at once; otherwise the system dialog is shown, and the activity must forward its
 * onRequestPermissionsResult here. Either way, invoke looks up by reflection a public method of
 * the activity annotated @PermissionSuccess or @PermissionFail with the same request code, and
 * calls it with no arguments.
 */
package com.selrerio.zijiayou.global.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.selrerio.zijiayou.global.common.internal.ValidateUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请，结果回调到Activity中对应requestCode的@PermissionSuccess或@PermissionFail方法
 */
public class PermissionGen {

    private Activity mActivity;
    private int mRequestCode;
    /**
     * request iterates this array directly, so permissions must be called before request.
     */
    private String[] mPermissions;

    private PermissionGen(Activity activity) {
        mActivity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * 已全部授权时直接回调成功方法，否则申请未授权的权限
     */
    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty permission list also ends here and reports success.
        if (denied.isEmpty()) {
            invoke(mActivity, mRequestCode, true);
        } else {
            // Only the denied permissions are requested, so grantResults later covers just that
            // subset.
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[denied.size()]), mRequestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // The permission names are not consulted; success is decided by ValidateUtil.verifyGrants
        // over grantResults.
        invoke(activity, requestCode, ValidateUtil.verifyGrants(grantResults));
    }

    /**
     * Calls the first match in getMethods order and stops. That order is unspecified, so two
     * methods with the same annotation and code make the choice arbitrary. With no match nothing
     * happens. Callbacks must take no parameters, and any reflection failure or exception thrown
     * by the callback is rethrown unchecked.
     */
    private static void invoke(Object target, int requestCode, boolean success) {
        for (Method method : target.getClass().getMethods()) {
            PermissionSuccess ok = method.getAnnotation(PermissionSuccess.class);
            PermissionFail fail = method.getAnnotation(PermissionFail.class);
            // Only the annotation for this outcome is checked, so a method carrying both
            // annotations with this code is called on either outcome.
            if (success ? ok != null && ok.requestCode() == requestCode
                    : fail != null && fail.requestCode() == requestCode) {
                try {
                    method.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return;
            }
        }
    }
}

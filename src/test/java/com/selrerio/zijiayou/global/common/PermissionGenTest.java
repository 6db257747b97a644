/*
 * Checks that PermissionGen routes a camera request to the method annotated with the matching
 * request code, on both the granted and the denied path. CameraActivity asks with code 7 and
 * forwards the system result back to PermissionGen, which is how the denied path is reached.
 */
package com.selrerio.zijiayou.global.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionGenTest {

    public static class CameraActivity extends Activity {
        /**
         * Appended to rather than set, so a second callback would give successsuccess or
         * successfail and fail the exact assertions.
         */
        String result = "";

        void ask() {
            PermissionGen.with(this).addRequestCode(7).permissions(Manifest.permission.CAMERA).request();
        }

        @PermissionSuccess(requestCode = 7)
        public void granted() {
            result += "success";
        }

        @PermissionFail(requestCode = 7)
        public void denied() {
            result += "fail";
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Without this forwarding a denial never reaches PermissionGen or the fail method.
            PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    @Test
    public void grantedRequestReachesSuccessMethod() {
        // With the permission granted beforehand, the request goes straight to the success method
        // with no system result needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.ask();
        assertEquals("success", activity.result);
    }

    @Test
    public void deniedRequestReachesFailMethod() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        activity.ask();
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric does not answer permission requests, so the denial is delivered by hand with
        // the request code just recorded.
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("fail", activity.result);
    }
}

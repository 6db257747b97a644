/*
 * Checks two integrations without the server. ShareManager.share must open a chooser that wraps a
 * send Intent, with the title as its subject and both the text and the link in its body. The
 * WeChat refresh broadcast must make the app register with the WeChat API.
 */
package com.selrerio.zijiayou;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutsideServicesTest {

    @Test
    public void shareOpensTheChooserWithTitleTextAndLink() {
        Application app = RuntimeEnvironment.getApplication();
        ShareManager.share(app, "路线", "http://app-api.example/share/1", "一起去", null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("路线", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("一起去") && text.contains("http://app-api.example/share/1"));
    }

    @Test
    public void weChatRefreshBroadcastRegistersTheApp() {
        // Cleared first so that a registration left over from another test cannot satisfy the
        // check.
        WXAPIFactory.lastRegisteredAppId = null;
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Broadcasts are delivered on the main looper, so it is idled before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", WXAPIFactory.lastRegisteredAppId);
    }
}

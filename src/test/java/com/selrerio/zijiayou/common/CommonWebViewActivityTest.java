/*
 * Starts CommonWebViewActivity from a hand-built Intent carrying the title, url and data extras,
 * and checks what its WebView loaded and what its toolbar title shows. A url page is expected to
 * go through loadUrl, while a data page goes through loadDataWithBaseURL as UTF-8 HTML.
 */
package com.selrerio.zijiayou.common;

import android.content.Intent;
import android.widget.TextView;

import com.selrerio.zijiayou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * S6: the extras Navigator.goToWebView puts ("title", "url", "data").
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    private CommonWebViewActivity open(String title, String url, String data) {
        // Null extras are put as well, so each test passes exactly one of url or data and the
        // other is present but null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("data", data);
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    private ShadowWebView webView(CommonWebViewActivity activity) {
        return shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview));
    }

    private String title(CommonWebViewActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void urlPageLoadsUrlAndShowsTitle() {
        CommonWebViewActivity activity = open("积分", "http://app-api.example/points", null);
        assertEquals("http://app-api.example/points", webView(activity).getLastLoadedUrl());
        assertEquals("积分", title(activity));
    }

    @Test
    public void dataPageRendersHtml() {
        CommonWebViewActivity activity = open("用户协议", null, "<p>协议</p>");
        // The shadow keeps only the last loadDataWithBaseURL call, so data and mime type both come
        // from that one call.
        ShadowWebView.LoadDataWithBaseURL load = webView(activity).getLastLoadDataWithBaseURL();
        assertEquals("<p>协议</p>", load.data);
        assertEquals("text/html; charset=UTF-8", load.mimeType);
        assertEquals("用户协议", title(activity));
    }
}

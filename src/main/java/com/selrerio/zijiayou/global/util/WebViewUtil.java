/*
 * Configures WebViews. init chooses a zoom density from the screen DPI, and initWebView applies
 * fixed settings and removes three named JavaScript interfaces. FixWebViewClient removes those
 * same interfaces again whenever a page starts loading.
 */
package com.selrerio.zijiayou.global.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtil {

    /**
     * MEDIUM until init runs; densities that match no case and are not above HIGH, such as 213
     * dpi, keep the previous value, while 320 dpi becomes FAR.
     */
    private static WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;

    public static void init(Context context) {
        int screenDensity = context.getResources().getDisplayMetrics().densityDpi;
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
            default:
                if (screenDensity > DisplayMetrics.DENSITY_HIGH) {
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                }
        }
    }

    /**
     * JavaScript is enabled while zoom and file access are disabled; the interface removal runs
     * once here and again on each page start when FixWebViewClient is the client.
     */
    public static void initWebView(WebView webView) {
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        fixWebView(webView);
    }

    // 移除系统默认注入的 JavaScript 接口
    private static void fixWebView(WebView view) {
        // removeJavascriptInterface exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.removeJavascriptInterface("searchBoxJavaBridge_");
            view.removeJavascriptInterface("accessibility");
            view.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Set as the WebView's client so the interfaces are removed again at every page load, not just
     * once in initWebView.
     */
    public static class FixWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            fixWebView(webView);
        }
    }
}

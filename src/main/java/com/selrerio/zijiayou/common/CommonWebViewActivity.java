/*
 * Shows a web page under a toolbar whose title comes from the title extra. The url extra is loaded
 * when present; otherwise the data extra is rendered as an HTML string.
 */
package com.selrerio.zijiayou.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.global.util.WebViewUtil;
import com.selrerio.zijiayou.global.widget.CommonToolBar;

/**
 * 通用网页Activity：显示标题，打开url，没有url时显示HTML内容data
 */
public class CommonWebViewActivity extends ContainerToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_activity);
        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle(getIntent().getStringExtra("title"));

        WebView webView = findViewById(R.id.webview);
        WebViewUtil.initWebView(webView);
        webView.setWebViewClient(new WebViewUtil.FixWebViewClient());
        String url = getIntent().getStringExtra("url");
        // TextUtils.isEmpty treats a missing extra and an empty one alike, so both fall through to
        // the HTML branch.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            // A null base URL makes the document's base about:blank, and the MIME type declares
            // the string as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, getIntent().getStringExtra("data"), "text/html; charset=UTF-8", "utf-8", null);
        }
    }
}

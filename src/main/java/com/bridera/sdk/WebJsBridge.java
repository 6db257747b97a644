/*
 * Receives calls from JavaScript in a WebView and hands each one to the Handler as a Runnable, so
 * the work runs on the handler's thread rather than on the background thread that invokes
 * @JavascriptInterface methods. Methods with an argument first store it in result or result1, and
 * the posted runnable reads that field back from this object. A later call can therefore replace
 * result before an earlier runnable has run.
 */
package com.bridera.sdk;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 
 * @ClassName: WebJsBridge
 * @Description: JS调Java类
 */
final class WebJsBridge {
	WebView mwebview;
	Handler myHandler;
	/**
	 * Written by jsAuthMethod, jsLoadMethod, jsLoadingMethod, jsPayMethod and jsQuitMethod;
	 * QuitRunnable compares it with "2222".
	 */
	String result;
	String result1;

	public WebJsBridge(Handler paramHandler, WebView paramWebView) {
		this.myHandler = paramHandler;
		this.mwebview = paramWebView;
	}

	@JavascriptInterface
	public final void jsAuthMethod(String paramString) {
		this.result = paramString;
		this.myHandler.post(new v(this));
	}

	@JavascriptInterface
	public final void jsChangeHomePageStatus(String paramString) {
		this.result1 = paramString;
		this.myHandler.post(new s(this));
	}

	@JavascriptInterface
	public final void jsGetUUID() {
		this.myHandler.post(new w(this));
	}

	@JavascriptInterface
	public final void jsLoadMethod(String paramString) {
		this.result = paramString;
		this.myHandler.post(new q(this));
	}

	@JavascriptInterface
	public final void jsLoadingMethod(String paramString) {
		this.result = paramString;
		this.myHandler.post(new r(this));
	}

	@JavascriptInterface
	public final void jsPayMethod(String paramString) {
		this.result = paramString;
		this.myHandler.post(new t(this));
	}

	@JavascriptInterface
	public final void jsQuitMethod(String paramString) {
		this.result = paramString;
		this.myHandler.post(new QuitRunnable(this));
	}

	@JavascriptInterface
	public final void jsShowTitle() {
		this.myHandler.post(new x(this));
	}
}

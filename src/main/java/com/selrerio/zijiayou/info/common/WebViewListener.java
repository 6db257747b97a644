package com.selrerio.zijiayou.info.common;

/**
 * Contains all the listener methods that will be called by the fragments
 */
public interface WebViewListener {

    /**
     * call when a ToolBarWebView is needed. eg, when a user touch a certain view
     *
     * @param title title of that view
     * @param url   url of that view
     */
    public void onShowWebView(String title, String url);
}

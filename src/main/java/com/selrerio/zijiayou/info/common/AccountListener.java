package com.selrerio.zijiayou.info.common;

/**
 * Contains all the listener methods that will be called by the fragments
 */
public interface AccountListener {

    /**
     * call when a login is needed. eg, when a user touch login button.
     */
    public void requestLogin();
}

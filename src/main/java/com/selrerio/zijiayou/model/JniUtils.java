/*
 * Wraps native signing and encryption from the jniModel library, loaded on class initialization;
 * signKey uppercases whatever the native sign returns.
 */
package com.selrerio.zijiayou.model;

public class JniUtils
{
    static 
    {
        System.loadLibrary("jniModel");
    }

    private static native String sign(String keymap);
    protected static native String encrypt(String str);

    protected static String signKey(String keymap)
    {
        String ret = JniUtils.sign(keymap);
        return ret.toUpperCase();
    }
}

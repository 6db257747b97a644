// Stand-in for the payment SDK's Base64 helper.
package com.bridera.sdk;

import android.util.Base64;

final class a {

    static byte[] a(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }

    static String a(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }
}

// Stand-in for the payment SDK's Base64 helper.
package com.bridera.sdk;

import android.util.Base64;

final class Base64Codec {

    static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }

    static String encode(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }
}

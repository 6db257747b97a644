// Stand-in for NoHttp's NoHttp: makes request queues and string or image requests.
package com.yolanda.nohttp;

import android.content.Context;
import android.graphics.Bitmap;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {

    // Nothing to set up: this stand-in keeps no cache and no cookie store.
    public static void initialize(Context context) {
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method, false);
    }

    public static Request<Bitmap> createImageRequest(String url) {
        return new Request<>(url, RequestMethod.GET, true);
    }
}

// Stand-in for the payment SDK's jsGetUUID task: hands a UUID back to the page.
package com.bridera.sdk;

import java.util.UUID;

final class w implements Runnable {
    final WebJsBridge b;

    w(WebJsBridge bridge) {
        b = bridge;
    }

    public final void run() {
        b.mwebview.loadUrl("javascript:getUUID('" + UUID.randomUUID() + "')");
    }
}

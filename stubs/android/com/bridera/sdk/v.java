// Stand-in for the payment SDK's jsAuthMethod task: a failed authorisation ends the payment as failed.
package com.bridera.sdk;

final class v implements Runnable {
    final WebJsBridge b;

    v(WebJsBridge bridge) {
        b = bridge;
    }

    public final void run() {
        if (!b.result.equals("9999")) {
            b.myHandler.sendEmptyMessage(100009);
        }
    }
}

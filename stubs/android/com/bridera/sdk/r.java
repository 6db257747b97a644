// Stand-in for the payment SDK's jsLoadingMethod task: shows ("1") or hides the loading dialog.
package com.bridera.sdk;

final class r implements Runnable {
    final WebJsBridge b;

    r(WebJsBridge bridge) {
        b = bridge;
    }

    public final void run() {
        b.myHandler.sendEmptyMessage(b.result.equals("1") ? 100001 : 100002);
    }
}

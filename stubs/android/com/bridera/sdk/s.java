// Stand-in for the payment SDK's jsChangeHomePageStatus task: sets the pay way flag.
package com.bridera.sdk;

final class s implements Runnable {
    final WebJsBridge b;

    s(WebJsBridge bridge) {
        b = bridge;
    }

    public final void run() {
        b.myHandler.sendEmptyMessage(b.result1.equals("1") ? 100003 : 100004);
    }
}

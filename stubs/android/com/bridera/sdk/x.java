// Stand-in for the payment SDK's jsShowTitle task: shows the title bar.
package com.bridera.sdk;

final class x implements Runnable {
    final WebJsBridge b;

    x(WebJsBridge bridge) {
        b = bridge;
    }

    public final void run() {
        b.myHandler.sendEmptyMessage(100013);
    }
}

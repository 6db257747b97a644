// Stand-in for the payment SDK's jsLoadMethod task: a loaded page hides the loading, a failed one closes the screen.
package com.bridera.sdk;

final class q implements Runnable {
    final WebJsBridge b;

    q(WebJsBridge bridge) {
        b = bridge;
    }

    public final void run() {
        b.myHandler.sendEmptyMessage(b.result.equals("9999") ? 100002 : 100012);
    }
}

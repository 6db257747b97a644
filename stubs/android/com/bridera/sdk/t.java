// Stand-in for the payment SDK's jsPayMethod task: turns the page's pay code into the result.
package com.bridera.sdk;

final class t implements Runnable {
    final WebJsBridge b;

    t(WebJsBridge bridge) {
        b = bridge;
    }

    public final void run() {
        String c = b.result;
        b.myHandler.sendEmptyMessage(c.equals("9999") ? 100008 : c.equals("8888") ? 100011 : 100009);
    }
}

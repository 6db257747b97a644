/*
 * Posted by WebJsBridge.jsQuitMethod; on the handler's thread it sends message 100010 only when
 * the stored result equals "2222".
 */
package com.bridera.sdk;

/**
 * 
 * @ClassName: QuitRunnable
 * @Description: 处理JS发起的退出请求
 */
final class QuitRunnable implements Runnable {
	QuitRunnable(WebJsBridge paramWebJsBridge) {
		this.url = paramWebJsBridge;
	}

	final WebJsBridge url;

	public final void run() {
		if (this.url.result.equals("2222")) {
			this.url.myHandler.sendEmptyMessage(100010);
		}
	}
}

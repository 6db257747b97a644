/*
 * Forwards a click to onNoDoubleClick only when at least 1000 ms of elapsedRealtime have passed
 * since the last forwarded click.
 */
package com.selrerio.zijiayou.global.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：1秒内的再次点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long mLastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Only accepted clicks move the window. For example, clicks at 0, 600 and 1100 ms pass at
        // 0 and 1100.
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}

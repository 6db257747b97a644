/*
 * Shared pull-to-refresh header and tap-to-load footer for the two pull widgets. The header is a
 * TextView whose layout height follows touch events passed in from the host's dispatchTouchEvent.
 * A drag anchored while the host is at its top grows the header by half the finger distance.
 * Releasing at or beyond a 60dp trigger switches it to the refreshing state at trigger height.
 * While refreshing, touches are ignored until complete collapses the header. The host decides what
 * atTop means and what to do when onTouchEvent returns true.
 */
package com.selrerio.zijiayou.global.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrerio.zijiayou.global.R;
import com.selrerio.zijiayou.global.common.ResourceUtil;

/**
 * PullListView和PullScrollView共用的下拉刷新头部与加载更多底部
 */
class PullHeader {

    final TextView view;
    private final int mTrigger;
    /**
     * -1 means no anchor; any other value is the y at which an at-top drag was anchored.
     */
    private float mDownY = -1;
    private boolean mRefreshing;

    PullHeader(Context context, ViewGroup.LayoutParams params) {
        view = text(context);
        view.setLayoutParams(params);
        // The trigger height is 60dp in pixels, for example 180px at density 3.
        mTrigger = (int) ResourceUtil.pxFromDp(context, 60);
    }

    static TextView text(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(ResourceUtil.getColorFromResource(context, R.color.global_light_black));
        return tv;
    }

    /**
     * 点击加载更多的底部，id为pull_more
     */
    static TextView footer(Context context, View.OnClickListener listener) {
        TextView tv = text(context);
        tv.setId(R.id.pull_more);
        int padding = (int) ResourceUtil.pxFromDp(context, 14);
        tv.setPadding(0, padding, 0, padding);
        tv.setBackgroundResource(ResourceUtil.getResIdFromAttr(context, android.R.attr.selectableItemBackground));
        tv.setOnClickListener(listener);
        return tv;
    }

    /**
     * 在顶部下拉超过触发高度后松开时返回true，头部保持显示直到complete
     */
    boolean onTouchEvent(MotionEvent ev, boolean atTop) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing) {
                    break;
                }
                // The anchor is set only from an event that arrives while the host is at its top.
                // A drag that starts lower down is therefore ignored until the content reaches the
                // top, and is anchored at that point.
                if (mDownY < 0) {
                    if (atTop) {
                        mDownY = ev.getY();
                    }
                    break;
                }
                // Half the finger distance, floored at 0. Moving 400px down gives 200; moving back
                // above the anchor gives 0.
                int height = (int) Math.max(0, (ev.getY() - mDownY) / 2);
                setHeight(height);
                view.setText(height >= mTrigger ? "松开刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL never triggers. UP triggers only with an anchor, outside the refreshing
                // state, and with the header at least trigger-tall; with a 180px trigger that
                // takes 360px of finger travel.
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && mDownY >= 0 && !mRefreshing
                        && view.getLayoutParams().height >= mTrigger;
                // The anchor is reset at every gesture end, so the next gesture must again be
                // anchored at the top.
                mDownY = -1;
                if (release) {
                    mRefreshing = true;
                    setHeight(mTrigger);
                    view.setText("正在刷新…");
                } else if (!mRefreshing) {
                    setHeight(0);
                }
                return release;
        }
        return false;
    }

    void complete() {
        mRefreshing = false;
        setHeight(0);
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
        // A list measures a header of height 0 by its text, so the text's own height is set too.
        view.setHeight(height);
    }
}

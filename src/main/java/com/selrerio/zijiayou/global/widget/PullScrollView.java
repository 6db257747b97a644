/*
 * ScrollView whose single child is a vertical LinearLayout holding the PullHeader view, the
 * caller's content and a tap-to-load footer. A pull is handled as in the list version, but a
 * qualifying release collapses the header at once and then calls onRefresh, so there is no
 * refreshing state to end. Load more fires on a footer tap, or, with auto-load on, when scrolling
 * brings the viewport's bottom to the end of the layout. Either way the footer must be visible and
 * no load pending; stopLoadMore clears that flag.
 */
package com.selrerio.zijiayou.global.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、底部加载更多的ScrollView，内容由setView放入
 */
public class PullScrollView extends ScrollView implements View.OnClickListener {

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private LinearLayout mLayout;
    private PullHeader mHeader;
    private TextView mFooter;
    private IXScrollViewListener mListener;
    private boolean mRefreshEnable;
    private boolean mAutoLoad;
    private boolean mLoading;

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mHeader = new PullHeader(context, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mLayout.addView(mHeader.view);
        mFooter = PullHeader.footer(context, this);
        mFooter.setText("加载更多");
        mLayout.addView(mFooter);
        // A ScrollView accepts a single direct child, so the header, content and footer all sit
        // inside mLayout.
        addView(mLayout);
    }

    public void setView(View content) {
        // Index 1 places content after the header and before the footer. Each further call inserts
        // at 1, above earlier content.
        mLayout.addView(content, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        // Footer visibility doubles as the load-more switch that loadMore checks. The footer
        // starts visible.
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        mAutoLoad = enable;
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("加载更多");
    }

    private void loadMore() {
        if (mFooter.getVisibility() == VISIBLE && !mLoading && mListener != null) {
            mLoading = true;
            mFooter.setText("正在加载…");
            mListener.onLoadMore();
        }
    }

    /**
     * 松开即回调onRefresh并收起头部
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A scroll offset of 0 is the at-top test. mRefreshEnable starts false, so pulls are
        // ignored until enabled.
        if (mRefreshEnable && mHeader.onTouchEvent(ev, getScrollY() == 0)) {
            mHeader.complete();
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t + getHeight() is the bottom edge of the visible region in content coordinates, so
        // reaching the layout height means the end is shown. Repeated scroll events there are held
        // off by mLoading.
        if (mAutoLoad && t + getHeight() >= mLayout.getHeight()) {
            loadMore();
        }
    }

    @Override
    public void onClick(View v) {
        loadMore();
    }
}

/*
 * ListView that installs a PullHeader as a non-selectable header row and a tap-to-load footer row,
 * and runs both flows from its own flags. Refresh: after setCanRefresh(true), every touch goes
 * through the header first, and a qualifying release calls onRefresh. The header stays in its
 * refreshing state until refreshComplete. Load more: getMore runs on a footer tap, or when
 * scrolling stops with the last row visible. It acts only if setHasMore was called, no load is
 * pending and a listener is set. getMoreComplete clears the pending flag.
 */
package com.selrerio.zijiayou.global.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新(setCanRefresh)、滚动到底或点击底部加载更多的ListView
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    public interface OnGetMoreListener {
        void onGetMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    private PullHeader mHeader;
    private TextView mFooter;
    private OnGetMoreListener mGetMoreListener;
    private OnRefreshListener mRefreshListener;
    private boolean mCanRefresh;
    private boolean mHasMore;
    private boolean mLoading;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A height of 0 keeps the header out of sight until a pull stretches it.
        mHeader = new PullHeader(context, new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Passing false for isSelectable keeps the header and footer from acting as selectable
        // list items; the footer gets clicks through its own listener.
        addHeaderView(mHeader.view, null, false);
        mFooter = PullHeader.footer(context, this);
        addFooterView(mFooter, null, false);
        setOnScrollListener(this);
        // mHasMore starts false, so the footer reads no-more until setHasMore is called.
        updateFooter();
    }

    public void setOnGetMoreListener(OnGetMoreListener listener) {
        mGetMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public void setHasMore() {
        mHasMore = true;
        updateFooter();
    }

    public void setNoMore() {
        mHasMore = false;
        updateFooter();
    }

    /**
     * Does not change mHasMore; setNoMore is what stops further loads.
     */
    public void getMoreComplete() {
        mLoading = false;
        updateFooter();
    }

    /**
     * Must follow each onRefresh. Until it is called, further pulls are ignored.
     */
    public void refreshComplete() {
        mHeader.complete();
    }

    private void updateFooter() {
        // The loading text takes priority over the has-more state.
        mFooter.setText(mLoading ? "正在加载…" : mHasMore ? "加载更多" : "没有更多了");
    }

    private void getMore() {
        if (mHasMore && !mLoading && mGetMoreListener != null) {
            mLoading = true;
            updateFooter();
            mGetMoreListener.onGetMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // At top when the first row, which is the header itself, is visible and not scrolled above
        // the list edge. An empty list counts as at top.
        boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
        // The header sees every event, and the event still reaches the list afterwards.
        if (mCanRefresh && mHeader.onTouchEvent(ev, atTop) && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this fires when the footer row is
        // visible once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            getMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClick(View v) {
        getMore();
    }
}

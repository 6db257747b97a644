/*
 * Wraps a subclass's content view in a pull-to-scroll container and registers itself as the
 * container's listener, so pull gestures arrive as onRefresh and onLoadMore calls. The two enable
 * flags are read once, when the view is created.
 */
package com.selrerio.zijiayou.global.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.R;
import com.selrerio.zijiayou.global.common.BaseFragment;

/**
* Abstract pull scroll fragment, custom scroll container.
*/
public abstract class PullScrollFragment extends BaseFragment implements
        PullScrollView.IXScrollViewListener {

    // scroll view
    protected PullScrollView mPullScrollView;
    // whether pull-to-refresh is enabled on the container
    protected boolean mRefreshable = false;
    // whether pull-to-load-more is enabled on the container
    protected boolean mLoadable = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The cast below requires the layout root to be a PullScrollView; passing false leaves
        // attaching it to the fragment system.
        View rootView = inflater.inflate(R.layout.pull_scroll_fragment, container,
                false);

        // container view
        mPullScrollView = (PullScrollView) rootView;

        // content view
        View contentView = getFragmentView(inflater);
        // A null content view leaves the container empty.
        if (contentView != null) {
            mPullScrollView.setView(contentView);
        }

        mPullScrollView.setIXScrollViewListener(this);

        mPullScrollView.setPullRefreshEnable(mRefreshable);
        mPullScrollView.setPullLoadEnable(mLoadable);
        // Auto-loading is off, so load-more needs an explicit pull.
        mPullScrollView.setAutoLoadEnable(false);

        return rootView;
    }

    protected abstract View getFragmentView(LayoutInflater inflater);

    /**
     * No-op defaults; subclasses override them to react to gestures.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}

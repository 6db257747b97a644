/*
 * Shows the home-page ad carousel and a shortcut grid, and turns the carousel's pages
 * automatically while the fragment is resumed. onCreateView creates the AdsModel, the pager with
 * its AdsAdapter and the page indicator. onViewCreated wires the shortcut list and starts the
 * model loading, and the model's onSuccess callback pushes the returned items into the pager's
 * adapter. onResume re-queries ads and starts a Timer whose ticks are posted to the main-thread
 * Handler; onPause and onDestroyView cancel and clear that Timer.
 */
package com.selrerio.zijiayou.info.home.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.PageIndicator;
import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.WebViewListener;
import com.selrerio.zijiayou.info.home.MainListener;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutAdapter;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutListener;
import com.selrerio.zijiayou.info.route.RouteListener;
import com.selrerio.zijiayou.model.info.ads.AdsItem;
import com.selrerio.zijiayou.model.info.ads.AdsModel;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告栏界面
 */
public class AdsFragment extends BaseFragment implements AdsModel.AdsListener, View.OnClickListener {
    private MainListener mMainListener;
    private WebViewListener mListener;
    private RouteListener mRouteListener;
    private ShortcutListener mShortcutListener;
    private ViewPager mViewPager;
    private View mLogo;
    private AdsModel mModel;
    private Timer mTimer;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * timer ticks are posted through it so pager changes run there instead of on the Timer's
     * background thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException unless the host activity implements MainListener,
        // WebViewListener, RouteListener and ShortcutListener.
        mMainListener = (MainListener) context;
        mListener = (WebViewListener) context;
        mRouteListener = (RouteListener) context;
        mShortcutListener = (ShortcutListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTimer = new Timer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mModel != null) {
            mModel.queryAds();
        }

        // onPause cancels and clears the Timer, and a cancelled Timer accepts no new tasks, so a
        // fresh one is made on each resume after a pause.
        if(mTimer == null){
            mTimer = new Timer();
        }
        // 每3秒自动翻到下一页广告，到末尾后回到第一页
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, and views may only be changed on
                // the UI thread, so the page change is handed to the Handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdsAdapter adapter = (AdsAdapter) mViewPager.getAdapter();
                        int count = adapter.getCount();
                        if(count > 0){
                            int item = mViewPager.getCurrentItem();
                            item++;
                            // Wrap-around example: with 4 pages and current item 3, item becomes
                            // 4, equals count and resets to 0; with no pages (count 0) nothing
                            // changes.
                            if(item == count){
                                item = 0;
                            }
                            mViewPager.setCurrentItem(item);
                        }
                    }
                });
            }
        }, 3000, 3000);

    }

    @Override
    public void onPause() {
        super.onPause();
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Clearing the model makes onSuccess ignore results that arrive after the view is gone,
        // and stops onResume from re-querying until a new view creates a new model.
        mModel = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ads_fragment, container, false);
        // A new model is built for every view, paired with the pager created just below it.
        mModel = new AdsModel(this);
        mViewPager = view.findViewById(R.id.viewPager);
        mViewPager.setAdapter(new AdsAdapter(mListener, mRouteListener));

        mLogo = view.findViewById(R.id.logo);
        mLogo.setOnClickListener(this);
        PageIndicator pageIndicator = view.findViewById(R.id.pageIndicator);
        pageIndicator.setViewPager(mViewPager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rcView = view.findViewById(R.id.shorcutListView);
        ShortcutAdapter adapter = new ShortcutAdapter();
        adapter.setListener(mShortcutListener);
        rcView.setAdapter(adapter);
        rcView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rcView.setNestedScrollingEnabled(false);
        // This runs only while mModel is non-null, which holds between onCreateView and
        // onDestroyView.
        mModel.load();
    }

    @Override
    public void onSuccess(List<AdsItem> ads) {
        // Results that come back after onDestroyView are dropped, because mViewPager would then
        // belong to a discarded view.
        if(mModel != null) {
            AdsAdapter adapter = (AdsAdapter) mViewPager.getAdapter();
            adapter.updateData(ads);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the logo is registered with this listener, and its click asks the host to show the
        // about-us screen.
        if(v.equals(mLogo)) {
            mMainListener.onShowAboutUs();
        }
    }
}

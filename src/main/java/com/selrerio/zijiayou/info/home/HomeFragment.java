/*
 * Hosts the home screen by placing three child fragments (ads, card and hot routes) into slots of
 * its layout and telling the host activity once its view exists. The host must implement
 * MainListener, because onAttach casts the context to it. Each child is looked up by its container
 * id before it is created. As the pull view's listener, load-more only stops the loading indicator
 * after a fixed delay, and refresh does nothing.
 */
package com.selrerio.zijiayou.info.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.global.widget.PullScrollView;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.home.ads.AdsFragment;
import com.selrerio.zijiayou.info.home.card.CardFragment;

public class HomeFragment extends BaseFragment implements PullScrollView.IXScrollViewListener {
    PullScrollView mPlView;
    private MainListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException during attach if the activity does not implement
        // MainListener.
        mListener = (MainListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_home_content, container, false);
        // Children are added through the child fragment manager while the view is being created,
        // so their container ids must exist in the inflated layout.
        initAdsFragment();
        initCardFragment();
        initHotFragment();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host is notified only after the view hierarchy exists, so it can act on a fully
        // built home screen.
        mListener.onShowHome();
    }


    private void initAdsFragment() {
        AdsFragment adsFragment =
                (AdsFragment) getChildFragmentManager().findFragmentById(R.id.ads);
        // This is null on first creation; after a restore the manager already holds the child, and
        // adding another would stack a duplicate in the same container.
        if (adsFragment == null) {
            adsFragment = new AdsFragment();
            getChildFragmentManager().beginTransaction().add(R.id.ads, adsFragment)
                    .commit();
        }
    }

    private void initShortCutFragment() {
    }

    private void initCardFragment() {

        CardFragment cardFragment =
                (CardFragment) getChildFragmentManager().findFragmentById(R.id.card);
        if (cardFragment == null) {
            cardFragment = new CardFragment();
            getChildFragmentManager().beginTransaction().add(R.id.card, cardFragment).commit();
        }
    }

    private void initHotFragment() {

        HotRouteFragment hotRouteFragment =
                (HotRouteFragment) getChildFragmentManager().findFragmentById(R.id.hotroute);
        if (hotRouteFragment == null) {
            hotRouteFragment = new HotRouteFragment();
            getChildFragmentManager().beginTransaction().add(R.id.hotroute, hotRouteFragment).commit();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

        // The Handler binds to the calling thread's looper, and the indicator stops 2000 ms later
        // whether or not anything loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPlView.stopLoadMore();
            }
        }, 2000);
    }

}

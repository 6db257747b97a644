/*
 * Zone tab: each time its view is created, it tells the host that the zone page is showing. It
 * then binds ZonePageAdapter's pages to a TabLayout with custom tab views.
 */
package com.selrerio.zijiayou.info.zone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.home.MainListener;

/**
 * 畅游圈Tab：最新、热门、我的帖子三页
 */
public class ZoneMainFragment extends BaseFragment {

    private MainListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MainListener, or this cast throws.
        mListener = (MainListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zone_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListener.onShowZone();
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        TabLayout tab = view.findViewById(R.id.tab);
        // The child fragment manager nests the page fragments inside this fragment.
        ZonePageAdapter adapter = new ZonePageAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(adapter);
        tab.setupWithViewPager(viewPager);
        // Custom views are set after setupWithViewPager, which rebuilds the tabs from the adapter.
        for (int i = 0; i < tab.getTabCount(); i++) {
            tab.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }
}

/*
 * Binds route-category tabs to a pager of route pages and opens the tab given by the ShortcutType
 * argument. It then starts a city query. On success it passes the cities to the host activity and
 * refreshes the current page. refresh() needs the view to exist, because the pager and adapter are
 * created in onViewCreated.
 */
package com.selrerio.zijiayou.info.route;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.RouteMainActivity;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutType;
import com.selrerio.zijiayou.model.info.route.CityItem;
import com.selrerio.zijiayou.model.info.target.GetCityModel;

import java.util.List;

/**
 * 线路列表：分类Tab + 分页，城市列表交给Activity的城市选择
 */
public class RouteMainFragment extends BaseFragment implements GetCityModel.GetCityListener {
    private ViewPager mViewPager;
    /**
     * Created in onViewCreated; refresh() before that throws NullPointerException.
     */
    private RoutePageAdapter mAdapter;
    /**
     * Created in onCreate, so it already exists when onViewCreated starts the query.
     */
    private GetCityModel mCityModel;

    public void refresh() {
        mAdapter.refresh(mViewPager.getCurrentItem());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCityModel = new GetCityModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.route_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = view.findViewById(R.id.viewPager);
        mAdapter = new RoutePageAdapter(getChildFragmentManager(), getContext());
        mViewPager.setAdapter(mAdapter);
        TabLayout tab = view.findViewById(R.id.tab);
        tab.setupWithViewPager(mViewPager);
        // Custom views are set after setupWithViewPager, because that call rebuilds the tabs from
        // the adapter and would drop views set earlier.
        for (int i = 0; i < tab.getTabCount(); i++) {
            tab.getTabAt(i).setCustomView(mAdapter.getTabView(i));
        }
        // The arguments must hold a ShortcutType under ROUTE_TYPE; its index chooses the starting
        // tab.
        mViewPager.setCurrentItem(((ShortcutType) getArguments().getSerializable(RouteMainActivity.ROUTE_TYPE)).getIndex());
        mCityModel.queryData();
    }

    /**
     * The host activity must implement RouteListener; cities and index are passed on unchanged.
     */
    @Override
    public void onSuccess(List<CityItem> cityItems, int index) {
        ((RouteListener) getActivity()).onGetCitySuccess(cityItems, index);
        // 首次查询时城市未定，按选中城市重新查询
        refresh();
    }
}

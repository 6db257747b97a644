/*
 * Hosts the route screens in a toolbar container: it reads a ShortcutType from the launching
 * intent, closes itself for ZD and otherwise adds a RouteMainFragment that carries that type. The
 * fragments call back through the listener interfaces. onGetCitySuccess builds the RouteTitleView
 * and picks the first city, and onSelectCity stores the chosen city and refreshes the current
 * fragment, which reads it back through getCurrentCity. mType and mCurrentSelect are the shared
 * state. showTitle can show the city title view only after onGetCitySuccess has created
 * mTitleView.
 */
package com.selrerio.zijiayou.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.global.widget.NoDoubleClickListener;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutType;
import com.selrerio.zijiayou.info.route.RouteListFragment;
import com.selrerio.zijiayou.info.route.RouteListener;
import com.selrerio.zijiayou.info.route.RouteMainFragment;
import com.selrerio.zijiayou.info.route.RouteTitleView;
import com.selrerio.zijiayou.model.info.route.CityItem;
import com.selrerio.zijiayou.model.info.route.RouteItem;

import java.util.List;

public class RouteMainActivity extends ContainerToolbarActivity implements RouteListener, RouteTitleView.RouteTitleListener,
        RouteListFragment.RouteListListener {
    public static final String ROUTE_TYPE = "type";
    private ShortcutType mType;
    private CityItem mCurrentSelect;
    private RouteTitleView mTitleView;
    /**
     * Toolbar right-button handler: NoDoubleClickListener filters repeated taps, then Navigator
     * opens the route main screen with type ZD.
     */
    private NoDoubleClickListener onZjdzClick = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            Navigator.goToRouteMain(RouteMainActivity.this, ShortcutType.ZD);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.selrerio.zijiayou.R.layout.container_toolbar_activity);
        CommonToolBar toolbar = getToolBar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.showNavigationUp(true, mNavigateUpClickListener);
        }
        // A missing extra leaves mType null, which is not ZD, so the route list is still shown.
        mType = (ShortcutType) getIntent().getSerializableExtra(ROUTE_TYPE);
        // ZD never adds a fragment; the activity closes right after setup.
        if (mType == ShortcutType.ZD) {
            finish();
        } else {
            showRouteList();
        }
    }


    private void showRouteList() {
        CommonToolBar toolbar = getToolBar();
        toolbar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, "旅游定制", onZjdzClick);
        Fragment fragment = new RouteMainFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the same type under the ROUTE_TYPE key.
        bundle.putSerializable(ROUTE_TYPE, mType);
        fragment.setArguments(bundle);

        addFragment(fragment, false);
    }


    /**
     * 显示攻略详情
     */
    @Override
    public void onShowRouteDetail(RouteItem item) {
        // 进入详情
        Navigator.goToRouteInfo(this, item);

    }

    @Override
    public void onSelectCity(CityItem city) {
        // The city is stored before refresh so the fragment sees it through getCurrentCity.
        mCurrentSelect = city;
        // The cast assumes the current fragment is a RouteMainFragment.
        RouteMainFragment fragment = (RouteMainFragment) getCurrentFragment();
        if (fragment != null) {
            fragment.refresh();
        }
    }

    @Override
    public CityItem getCurrentCity() {
        return mCurrentSelect;
    }

    @Override
    public void onGetCitySuccess(List<CityItem> cites, int index) {
        mTitleView = new RouteTitleView(this, cites, index);
        // index must be within cites, or get throws.
        mCurrentSelect = cites.get(index);
        // For JW the toolbar title is left as it is here.
        if (mType != ShortcutType.JW) {
            showTitle(mType);
        }
    }

    /**
     * 通知title改变
     */
    @Override
    public void onShowTitle(ShortcutType type) {
        // Stored so a later onGetCitySuccess uses the new type.
        mType = type;
        showTitle(type);
    }

    private void showTitle(ShortcutType type) {
        // JW shows its name as a plain title; any other type swaps in the city title view, and
        // nothing changes while mTitleView is still null.
        if (type == ShortcutType.JW) {
            getToolBar().setSubTitleView(null);
            getToolBar().setTitle(type.getName());
        } else if (mTitleView != null) {
            getToolBar().setSubTitleView(mTitleView.initView(this));
            getToolBar().setTitle(null);
        }
    }
}

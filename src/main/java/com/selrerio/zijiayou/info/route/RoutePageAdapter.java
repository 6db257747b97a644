/*
 * Supplies the five tabs of a route pager, titled in the order of mRouteType. Position 3 gets a
 * RoutePhotoListFragment and every other position a RouteListFragment, and each fragment receives
 * its ShortcutType under "type". Live pages are tracked by position between instantiateItem and
 * destroyItem so that refresh can reach them.
 */
package com.selrerio.zijiayou.info.route;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.widget.CommonFragmentPagerAdapter;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutType;

import java.util.HashMap;
import java.util.Map;

public class RoutePageAdapter extends CommonFragmentPagerAdapter {
    private ShortcutType[] mRouteType = new ShortcutType[]{
            ShortcutType.ZB,
            ShortcutType.GN,
            ShortcutType.JW,
            ShortcutType.SY,
            ShortcutType.CY
    };

    /**
     * The cast in instantiateItem puts every page here as a RouteListFragment, the photo page
     * included.
     */
    private Map<Integer, RouteListFragment> mFragments = new HashMap<>();

    public RoutePageAdapter(FragmentManager fm, Context context) {
        super(fm, context);

        mTabTitles = new String[mRouteType.length];
        for(int i = 0; i < mTabTitles.length; i ++) {
            mTabTitles[i] = mRouteType[i].getName();
        }
    }

    /**
     * Clears every live page, then reloads only the one at position. A position with no live
     * fragment is just cleared, not queried.
     */
    public void refresh(int position) {
        for(RouteListFragment fragment : mFragments.values()) {
            fragment.clear();
        }
        RouteListFragment fragment = mFragments.get(position);
        if(fragment != null) {
            fragment.queryData();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        mFragments.put(position, (RouteListFragment) object);
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mFragments.remove(position);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // The case numbers follow the order of mRouteType, whose entry at the same index is passed
        // as the fragment's type.
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 4:
                fragment = new RouteListFragment();
                break;
            case 3:
                fragment = new RoutePhotoListFragment();
                break;
            default:
                break;
        }
        Bundle arguments = new Bundle();
        arguments.putSerializable("type", mRouteType[position]);
        fragment.setArguments(arguments);
        return fragment;
    }
}

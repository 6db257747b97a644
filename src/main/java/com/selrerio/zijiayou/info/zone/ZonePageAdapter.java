package com.selrerio.zijiayou.info.zone;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selrerio.zijiayou.global.widget.CommonFragmentPagerAdapter;

/**
 * Three tabs, newest, hot and my posts; every page is a new ZoneListFragment with no argument to
 * tell them apart.
 */
public class ZonePageAdapter extends CommonFragmentPagerAdapter {

    public ZonePageAdapter(FragmentManager fm, Context context) {
        super(fm, context);
        // Tab titles must match the pages getItem returns.
        mTabTitles = new String[]{"最新", "热门", "我的帖子"};
    }

    @Override
    public Fragment getItem(int position) {
        return new ZoneListFragment();
    }
}

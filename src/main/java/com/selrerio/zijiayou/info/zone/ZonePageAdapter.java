package com.selrerio.zijiayou.info.zone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selrerio.zijiayou.global.widget.CommonFragmentPagerAdapter;

/**
 * Three tabs, newest, hot and my posts; every page is a new ZoneListFragment whose "type" argument
 * is its position + 1.
 */
public class ZonePageAdapter extends CommonFragmentPagerAdapter {

    public ZonePageAdapter(FragmentManager fm, Context context) {
        super(fm, context);
        // Tab titles must match the pages getItem returns.
        mTabTitles = new String[]{"最新", "热门", "我的帖子"};
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ZoneListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", String.valueOf(position + 1));
        fragment.setArguments(bundle);
        return fragment;
    }
}

/*
 * Supplies the pages of the profile pager, each one a ZoneHomeListFragment. Position 0 gets the
 * topic list under ZONE_ITEM and every other position gets the replies under REPLY_ITEM.
 * ZoneHomeListFragment uses that key to choose its row adapter.
 */
package com.selrerio.zijiayou.info.zone.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.selrerio.zijiayou.global.widget.CommonFragmentPagerAdapter;
import com.selrerio.zijiayou.model.info.zone.ZoneItem;
import com.selrerio.zijiayou.model.info.zone.ZoneReplyItem;

import java.util.ArrayList;

public class ZoneHomeViewPagerAdapter extends CommonFragmentPagerAdapter {
    private ArrayList<ZoneItem> mZoneItems;
    private ArrayList<ZoneReplyItem> mReplyItems;

    public ZoneHomeViewPagerAdapter(FragmentManager fm, Context context, ArrayList<ZoneItem> zoneItems, ArrayList<ZoneReplyItem> replyItems) {
        super(fm, context);
        mZoneItems = zoneItems;
        mReplyItems = replyItems;
        // Tab titles for posted topics and replies, in page order. mTabTitles is inherited from
        // the base adapter.
        mTabTitles = new String[]{"发布主题", "回复"};
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment, with the lists passed as Parcelable arguments in its
        // Bundle.
        Fragment fragment = new ZoneHomeListFragment();
        Bundle bundle = new Bundle();
        if (position == 0) {
            bundle.putParcelableArrayList(ZoneHomeListFragment.ZONE_ITEM, mZoneItems);
        } else {
            bundle.putParcelableArrayList(ZoneHomeListFragment.REPLY_ITEM, mReplyItems);
        }
        fragment.setArguments(bundle);
        return fragment;
    }
}

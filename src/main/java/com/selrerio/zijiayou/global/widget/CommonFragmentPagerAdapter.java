/*
 * Pager adapter whose page count and page titles both come from mTabTitles. A subclass must assign
 * that array before the adapter is first queried, since getCount reads its length. getTabView
 * builds a custom tab view from the same titles, with colors taken from resources through
 * ResourceUtil.
 */
package com.selrerio.zijiayou.global.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrerio.zijiayou.global.R;
import com.selrerio.zijiayou.global.common.ResourceUtil;

/**
 * 带Tab标题的Fragment分页适配器，子类设置mTabTitles并实现getItem
 */
public abstract class CommonFragmentPagerAdapter extends FragmentStatePagerAdapter {

    protected String[] mTabTitles;
    private Context mContext;

    public CommonFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must lie within mTabTitles; an index out of range throws
        // ArrayIndexOutOfBoundsException.
        return mTabTitles[position];
    }

    /**
     * Tab的自定义View，选中时文字变蓝
     */
    public View getTabView(int position) {
        // Inflated with a null parent, so layout attributes on the item's root are dropped until
        // the tab layout adds the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tablayout_item, null);
        TextView tv = view.findViewById(R.id.titlev);
        tv.setText(mTabTitles[position]);
        int normal = ResourceUtil.getColorFromResource(mContext, R.color.global_light_black);
        int selected = ResourceUtil.getColorFromResource(mContext, R.color.global_light_blue);
        tv.setTextColor(ResourceUtil.createColorStateList(normal, normal, selected, selected));
        return view;
    }
}

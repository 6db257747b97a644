/*
 * Builds one stretched ImageView page per ad, showing the ad's bitmap or a default image. Clicking
 * a page with type "2" opens route detail with the link as the route id; any other type opens the
 * link in a web view. updateData is called again as bitmaps arrive, and because getItemPosition
 * returns POSITION_NONE, every page is rebuilt so the new bitmaps appear.
 */
package com.selrerio.zijiayou.info.home.ads;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.WebViewListener;
import com.selrerio.zijiayou.info.route.RouteListener;
import com.selrerio.zijiayou.model.info.ads.AdsItem;
import com.selrerio.zijiayou.model.info.route.RouteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告页：type "2"的link是线路id，其他打开网页link
 */
public class AdsAdapter extends PagerAdapter {
    private WebViewListener mWebViewListener;
    private RouteListener mRouteListener;
    /**
     * Starts empty, so the pager shows no pages before the first update.
     */
    private List<AdsItem> mData = new ArrayList<>();

    public AdsAdapter(WebViewListener webViewListener, RouteListener routeListener) {
        mWebViewListener = webViewListener;
        mRouteListener = routeListener;
    }

    /**
     * 复制一份，图片陆续下载后再次调用以刷新
     */
    public void updateData(List<AdsItem> ads) {
        // The copy means the page count changes only through updateData, not when the caller later
        // edits its own list.
        mData = new ArrayList<>(ads);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged,
        // which replaces placeholders with bitmaps that have arrived.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AdsItem item = mData.get(position);
        ImageView iv = new ImageView(container.getContext());
        // FIT_XY stretches the image to the page and ignores its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        if (item.bitmap != null) {
            iv.setImageBitmap(item.bitmap);
        } else {
            iv.setImageResource(R.drawable.image_default);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(item.type)) {
                    // Only the id is filled in; the other route fields keep their defaults.
                    RouteItem route = new RouteItem();
                    route.id = item.link;
                    mRouteListener.onShowRouteDetail(route);
                } else {
                    mWebViewListener.onShowWebView(item.title, item.link);
                }
            }
        });
        // The same view is added and returned, because isViewFromObject matches pages by identity.
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Pages through the images named in the "list" string-array argument, starting at the "position"
 * argument. It reports the current page index and the page count to the host activity once after
 * setup and again on every page change. The host must implement ImagePageListener.
 */
package com.selrerio.zijiayou.info.common;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.info.R;

/**
 * 图片浏览：可缩放的图片分页，翻页时通知宿主当前位置
 */
public class ImageShowFragment extends Fragment {

    private ImagePageListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ImagePageListener fails here with a ClassCastException.
        mListener = (ImagePageListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zone_image_show_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated root is cast directly, so the layout's root must be the ViewPager.
        ViewPager pager = (ViewPager) view;
        final ImageAdapter adapter = new ImageAdapter(false);
        adapter.updateData(getArguments().getStringArrayList("list"));
        pager.setAdapter(adapter);
        // The page is set before the listener is added, so this first jump is not reported through
        // onPageSelected; the explicit call below covers it.
        pager.setCurrentItem(getArguments().getInt("position"));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mListener.onSelect(position, adapter.getCount());
            }
        });
        // Reports the starting page, using the index the pager actually settled on. Example:
        // position 2 with 5 images gives onSelect(2, 5).
        mListener.onSelect(pager.getCurrentItem(), adapter.getCount());
    }

    public interface ImagePageListener {
        void onSelect(int position, int count);
    }
}

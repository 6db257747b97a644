/*
 * Shows one list of a profile's content inside the pager, either posted topics or replies,
 * depending on which list its arguments carry. The host activity must implement
 * ZoneHomeListListener and ImageShowListener. Both are handed to the row adapters, so taps on rows
 * and images reach the activity directly.
 */
package com.selrerio.zijiayou.info.zone.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.zone.ImageShowListener;
import com.selrerio.zijiayou.model.info.zone.ZoneItem;
import com.selrerio.zijiayou.model.info.zone.ZoneReplyItem;

import java.util.ArrayList;

public class ZoneHomeListFragment extends Fragment {
    public static final String ZONE_ITEM = "zone_item";
    public static final String REPLY_ITEM = "reply_item";
    private ArrayList<ZoneItem> mZoneItems;
    private ArrayList<ZoneReplyItem> mReplyItems;
    private ZoneHomeListListener mListener;
    private ListView mList;
    private ImageShowListener mImageShowListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (ZoneHomeListListener) context;
        mImageShowListener = (ImageShowListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ZoneHomeViewPagerAdapter sets only one of these keys, so one list is normally null.
        mZoneItems = getArguments().getParcelableArrayList(ZONE_ITEM);
        mReplyItems = getArguments().getParcelableArrayList(REPLY_ITEM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zone_home_list_fragment, container, false);
        mList = view.findViewById(R.id.list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Topics take precedence if both lists are present. If neither is present, the list gets
        // no adapter and stays empty.
        if (mZoneItems != null) {
            mList.setAdapter(new ZoneSubjectAdapter(mZoneItems, mListener, mImageShowListener));
        } else if (mReplyItems != null) {
            mList.setAdapter(new ZoneHomeReplyAdapter(mReplyItems, mListener));
        }
    }

    public interface ZoneHomeListListener {
        /**
         * Called with the topic to open when a row in either list is tapped.
         */
        void onClickZoneDetail(ZoneItem item);
    }
}

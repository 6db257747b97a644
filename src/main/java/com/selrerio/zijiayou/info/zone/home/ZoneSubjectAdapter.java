/*
 * Fills the posted-topics list with one row per topic: content, city, a timestamp shown as a
 * relative age or a date, and the topic's images. Rows are recycled through a ViewHolder kept as
 * the view's tag. Each holder owns one ZoneImageAdapter for its RecyclerView and reuses it across
 * binds. One ImageLoader is shared by the single-image views and all of those image adapters.
 * Tapping a row passes its ZoneItem to the shared detail callback.
 */
package com.selrerio.zijiayou.info.zone.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.zone.ImageShowListener;
import com.selrerio.zijiayou.info.zone.ZoneImageAdapter;
import com.selrerio.zijiayou.model.info.zone.ZoneItem;
import com.selrerio.zijiayou.model.util.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;

public class ZoneSubjectAdapter extends BaseAdapter {
    private ArrayList<ZoneItem> mData;
    private ImageLoader mImageLoader;
    private ZoneHomeListFragment.ZoneHomeListListener mListener;
    private ImageShowListener mImageShowListener;

    public ZoneSubjectAdapter(ArrayList<ZoneItem> data, ZoneHomeListFragment.ZoneHomeListListener listListener,
                              ImageShowListener imageShowListener) {
        mData = data;
        // One loader serves the whole list and is also handed to every row's ZoneImageAdapter.
        mImageLoader = new ImageLoader();
        mListener = listListener;
        mImageShowListener = imageShowListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ZoneItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attach set to false builds layout params from the parent
            // without attaching, so ListView can add the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zone_home_subject_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.update(position);
        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {
        /**
         * Refreshed on every bind, so the click listener, which is set once per view, reports the
         * row currently shown.
         */
        int position;
        TextView day, month, time, content, city;
        View itemView;
        ImageView image;
        RecyclerView rclView;

        public ViewHolder(View view) {
            itemView = view;
            itemView.setOnClickListener(this);
            day = view.findViewById(R.id.day);
            month = view.findViewById(R.id.month);
            time = view.findViewById(R.id.time);
            content = view.findViewById(R.id.content);
            city = view.findViewById(R.id.city);
            image = view.findViewById(R.id.image);
            // Lets the single image adjust its bounds to keep the picture's aspect ratio.
            image.setAdjustViewBounds(true);

            rclView = view.findViewById(R.id.rclView);
            // The image adapter is created once per holder; update only swaps its data.
            rclView.setAdapter(new ZoneImageAdapter(mImageLoader, mImageShowListener));
        }

        public void update(int position) {
            this.position = position;
            ZoneItem item = getItem(position);
            content.setText(item.content);
            city.setText(item.city);

            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            try {
                Long longTime = Long.parseLong(item.time);
                // item.time holds epoch seconds. If it is not numeric, the cleared calendar keeps
                // its start-of-1970 time.
                calendar.setTimeInMillis(longTime * 1000);
            } catch (NumberFormatException e) {
                // noop
            }
            Calendar now = Calendar.getInstance();
            long time = calendar.getTimeInMillis();
            long timeNow = now.getTimeInMillis();
            long diff = (timeNow - time) / 1000;
            long days = diff / 3600 / 24;
            // Same age rules as the replies list. For example, diff 90 shows "1分钟前" and 7200 shows
            // "2小时前". At 86400 or more the row switches to day, month and HH:mm.
            if (days < 1) {
                day.setText("今天");
                month.setText("");
                if (diff < 60) {
                    this.time.setText("刚刚");
                } else {
                    long hours = diff / 3600;
                    if (hours >= 1) {
                        this.time.setText(hours + "小时前");
                    } else {
                        long minutes = diff / 60;
                        this.time.setText(minutes + "分钟前");
                    }
                }
            } else {
                day.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                // Calendar.MONTH is zero-based, hence the +1.
                month.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月");
                this.time.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)));
            }

            // With no images both views are hidden. Exactly one image uses the large ImageView,
            // and two or more go to the RecyclerView.
            if (item.image == null || item.image.size() == 0) {
                image.setVisibility(View.GONE);
                rclView.setVisibility(View.GONE);
            } else if (item.image.size() == 1) {
                image.setVisibility(View.VISIBLE);
                rclView.setVisibility(View.GONE);
                // Cleared first, so a recycled row does not show the previous item's picture until
                // the new one is set.
                image.setImageBitmap(null);
                mImageLoader.getImage(item.image.get(0), image, 0, 300);
            } else {
                image.setVisibility(View.GONE);
                rclView.setVisibility(View.VISIBLE);
                ZoneImageAdapter adapter = (ZoneImageAdapter) rclView.getAdapter();
                // The cast holds because the constructor set a ZoneImageAdapter on this
                // RecyclerView.
                adapter.updateData(item.image);
            }
        }

        @Override
        public void onClick(View v) {
            ZoneItem item = getItem(position);
            // Passes the full item, unlike the replies list, which builds a ZoneItem holding only
            // an id.
            mListener.onClickZoneDetail(item);
        }
    }
}

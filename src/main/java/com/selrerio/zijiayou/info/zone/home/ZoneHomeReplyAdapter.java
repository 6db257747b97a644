/*
 * Fills the replies list with one row per reply: a title prefix, content, city, and a timestamp
 * shown either as a relative age or as a calendar date. Rows reuse recycled views through a
 * ViewHolder stored as the view's tag. The holder keeps the row position, so its single click
 * listener can pass the right item to the shared detail callback.
 */
package com.selrerio.zijiayou.info.zone.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.info.zone.ZoneItem;
import com.selrerio.zijiayou.model.info.zone.ZoneReplyItem;

import java.util.ArrayList;
import java.util.Calendar;

public class ZoneHomeReplyAdapter extends BaseAdapter {
    private ArrayList<ZoneReplyItem> mReplyItems;
    private ZoneHomeListFragment.ZoneHomeListListener mListener;

    public ZoneHomeReplyAdapter(ArrayList<ZoneReplyItem> data, ZoneHomeListFragment.ZoneHomeListListener listListener) {
        mReplyItems = data;
        mListener = listListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return mReplyItems == null ? 0 : mReplyItems.size();
    }

    @Override
    public ZoneReplyItem getItem(int position) {
        return mReplyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zone_home_reply_item, null);
            // The holder is attached once per inflated view and reused each time ListView recycles
            // that view.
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
        TextView day, month, time, content, city, title;
        public ViewHolder(View view) {
            view.setOnClickListener(this);
            day = view.findViewById(R.id.day);
            month = view.findViewById(R.id.month);
            time = view.findViewById(R.id.time);
            content = view.findViewById(R.id.content);
            city = view.findViewById(R.id.city);
            title = view.findViewById(R.id.title);
        }

        public void update(int position) {
            this.position = position;
            ZoneReplyItem item = getItem(position);
            // A missing title still shows the "回复主题：" prefix with nothing after it.
            title.setText("回复主题：" + (item.replyTitle == null ? "" : item.replyTitle));
            content.setText(item.content);
            city.setText(item.city);

            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            try {
                // item.time holds epoch seconds, scaled here to milliseconds. For a non-numeric
                // value the cleared calendar keeps its start-of-1970 time, so the row shows that
                // date.
                Long longTime = Long.parseLong(item.time);
                calendar.setTimeInMillis(longTime * 1000);
            } catch (NumberFormatException e) {
                // noop
            }
            Calendar now = Calendar.getInstance();
            long time = calendar.getTimeInMillis();
            long timeNow = now.getTimeInMillis();
            // diff is the age in seconds, and days counts whole 24-hour periods. Anything under
            // 86400 seconds old is labelled "今天" whatever its calendar date. A future time gives a
            // negative diff, which lands on "刚刚".
            long diff = (timeNow - time) / 1000;
            long days = diff / 3600 / 24;
            if (days < 1) {
                this.day.setText("今天");
                this.month.setText("");
                if (diff < 60) {
                    this.time.setText("刚刚");
                } else {
                    long hours = diff / 3600;
                    // Example: diff 5400 gives hours 1, shown as "1小时前". diff 1800 gives hours 0
                    // and minutes 30, shown as "30分钟前".
                    if (hours >= 1) {
                        this.time.setText(hours + "小时前");
                    } else {
                        long minutes = diff / 60;
                        this.time.setText(minutes + "分钟前");
                    }
                }
            } else {
                this.day.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                // Calendar.MONTH is zero-based, hence the +1. Minutes are zero-padded, so 9 hours
                // 5 minutes reads 9:05.
                this.month.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月");
                this.time.setText(calendar.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE)));
            }
        }

        @Override
        public void onClick(View v) {
            ZoneReplyItem item = getItem(position);
            // Taps on rows without an id do nothing.
            if (item != null && item.id != null && item.id.length() > 0) {
                // The new ZoneItem carries only the reply item's id; its other fields keep their
                // defaults.
                ZoneItem zoneItem = new ZoneItem();
                zoneItem.id = item.id;
                mListener.onClickZoneDetail(zoneItem);
            }
        }
    }
}

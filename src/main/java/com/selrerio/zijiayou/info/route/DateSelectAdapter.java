/*
 * Lays out one month of DatePrice entries as a calendar grid in a RecyclerView. The grid has blank
 * cells before the month's first weekday and then one cell per day. updateData derives the month,
 * the blank count and the item count from the first entry. Each ViewHolder turns its position back
 * into a day by rolling from the month's first day, then looks that Calendar up in a map. The
 * selected DatePrice is shared state: a click replaces it and redraws the grid, and
 * setSelectEnable turns both highlighting and clicking on or off.
 */
package com.selrerio.zijiayou.info.route;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrerio.zijiayou.global.common.ResourceUtil;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.info.route.DatePrice;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateSelectAdapter extends RecyclerView.Adapter<DateSelectAdapter.ViewHolder> {

    /**
     * Keyed by each entry's Calendar, so a cell finds its price only if the Calendar built in
     * getDatePrice equals the stored one. That means the same instant and the same calendar
     * settings, in practice midnight of that day.
     */
    private Map<Calendar, DatePrice> mData = new HashMap<>();
    /**
     * Midnight on day 1 of the shown month, or null while there is no data; no cell is bound then
     * because mItemCount is 0.
     */
    private Calendar mFirstDayOfMonth;
    private int mItemCount = 0;
    /**
     * Count of blank cells before day 1, so that day 1 falls in its weekday column with Sunday
     * first.
     */
    private int mPreDays = 0;

    private DatePrice mCurrentSelect;
    private boolean mSelectEnable = true;

    public void setSelectEnable(boolean enable) {
        mSelectEnable = enable;
        notifyDataSetChanged();
    }
    public DatePrice getCurrentSelect() {
        return mCurrentSelect;
    }

    /**
     * Only the first entry sets the month, so every entry is expected to share its year and month;
     * later entries are only put in the map. The selection is replaced by currentSelect, not kept
     * from before.
     */
    public void updateData(List<DatePrice> data, DatePrice currentSelect) {
        mData.clear();
        mFirstDayOfMonth = null;
        mItemCount = 0;
        mPreDays = 0;

        mCurrentSelect = currentSelect;

        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                DatePrice datePrice = data.get(i);
                mData.put(datePrice.date, datePrice);
                if (mFirstDayOfMonth == null) {
                    mFirstDayOfMonth = new GregorianCalendar();
                    // clear() drops the current time of day so the first day sits at midnight,
                    // which the Calendars built from it for lookups depend on.
                    mFirstDayOfMonth.clear();
                    Calendar calendar = datePrice.date;
                    mFirstDayOfMonth.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);

                    int days = mFirstDayOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
                    int dayOfWeek = mFirstDayOfMonth.get(Calendar.DAY_OF_WEEK);
                    // Example: a month starting on a Wednesday has DAY_OF_WEEK 4, so 4 - SUNDAY
                    // (1) gives 3 blank cells, and a 30-day month then has 33 items.
                    mPreDays = dayOfWeek - Calendar.SUNDAY;
                    mItemCount = mPreDays + days;
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.date_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.update(position);
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView date;
        TextView price;
        TextView left;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            price = itemView.findViewById(R.id.price);
            left = itemView.findViewById(R.id.left);
            itemView.setOnClickListener(this);
        }

        /**
         * The offset position - mPreDays lies between 0 and days - 1 for any non-blank cell, so
         * roll stays within the month; with 3 blank cells, position 10 gives day 8. Returns null
         * for days without an entry.
         */
        private DatePrice getDatePrice(int position) {
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(mFirstDayOfMonth.getTime());
            calendar.roll(Calendar.DAY_OF_MONTH, position - mPreDays);
            return mData.get(calendar);
        }

        /**
         * Every branch sets background, visibility and colors explicitly because a recycled holder
         * still shows whatever the previous position set.
         */
        public void update(int position) {
            this.position = position;
            if (position < mPreDays) {
                // 月初空格
                itemView.setBackgroundResource(R.color.transparent);
                date.setVisibility(View.GONE);
                price.setVisibility(View.GONE);
                left.setVisibility(View.GONE);
            } else {
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(mFirstDayOfMonth.getTime());
                calendar.roll(Calendar.DAY_OF_MONTH, position - mPreDays);

                DatePrice datePrice = getDatePrice(position);
                if (datePrice == null) {
                    // 无报价的日期
                    itemView.setBackgroundResource(R.color.transparent);
                    date.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                    // Days without a price are shown gray on weekends and dark on weekdays.
                    int day = calendar.get(Calendar.DAY_OF_WEEK);
                    if (day == Calendar.SUNDAY || day == Calendar.SATURDAY) {
                        date.setTextColor(ResourceUtil.getColorFromResource(date.getContext(), R.color.global_light_gray));
                    } else {
                        date.setTextColor(ResourceUtil.getColorFromResource(date.getContext(), R.color.global_light_black));
                    }
                    date.setVisibility(View.VISIBLE);
                    price.setVisibility(View.GONE);
                    left.setVisibility(View.GONE);
                } else {
                    // The dark highlight needs selection enabled and the same date as the current
                    // selection; all other priced days get the light background.
                    if (mSelectEnable && mCurrentSelect != null && datePrice.date.equals(mCurrentSelect.date)) {
                        itemView.setBackgroundResource(R.color.global_dark_blue);
                    } else {
                        itemView.setBackgroundResource(R.color.global_light_blue);
                    }

                    date.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                    price.setText(String.valueOf(datePrice.getAdultPrice()) + "元");
                    left.setText("剩" + String.valueOf(datePrice.count) + "位");

                    date.setTextColor(ResourceUtil.getColorFromResource(date.getContext(), R.color.global_white));
                    price.setTextColor(ResourceUtil.getColorFromResource(date.getContext(), R.color.global_white));
                    left.setTextColor(ResourceUtil.getColorFromResource(date.getContext(), R.color.global_white));

                    date.setVisibility(View.VISIBLE);
                    price.setVisibility(View.VISIBLE);
                    left.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Only days with a price can be selected, and clicking the day already selected does
            // nothing. A new selection redraws every cell so the old highlight clears.
            if (v.equals(itemView) && mSelectEnable) {
                DatePrice datePrice = getDatePrice(position);
                if (datePrice != null) {
                    if (mCurrentSelect == null || !datePrice.date.equals(mCurrentSelect.date)) {
                        mCurrentSelect = datePrice;
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }
}

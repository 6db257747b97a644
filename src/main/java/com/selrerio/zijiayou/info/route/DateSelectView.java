/*
 * Groups a flat list of DatePrice entries into one list per year and month. It shows one month at
 * a time through a DateSelectAdapter, with a year-month header and left and right arrows to step
 * between months. Months keep the order in which they first appear in the input, not calendar
 * order. Cancel and confirm clicks go to the DateSelectListener, and confirm carries the adapter's
 * current selection.
 */
package com.selrerio.zijiayou.info.route;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrerio.zijiayou.global.util.TimeUtil;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.info.route.DatePrice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSelectView implements View.OnClickListener{

    private View mRoot;
    private RecyclerView mRclView;
    private View mCancel;
    private View mConfirm;
    private View mLeft;
    private View mRight;
    private View mBtnBack;
    private TextView mDate;
    private DatePrice mCurrentDate;

    /**
     * Each inner list holds the entries of one year and month and is never empty, since it is
     * created with its first entry.
     */
    private ArrayList<List<DatePrice>> mData = new ArrayList<>();
    private DateSelectListener mListener;
    /**
     * Index into mData of the month being shown.
     */
    private int mCurrentSelect = 0;

    public DateSelectView(Context context, ArrayList<DatePrice> data, DatePrice current, DateSelectListener listener) {
        mCurrentDate = current;
        mListener = listener;
        // Null data leaves mData empty, and initView then shows no month.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                DatePrice datePrice = data.get(i);
                addYearMonthList(datePrice);
            }
        }

        initView(context);
    }

    public void setSelectEnable(boolean enable) {
        DateSelectAdapter adapter = (DateSelectAdapter) mRclView.getAdapter();
        adapter.setSelectEnable(enable);
    }

    public void setShowConfirm(boolean show) {
        mBtnBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public View getRoot() {
        return mRoot;
    }

    private void initView(Context context) {
        // Inflated without a parent; the caller adds getRoot() to its own container.
        View view = LayoutInflater.from(context).inflate(R.layout.date_select_dialog_fragment, null);
        mRclView = view.findViewById(R.id.rclView);
        mRclView.setAdapter(new DateSelectAdapter());
        mConfirm = view.findViewById(R.id.confirm);
        mCancel = view.findViewById(R.id.cancel);
        mBtnBack = view.findViewById(R.id.btnBack);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        mLeft = view.findViewById(R.id.left);
        mRight = view.findViewById(R.id.right);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);

        mDate = view.findViewById(R.id.date);

        // Shows the first month. With no data the bounds check skips everything, so the grid stays
        // empty and the header text is never set.
        setCurrentSelect(0);

        mRoot = view;
    }

    private void setCurrentSelect(int current) {
        // Indexes out of range, as from an arrow pressed at either end, are ignored.
        if (current >= 0 && current < mData.size()) {
            mCurrentSelect = current;
            DateSelectAdapter adapter = (DateSelectAdapter) mRclView.getAdapter();
            // The initial mCurrentDate is passed on every month change, so switching months resets
            // the adapter's selection to that date.
            adapter.updateData(mData.get(current), mCurrentDate);

            DatePrice datePrice = mData.get(current).get(0);
            Calendar calendar = datePrice.date;
            // Calendar.MONTH is zero-based, so MONTH 2 is shown as 3月.
            mDate.setText(calendar.get(Calendar.YEAR) + "年" + String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月");

            if (current == 0) {
                // INVISIBLE rather than GONE keeps the arrow's space, so the header does not shift
                // at the first or last month.
                mLeft.setVisibility(View.INVISIBLE);
            } else {
                mLeft.setVisibility(View.VISIBLE);
            }

            if (current == mData.size() - 1) {
                mRight.setVisibility(View.INVISIBLE);
            } else {
                mRight.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scans the groups in order, comparing each with its first entry. Example: entries for the 5th
     * of one month, the 2nd of the next month and the 9th of the first month make two groups, the
     * first holding the 5th and the 9th. Null entries are skipped.
     */
    private void addYearMonthList(DatePrice datePrice) {
        if (datePrice != null) {
            boolean added = false;
            for (int i = 0; i < mData.size(); i++) {
                List<DatePrice> list = mData.get(i);
                if (!list.isEmpty()) {
                    DatePrice first =  list.get(0);
                    if (TimeUtil.isSameYearMonth(first.date, datePrice.date)) {
                        list.add(datePrice);
                        added = true;
                        break;
                    }
                }
            }

            if (!added) {
                List<DatePrice> list = new ArrayList<>();
                list.add(datePrice);
                mData.add(list);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mCancel)) {
            mListener.onCancel();
        } else if (v.equals(mConfirm)) {
            DateSelectAdapter adapter = (DateSelectAdapter) mRclView.getAdapter();
            mListener.onConfirm(adapter.getCurrentSelect());
        } else if (v.equals(mLeft)) {
            setCurrentSelect(mCurrentSelect-1);
        } else if (v.equals(mRight)) {
            setCurrentSelect(mCurrentSelect+1);
        }
    }

    public interface DateSelectListener {
        void onCancel();
        void onConfirm(DatePrice datePrice);
    }
}

/*
 * Date picker dialog that opens on the day held by the given Calendar. The picker's range is
 * optionally clamped to the minimum and maximum calendars' millisecond times.
 */
package com.selrerio.zijiayou.global.widget;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * 日期选择对话框，可选范围限制在minDate和maxDate之间(为null时不限)
 */
public class HistoryDatePickerDialog extends DatePickerDialog {

    public HistoryDatePickerDialog(Context context, OnDateSetListener listener, Calendar date,
                                   Calendar minDate, Calendar maxDate) {
        // date must be non-null. Calendar.MONTH is zero-based, as DatePickerDialog expects, so it
        // is passed unchanged.
        super(context, listener, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            getDatePicker().setMinDate(minDate.getTimeInMillis());
        }
        if (maxDate != null) {
            getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        }
    }
}

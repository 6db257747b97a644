/*
 * Fills the inherited option list with decimal strings and selects an option by its value rather
 * than by its index.
 */
package com.selrerio.zijiayou.global.widget.picker.picker;

import android.app.Activity;

/**
 * 数字选择器：选项为start到end的数字
 */
public class NumberPicker extends OptionPicker {

    public NumberPicker(Activity activity) {
        super(activity);
    }

    public void setRange(int start, int end) {
        mOptions.clear();
        // Both bounds are inclusive; start greater than end leaves the list empty.
        for (int i = start; i <= end; i++) {
            mOptions.add(String.valueOf(i));
        }
    }

    public void setSelectedItem(int item) {
        // A value outside the range gives indexOf -1, which is clamped to the first row. Example:
        // with range 5..10, item 3 selects "5".
        mSelected = Math.max(0, mOptions.indexOf(String.valueOf(item)));
    }
}

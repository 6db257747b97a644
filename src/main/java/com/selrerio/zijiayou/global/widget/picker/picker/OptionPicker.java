/*
 * Shows a dialog anchored to the bottom of the screen with a single-choice list of string options.
 * Subclasses fill mOptions and set mSelected before show() is called. show() sizes the list to 2 ×
 * offset + 1 rows and scrolls it so the selected row sits offset rows below the top. When OK is
 * pressed, the dialog reports the checked row to the listener.
 */
package com.selrerio.zijiayou.global.widget.picker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selrerio.zijiayou.R;

import java.util.ArrayList;

/**
 * 底部弹出的单项选择器：列表显示选中项上下各offset项，点击确定回调所选项
 */
public class OptionPicker {
    /**
     * Shared with subclasses; each show() builds a new ArrayAdapter over this same list.
     */
    protected final ArrayList<String> mOptions = new ArrayList<>();
    /**
     * Index into mOptions that is checked when the dialog opens.
     */
    protected int mSelected;
    private final Activity mActivity;
    /**
     * Number of rows shown above and below the selected row.
     */
    private int mOffset = 1;
    private String mLabel = "";
    private OnOptionPickListener mListener;

    public interface OnOptionPickListener {
        void onOptionPicked(int position, String option);
    }

    public OptionPicker(Activity activity) {
        mActivity = activity;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        mListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.number_picker_dialog);
        final ListView list = dialog.findViewById(R.id.number_picker_list);
        // A 48dp row converted to pixels; at density 3 this is 144px.
        int row = (int) (48 * mActivity.getResources().getDisplayMetrics().density);
        // With offset 1 the list is 3 rows tall, which is 432px at density 3.
        list.getLayoutParams().height = row * (2 * mOffset + 1);
        list.setAdapter(new ArrayAdapter<>(mActivity, R.layout.number_picker_item, mOptions));
        list.setItemChecked(mSelected, true);
        // Puts the selected row offset rows down from the top, so it lands in the middle of the
        // visible rows.
        list.setSelectionFromTop(mSelected, row * mOffset);
        ((TextView) dialog.findViewById(R.id.number_picker_label)).setText(mLabel);
        dialog.findViewById(R.id.number_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The list still holds its checked state after the dialog is dismissed, so reading
                // it here works.
                int position = list.getCheckedItemPosition();
                // No callback is made when there is no listener or no row is checked.
                if (mListener != null && position != ListView.INVALID_POSITION) {
                    mListener.onOptionPicked(position, mOptions.get(position));
                }
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width, with the height taken from the content sized above.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}

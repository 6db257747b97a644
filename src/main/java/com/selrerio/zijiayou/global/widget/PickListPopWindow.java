/*
 * Popup showing string choices in a full-width grid dropped below an anchor, with the current
 * choice marked by setting its item view selected. The selected index lives in mSelect: it is set
 * in the constructor, replaced on each showListPopWindow, and read by getView while rows render. A
 * tap only reports the position to the listener. The popup stays open and mSelect is unchanged, so
 * the caller decides whether to hide it and passes the new index the next time it shows the popup.
 */
package com.selrerio.zijiayou.global.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.selrerio.zijiayou.global.R;
import com.selrerio.zijiayou.global.common.ResourceUtil;

/**
 * 下拉选择列表，当前选中项高亮，点击某项回调OnSelectItemListener
 */
public class PickListPopWindow implements AdapterView.OnItemClickListener {

    public interface OnSelectItemListener {
        void onSelectItem(int position);
    }

    private OnSelectItemListener mListener;
    private PopupWindow mPopupWindow;
    private ArrayAdapter<String> mAdapter;
    private int mSelect;

    public PickListPopWindow(Context context, OnSelectItemListener listener, String[] data, int numColumns, int select) {
        mListener = listener;
        mSelect = select;
        GridView gridView = new GridView(context);
        gridView.setNumColumns(numColumns);
        gridView.setBackgroundColor(ResourceUtil.getColorFromResource(context, R.color.global_white));
        mAdapter = new ArrayAdapter<String>(context, R.layout.pick_list_item, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Item views are recycled, so the selected state is set to true or false on every
                // bind.
                view.setSelected(position == mSelect);
                return view;
            }
        };
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        // The last argument makes the popup focusable, so it receives key events such as back
        // while shown.
        mPopupWindow = new PopupWindow(gridView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets outside touches dismiss the popup on older platform versions.
        // It is transparent so the grid's white background shows.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void showListPopWindow(View anchor, int select) {
        mSelect = select;
        // Rebinding the rows moves the highlight to the new mSelect.
        mAdapter.notifyDataSetChanged();
        mPopupWindow.showAsDropDown(anchor);
    }

    public void hide() {
        mPopupWindow.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mListener.onSelectItem(position);
    }
}

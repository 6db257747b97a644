/*
 * Shows DateSelectView in a centered dialog sized to its content, built from the date list and
 * preselected date stored in the arguments. Cancel only dismisses. Confirm dismisses and then
 * hands the view's selected DatePrice to the listener.
 */
package com.selrerio.zijiayou.info.route;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selrerio.zijiayou.global.widget.FixedDialogFragment;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.info.route.DatePrice;

import java.util.ArrayList;

/**
 * Dialog that hosts DateSelectView and passes the confirmed date to the listener given to create,
 * or, once recreated by the system, to the parent fragment that showed it.
 */
public class DateSelectDialogFragment extends FixedDialogFragment implements DateSelectView.DateSelectListener{

    private DateSelectView mSelectView;
    private DateSelectDialogListener mListener;

    /**
     * Argument keys for the ParcelableArrayList of dates and the preselected DatePrice, read back
     * in onCreateView.
     */
    public static final String LIST_DATA = "list_data";
    public static final String CURRENT = "current";

    /**
     * The listener is kept in a field and is not in the arguments bundle, so a fragment recreated
     * by the system takes its parent fragment as the listener in onCreate.
     */
    public static DialogFragment create(ArrayList<DatePrice> list, DatePrice current, DateSelectDialogListener listener) {
        DateSelectDialogFragment dialogFragment = new DateSelectDialogFragment();
        dialogFragment.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST_DATA, list);
        bundle.putParcelable(CURRENT, current);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no listener set, the parent fragment must implement DateSelectDialogListener for
        // this cast to succeed.
        if (mListener == null) {
            mListener = (DateSelectDialogListener) getParentFragment();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.date_select_dialg_back, container, false);
        // These arguments come from create; the list may be null, which DateSelectView accepts.
        ArrayList<DatePrice> listData = getArguments().getParcelableArrayList(LIST_DATA);
        DatePrice select = getArguments().getParcelable(CURRENT);

        mSelectView = new DateSelectView(getContext(), listData, select, this);
        view.addView(mSelectView.getRoot());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog's window exists by now, so its attributes can be changed. WRAP_CONTENT lets
        // the window take the size of the inflated view.
        initDockWindow();
    }

    private void initDockWindow() {
        WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width  = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(wl);
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onConfirm(DatePrice datePrice) {
        // The DatePrice is the adapter's current selection, which is null if none was given and no
        // day was clicked.
        dismiss();
        mListener.onSelect(datePrice);
    }

    public interface DateSelectDialogListener {
        void onSelect(DatePrice datePrice);
    }
}

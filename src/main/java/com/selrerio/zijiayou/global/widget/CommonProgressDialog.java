/*
 * Progress dialog hosted in a DialogFragment. show stores the message in the arguments, where
 * onCreateDialog reads it back, and keeps the cancel listener in a field. onCancel forwards to
 * that listener after the user cancels.
 */
package com.selrerio.zijiayou.global.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 通用等待对话框
 */
public class CommonProgressDialog extends DialogFragment {

    private DialogInterface.OnCancelListener mCancelListener;

    /**
     * 立即显示，之后马上到来的结果也能关闭它
     */
    public static CommonProgressDialog show(FragmentActivity activity, String message,
                                            DialogInterface.OnCancelListener cancelListener) {
        CommonProgressDialog dialog = new CommonProgressDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        // The message travels in the arguments, so onCreateDialog can still read it after the
        // fragment is recreated.
        dialog.setArguments(bundle);
        dialog.mCancelListener = cancelListener;
        FragmentManager fm = activity.getSupportFragmentManager();
        // With a null tag, the fragment manager cannot look the dialog up again; only the returned
        // reference reaches it.
        dialog.show(fm, null);
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // 正在执行事务时调用，本次事务会在当前事务之后执行
        }
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments().getString("message"));
        // Touches outside do not cancel; the back key still cancels, which leads to onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // DialogFragment routes only cancellation here, not a plain dismiss, so the listener does
        // not fire when code dismisses the dialog.
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel(dialog);
        }
    }
}

/*
 * Declares the app's user-feedback operations: a full-size loading or no-data view inserted into a
 * caller-given parent, a progress dialog with an optional cancel listener, short and long toasts,
 * and a one-button message dialog whose confirmation comes back as an int code.
 */
package com.selrerio.zijiayou.global.interactive;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

public interface IInteractiveManager {
    void showPageProgress(Context context, ViewGroup parent, String msg);

    void hidePageProgress(Context context);

    void showPageNoData(Context context, ViewGroup parent, String msg);

    void hidePageNoData(Context context);

    void showProgressDialog(FragmentActivity context, String message);

    void showProgressDialog(FragmentActivity context, String message, DialogInterface.OnCancelListener cancelListener);

    void hideProgressDialog(Context context);

    void toastMsg(Context context, @NonNull String message);

    void toastMsgLong(Context context, @NonNull String message);

    void toastMsg(Context context, @NonNull String message, String title);

    /**
     * code is the request code handed back when OK is pressed, to the target fragment if it
     * implements MessageDialogFragment.MessageDialogListener.
     */
    void showMessageDialog(String title, String text, Fragment target, int code);


    interface IConfirmListener {
        void onConfirm();
    }
}

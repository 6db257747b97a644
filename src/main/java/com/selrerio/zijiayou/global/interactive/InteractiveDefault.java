/*
 * Implements the feedback operations with per-instance state: at most one page-progress view, one
 * no-data view and one progress dialog are tracked at a time. Each page-view show first removes
 * the view this instance added earlier. It then inflates a new one, inserts it as the first child
 * of the given parent and records that parent, so the matching hide call can remove it later.
 * Exceptions from casting the context, inflating, adding views or showing toasts are caught and
 * printed rather than passed to callers. The message dialog is delegated to MessageDialogFragment
 * and keeps no state here.
 */
package com.selrerio.zijiayou.global.interactive;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selrerio.zijiayou.global.R;
import com.selrerio.zijiayou.global.widget.CommonProgressDialog;

class InteractiveDefault implements IInteractiveManager {

    /**
     * Only the most recently shown dialog is tracked, so hideProgressDialog can reach that one
     * alone.
     */
    private CommonProgressDialog mProgressDialog;
    /**
     * Currently attached overlay views; null when none is shown or after the matching hide.
     */
    private View mPageProgessView;
    private View mPageNoDataView;
    private View mPageReryView;

    /**
     * Parents the overlays were added to, kept so the hide methods know where to remove them from.
     */
    private ViewGroup mPageNoDataRootView;
    private ViewGroup mPageRetryRootView;
    private ViewGroup mPageProgressRootView;

    InteractiveDefault() {
    }

    /**
     * 通用页面等待
     */
    @Override
    public void showPageProgress(Context context, ViewGroup parent, String msg) {
        // A null context returns before the old overlay is hidden, so any earlier loading view
        // stays attached.
        if (context == null) {
            return;
        }
        if (mPageProgessView != null) {
            hidePageProgress(context);
        }
        // A null parent returns after the old view has been removed, so the call then works as a
        // plain hide.
        if (parent == null) {
            return;
        }
        try {
            // The context must be an Activity; any other Context throws ClassCastException, which
            // is caught below, and nothing is shown.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Inflated without a root, so the layout's own size attributes are dropped and the
            // MATCH_PARENT params set next decide its size.
            mPageProgessView = inflater.inflate(R.layout.page_loading, null);
            if (msg != null) {
                TextView titleView = mPageProgessView.findViewById(R.id.titleTv);
                titleView.setText(msg);
            }
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPageProgessView.setLayoutParams(p);
            // Index 0 makes the overlay the parent's first child.
            parent.addView(mPageProgessView, 0);
            // Recorded only after addView succeeds; hidePageProgress needs both this and the view
            // to be non-null before it removes anything.
            mPageProgressRootView = parent;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessageDialog(String title, String msg, Fragment target, int code) {
        MessageDialogFragment.show(title, msg, target, code);
    }

    @Override
    public void hidePageProgress(Context context) {
        // Both references are cleared together after removal, so the next show starts with nothing
        // tracked.
        if (mPageProgressRootView != null && mPageProgessView != null) {
            try {
                mPageProgressRootView.removeView(mPageProgessView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPageProgessView = null;
            mPageProgressRootView = null;
        }
    }

    @Override
    public void showPageNoData(Context context, ViewGroup parent, String msg) {
        // As in showPageProgress, an existing no-data view is hidden first, so none is left
        // attached but untracked.
        if (context == null) {
            return;
        }
        if (mPageNoDataView != null) {
            hidePageNoData(context);
        }
        // Same null handling as showPageProgress: a null parent still clears the previous no-data
        // view.
        if (parent == null) {
            return;
        }
        try {
            // Same Activity requirement as showPageProgress, with the cast failure caught below.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            mPageNoDataView = inflater.inflate(R.layout.page_nodata, null);
            if (msg != null) {
                TextView titleView = mPageNoDataView.findViewById(R.id.noDataTip);
                titleView.setText(msg);
            }
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPageNoDataView.setLayoutParams(p);
            parent.addView(mPageNoDataView, 0);
            mPageNoDataRootView = parent;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hidePageNoData(Context context) {
        if (mPageNoDataRootView != null && mPageNoDataView != null) {
            try {
                mPageNoDataRootView.removeView(mPageNoDataView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPageNoDataView = null;
            mPageNoDataRootView = null;
        }
    }

    @Override
    public void showProgressDialog(FragmentActivity context, final String message) {
        if (context == null) {
            return;
        }
        try {
            // Passing a null listener here is the only difference from the three-argument
            // overload.
            mProgressDialog = CommonProgressDialog.show(context, message, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgressDialog(FragmentActivity context, final String message, DialogInterface.OnCancelListener cancelListener) {
        if (context == null) {
            return;
        }
        try {
            mProgressDialog = CommonProgressDialog.show(context, message, cancelListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideProgressDialog(Context context) {
        try {
            // Dismisses only when the tracked dialog and its inner dialog exist and it is showing;
            // any exception is dropped without logging, and the reference is kept.
            if (mProgressDialog != null && mProgressDialog.getDialog() != null && mProgressDialog.getDialog().isShowing()) {
                mProgressDialog.getDialog().dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void toastMsg(Context context, String message) {
        // Delegates with a null third argument, so both short toasts go through one code path.
        toastMsg(context, message, null);
    }

    @Override
    public void toastMsgLong(Context context, @NonNull String message) {
        if (context == null) {
            return;
        }
        try {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            // Pinned to the bottom with x offset 0 and y offset -100.
            toast.setGravity(Gravity.BOTTOM, 0, -100);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toastMsg(Context context, String message, String errMsg) {
        if (context == null) {
            return;
        }
        try {
            // Only message is displayed, for the short duration; apart from that it matches
            // toastMsgLong.
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, -100);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a non-cancelable dialog with a title, a body text and one OK button, all set up through
 * its arguments bundle. The two static show methods fill the bundle and show the fragment through
 * either a target fragment's activity or a given activity. onCreateView looks up the three views,
 * and onViewCreated fills them from the bundle. Pressing OK dismisses the dialog. The code is then
 * reported to the target fragment if it implements MessageDialogListener, otherwise to the hosting
 * activity if that does.
 */
package com.selrerio.zijiayou.global.interactive;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selrerio.zijiayou.global.R;
import com.selrerio.zijiayou.global.widget.NoDoubleClickListener;

public class MessageDialogFragment extends DialogFragment {

    private TextView mTitleTv;
    private Button mOkBtn;
    private TextView mContentTv;

    /**
     * The code goes both into the bundle and into the target request code, and a listening target
     * fragment receives the latter. If target, its activity or its fragment manager is null, the
     * method returns without showing anything.
     */
    public static void show(String title, String text, @NonNull Fragment target, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("TEXT", text);
        bundle.putInt("CODE", code);

        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.setArguments(bundle);
        dialogFragment.setTargetFragment(target, code);
        if (target == null || target.getActivity() == null || target.getActivity().getSupportFragmentManager() == null) {
            return;
        }
        try {
            // A null tag means no lookup by tag, so repeated calls each add their own dialog.
            dialogFragment.show(target.getActivity().getSupportFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity variant: no target fragment is set, so OK is reported to the activity with the
     * bundle's CODE, and buttonText replaces the default OK label.
     */
    public static void show(String title, String text, String buttonText, @NonNull FragmentActivity target, int code) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("TEXT", text);
        bundle.putString("OK_TEXT", buttonText);
        bundle.putInt("CODE", code);

        MessageDialogFragment dialogFragment = new MessageDialogFragment();
        dialogFragment.setCancelable(false);
        dialogFragment.setArguments(bundle);
        FragmentManager fm = target == null ? null : target.getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        try {
            // show throws IllegalStateException if the activity has already saved its state; that
            // is caught here and the dialog is simply not shown.
            dialogFragment.show(fm, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.message_dialogfra, container, false);
        mTitleTv = rootView.findViewById(R.id.titleTv);
        mOkBtn = rootView.findViewById(R.id.okBtn);
        mContentTv = rootView.findViewById(R.id.contentTv);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs before DialogFragment sets the dialog's content view, which window features
        // must precede; it hides the window title so only titleTv shows a title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Bundle bundle = getArguments();
        String title = bundle.getString("TITLE");
        // Only a missing title falls back to the default text; an empty string is shown as is.
        if (title == null) {
            title = "温馨提示";
        }
        mTitleTv.setText(title);
        String buttonText = bundle.getString("OK_TEXT");
        // Null or empty OK text falls back to the platform's OK string; the fragment-target show
        // never stores OK_TEXT, so that path always uses the default.
        if (buttonText == null || buttonText.length() == 0) {
            buttonText = getString(android.R.string.ok);
        }
        mOkBtn.setText(buttonText);

        mOkBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog is dismissed before the listener is told, so the callback can open
                // another dialog without this one in the way.
                dismiss();
                // A listening target fragment takes priority; otherwise the activity is used. If
                // neither implements the listener, the click only closes the dialog.
                if (getTargetFragment() instanceof MessageDialogListener) {
                    ((MessageDialogListener) getTargetFragment()).onMessageOk(getTargetRequestCode());
                } else if (getActivity() instanceof MessageDialogListener) {
                    ((MessageDialogListener) getActivity()).onMessageOk(bundle.getInt("CODE"));
                }
            }
        });
        mContentTv.setText(bundle.getString("TEXT"));
    }

    /**
     * Implemented by the target fragment or hosting activity to learn, by code, which message was
     * confirmed.
     */
    public interface MessageDialogListener {
        void onMessageOk(int code);
    }
}

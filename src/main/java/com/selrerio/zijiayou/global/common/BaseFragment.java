/*
 * Base fragment that gets an interaction manager from InteractiveFactory in onCreate. When a model
 * call fails, it hides the progress dialog and shows the error message as a toast.
 */
package com.selrerio.zijiayou.global.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selrerio.zijiayou.global.interactive.IInteractiveManager;
import com.selrerio.zijiayou.global.interactive.InteractiveFactory;
import com.selrerio.zijiayou.model.ErrorType;
import com.selrerio.zijiayou.model.ModelBase;

/**
 * 基础Fragment
 */
public class BaseFragment extends Fragment implements ModelBase.ModelListener {

    protected IInteractiveManager mInteractiveManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is only set here, so onFailed must not run before onCreate, or the field is
        // still null.
        mInteractiveManager = InteractiveFactory.getInteractive();
    }

    @Override
    public void onFailed(ErrorType error, String code, String message) {
        mInteractiveManager.hideProgressDialog(getContext());
        mInteractiveManager.toastMsg(getContext(), message);
    }
}

/*
 * Sets STYLE_NO_TITLE in onCreate, before the dialog is created, so the dialog window has no title
 * area.
 */
package com.selrerio.zijiayou.global.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 无标题栏的DialogFragment，布局完全由子类提供
 */
public class FixedDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}

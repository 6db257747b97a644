/*
 * Edits one setting chosen by the caller. onCreate reads the setting type, current value and tip
 * from the "type", "value" and "tip" extras and makes the type's label the toolbar title. onResume
 * then packs all three into the arguments of an InputSettingFragment, which is added only for a
 * logged-in account when no fragment is shown. The check button asks that fragment to modify, and
 * the fragment closes the activity through onFinish.
 */
package com.selrerio.zijiayou.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.mine.setting.InputSettingFragment;
import com.selrerio.zijiayou.model.mine.SettingType;

public class SettingModifyActivity extends BaseAccountActivity implements InputSettingFragment.SettingListener {
    /**
     * These are held in fields because the fragment that needs them is built later, in onResume,
     * not in onCreate.
     */
    private SettingType mType;
    private String mValue;
    private String mTip;

    private View.OnClickListener onModifyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof InputSettingFragment) {
                ((InputSettingFragment) fragment).modify();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        mType = (SettingType) getIntent().getSerializableExtra("type");
        mValue = getIntent().getStringExtra("value");
        mTip = getIntent().getStringExtra("tip");

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        // The caller must supply the "type" extra, since the title comes from its label.
        toolBar.setTitle(mType.getLabel());
        toolBar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, R.drawable.icon_nike, onModifyClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsAccountLogin) {
            Fragment fragment = getCurrentFragment();
            if (fragment == null) {
                fragment = new InputSettingFragment();
                Bundle bundle = new Bundle();
                // The argument keys are the fragment's own constants, so the fragment reads back
                // exactly these three values.
                bundle.putSerializable(InputSettingFragment.TYPE, mType);
                bundle.putString(InputSettingFragment.VALUE, mValue);
                bundle.putString(InputSettingFragment.TIP, mTip);
                fragment.setArguments(bundle);
                addFragment(fragment, false);
            }
        }
    }

    @Override
    public void onFinish() {
        finish();
    }
}

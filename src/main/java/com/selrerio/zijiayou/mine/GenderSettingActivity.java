/*
 * Lets a logged-in account pick a gender in GenderSelectFragment and confirm it with the toolbar
 * check button. The button forwards to the fragment's modify, and the fragment closes the activity
 * through onFinish. The fragment is created in onResume, only after login is confirmed and only
 * when none is shown, which avoids stacking duplicates on repeated resumes.
 */
package com.selrerio.zijiayou.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.mine.setting.GenderSelectFragment;
import com.selrerio.zijiayou.model.mine.SettingType;

public class GenderSettingActivity extends BaseAccountActivity implements GenderSelectFragment.GenderListener {
    /**
     * The instanceof test covers taps made before onResume has added the fragment and taps made
     * while another fragment is shown; in both cases nothing happens.
     */
    private View.OnClickListener onModifyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof GenderSelectFragment) {
                ((GenderSelectFragment) fragment).modify();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);
        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle(SettingType.Gender.getLabel());
        toolBar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, R.drawable.icon_nike, onModifyClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsAccountLogin) {
            Fragment fragment = getCurrentFragment();
            if (fragment == null) {
                addFragment(new GenderSelectFragment(), false);
            }
        }
    }

    @Override
    public void onFinish() {
        finish();
    }
}

/*
 * Shows the car setting fragment for a logged-in account. A check button on the right of the
 * toolbar asks that fragment to submit its change. The fragment is added in onResume only while
 * mIsAccountLogin is true and the container is empty, so later resumes reuse the first instance.
 * When the fragment reports through onFinish that it is done, the activity closes.
 */
package com.selrerio.zijiayou.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.mine.setting.CarSettingFragment;
import com.selrerio.zijiayou.model.mine.SettingType;

public class CarSettingActivity extends BaseAccountActivity implements CarSettingFragment.CarListener {
    /**
     * The button is wired up in onCreate, before any fragment exists. The instanceof check makes a
     * tap do nothing until a CarSettingFragment is present.
     */
    private View.OnClickListener onModifyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof CarSettingFragment) {
                ((CarSettingFragment) fragment).modify();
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
        toolBar.setTitle(SettingType.Car.getLabel());
        toolBar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, R.drawable.icon_nike, onModifyClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsAccountLogin) {
            Fragment fragment = getCurrentFragment();
            if (fragment == null) {
                addFragment(new CarSettingFragment(), false);
            }
        }
    }

    @Override
    public void onFinish() {
        finish();
    }
}

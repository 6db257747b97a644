/*
 * Hosts the about fragment under the shared toolbar and passes it the launching intent's "select"
 * integer as an argument. The fragment is built only when the container is empty, so a fragment
 * that is already shown keeps its own arguments instead of getting a second copy.
 */
package com.selrerio.zijiayou.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.mine.AboutFragment;

public class AboutActivity extends ContainerToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle("关于我们");

        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            fragment = new AboutFragment();
            Bundle bundle = new Bundle();
            // If the intent has no "select" extra, 0 is passed.
            bundle.putInt(AboutFragment.SELECT, getIntent().getIntExtra("select", 0));
            fragment.setArguments(bundle);
            addFragment(fragment, false);
        }
    }
}

/*
 * Collects problem feedback in ReportFragment and closes once the fragment reports that sending
 * has finished. The toolbar's submit button calls sendReport on the current fragment. Unlike the
 * account screens, this one adds its fragment directly in onCreate, with no login or
 * empty-container check.
 */
package com.selrerio.zijiayou.mine;

import android.os.Bundle;
import android.view.View;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.mine.ReportFragment;

public class ReportActivity extends ContainerToolbarActivity implements ReportFragment.ReportListener {
    private View.OnClickListener onSendClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast relies on the container holding the ReportFragment added in onCreate.
            ReportFragment fragment = (ReportFragment) getCurrentFragment();
            fragment.sendReport();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle("问题反馈");
        toolBar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, "提交", onSendClick);

        addFragment(new ReportFragment(), false);
    }

    @Override
    public void onReportFinish() {
        this.finish();
    }
}

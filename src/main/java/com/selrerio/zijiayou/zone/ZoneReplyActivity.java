/*
 * Reply-to-poster screen that adds a ZoneReplyFragment once the account is logged in and puts a
 * publish button in the toolbar. Tapping publish finishes the activity without calling into the
 * fragment.
 */
package com.selrerio.zijiayou.zone;

import android.os.Bundle;
import android.view.View;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.zone.ZoneReplyFragment;

/*
内容摘要：回复楼主
 */
public class ZoneReplyActivity extends BaseAccountActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle("回复楼主");
        toolBar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, "发表", onSendClick);
    }

    private View.OnClickListener onSendClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions are checked at each resume, so the fragment appears on the first resume
        // after login and is not added again.
        if (mIsAccountLogin && getCurrentFragment() == null) {
            addFragment(new ZoneReplyFragment(), false);
        }
    }
}

/*
 * Shows one system message in a detail fragment for a logged-in account. The message arrives as
 * the "message_item" serializable extra and is placed unchanged in the fragment's arguments under
 * MESSAGE_ITEM. The fragment is added from onResume only while mIsAccountLogin holds and the
 * container is empty.
 */
package com.selrerio.zijiayou.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.BaseAccountActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.mine.message.MessageDetailFragment;

public class MessageDetailActivity extends BaseAccountActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolBar = getToolBar();
        setSupportActionBar(toolBar);
        toolBar.showNavigationUp(true, mNavigateUpClickListener);
        toolBar.setTitle("系统消息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsAccountLogin) {
            Fragment fragment = getCurrentFragment();
            if (fragment == null) {
                fragment = new MessageDetailFragment();
                Bundle bundle = new Bundle();
                // The extra is copied without a cast or check, so the fragment receives whatever
                // object the caller stored under "message_item".
                bundle.putSerializable(MessageDetailFragment.MESSAGE_ITEM, getIntent().getSerializableExtra("message_item"));
                fragment.setArguments(bundle);
                addFragment(fragment, false);
            }
        }
    }
}

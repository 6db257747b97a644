/*
 * Gives subclasses a toolbar that is looked up by the `toolbar` view ID on first request and then
 * cached, so later calls skip the view lookup.
 */
package com.selrerio.zijiayou.common;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.global.widget.CommonToolBar;

/**
 * 带Toolbar的Activity容器
 */
public class ContainerToolbarActivity extends ContainerActivity {

    private CommonToolBar mToolBar;

    protected CommonToolBar getToolBar() {
        if (mToolBar != null) {
            return mToolBar;
        } else {
            mToolBar = findViewById(R.id.toolbar);
            return mToolBar;
        }
    }
}

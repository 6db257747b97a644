/*
 * Shows a list of images in an ImageShowFragment under a toolbar whose title tracks the current
 * page. onCreate sets up the toolbar with an up button, then passes the intent's "list" and
 * "position" extras to a new fragment as arguments. The fragment calls onSelect as the page
 * changes, and onSelect writes a page counter into the title.
 */
package com.selrerio.zijiayou.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.common.ImageShowFragment;


/**
 * 图片展示Activity
 */
public class ImageShowActivity extends ContainerToolbarActivity implements ImageShowFragment.ImagePageListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);
        CommonToolBar toolbar = getToolBar();
        //设置Toolbar
        setSupportActionBar(toolbar);
        toolbar.showNavigationUp(true, mNavigateUpClickListener);

        // The fragment is only created and added when no current fragment exists, so the existing
        // one is not added a second time.
        if (getCurrentFragment() == null) {
            Fragment fragment = new ImageShowFragment();
            Bundle arguments = new Bundle();
            arguments.putStringArrayList("list", getIntent().getStringArrayListExtra("list"));
            arguments.putInt("position", getIntent().getIntExtra("position", 0));
            fragment.setArguments(arguments);
            addFragment(fragment, false);
        }
    }

    /**
     * 图片选中回调,{@link ImageShowFragment}
     *
     * @param position 当前图片在列表中的位置
     * @param count    图片总数
     */
    @Override
    public void onSelect(int position, int count) {
        CommonToolBar toolbar = getToolBar();
        // Position is zero-based, so position 2 with a count of 5 shows "3/5".
        toolbar.setTitle((position + 1) + "/" + String.valueOf(count));
    }
}

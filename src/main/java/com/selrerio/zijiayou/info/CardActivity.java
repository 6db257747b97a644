/*
 * Shows card information in a fragment and adds a share button to the toolbar. The fragment
 * reports back through two callbacks. One supplies the image path that the share action reads. The
 * other sends the user to the card purchase screen through Navigator.
 */
package com.selrerio.zijiayou.info;

import android.os.Bundle;
import android.view.View;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.ShareManager;
import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.home.card.CardInfoFragment;

/**
 * 365自驾畅游卡
 *
 */
public class CardActivity extends ContainerToolbarActivity implements CardInfoFragment.CardInfoListener {

    /**
     * Stays null until the fragment calls onGetImagePath. A share made before then passes null as
     * the image.
     */
    private String mShareImagePath = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);
        CommonToolBar toolbar = getToolBar();
        setSupportActionBar(toolbar);
        toolbar.showNavigationUp(true, mNavigateUpClickListener);
        toolbar.setTitle("365自驾畅游卡");
        toolbar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, R.drawable.icon_open_share, onShareClick);
        // The fragment is added inside onCreate, right after the layout that contains its
        // container is set.
        CardInfoFragment fragment = new CardInfoFragment();
        addFragment(fragment, false);
    }
    private View.OnClickListener onShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads mShareImagePath when the button is clicked, so it uses the latest path
            // reported by the fragment.
            ShareManager.share(CardActivity.this,"一卡在手、畅游无忧","http://api.roadtrip.example/main/card","365自驾畅游卡畅想一年处更换为一张卡片,三十个城市,最低每季度300条应季热点自驾旅游产品,全年1200条不限次数随时畅游!",mShareImagePath);
        }
    };
    @Override
    public void onCardBuyClick() {
        Navigator.goToCardBuy(this);
    }

    @Override
    public void onGetImagePath(String imagePath) {
        // Only stores the path. Nothing is shared until the toolbar button is clicked.
        mShareImagePath = imagePath;
    }
}

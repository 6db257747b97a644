/*
 * Hosts the app's five bottom tabs and acts as the listener behind them, turning callbacks into
 * screen changes through Navigator and AccountNavigator. onCreate builds one custom tab view per
 * entry of mTabTitles and loads the first tab. Later selections reach onTabPositionselected, which
 * installs a new fragment for that position, and the onShow callbacks then restyle the toolbar and
 * status bar shared by all tabs. Logins that need a follow-up are started with a request code, and
 * onActivityResult opens the zone home page after a successful one.
 */
package com.selrerio.zijiayou;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.account.AccountNavigator;
import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.common.StatusBarCompat;
import com.selrerio.zijiayou.common.SystemStatusManager;
import com.selrerio.zijiayou.global.common.ResourceUtil;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.common.WebViewListener;
import com.selrerio.zijiayou.info.help.HelpMainFragment;
import com.selrerio.zijiayou.info.home.HomeFragment;
import com.selrerio.zijiayou.info.home.MainListener;
import com.selrerio.zijiayou.info.home.shortcut.CardListener;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutListener;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutType;
import com.selrerio.zijiayou.info.mine.MineMainFragment;
import com.selrerio.zijiayou.info.route.RouteListener;
import com.selrerio.zijiayou.info.route.target.TargetFragment;
import com.selrerio.zijiayou.info.zone.ImageShowListener;
import com.selrerio.zijiayou.info.zone.ZoneMainFragment;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.route.CityItem;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.info.zone.ZoneItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ContainerToolbarActivity
        implements TabLayout.OnTabSelectedListener, ShortcutListener, CardListener,
        MainListener, RouteListener, WebViewListener, ImageShowListener {

    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * onCreate checks these once; an entry is requested if it is denied, or if it is granted yet
     * flagged for a rationale.
     */
    protected String[] needPermissions = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    private TabLayout mTabLayout;

    /**
     * Starts at -1 in onCreate so the first onTabPositionselected call always loads a fragment; it
     * is written to the saved state under SelectedTab.
     */
    private int mCurTabPosition;

    // 底部Tab文本
    private static String[] mTabTitles = {
            "",
            "",
            "",
            "",
            ""
    };

    // 底部Tab对应图标
    private static int[][] mTabImage = {
            {R.drawable.icon_main, R.drawable.icon_main_select},
            {R.drawable.icon_destination, R.drawable.icon_destination_select},
            {R.drawable.icon_community, R.drawable.icon_community_select},
            {R.drawable.icon_help, R.drawable.icon_help_select},
            {R.drawable.icon_mine, R.drawable.icon_mine_select}
    };

    private static final int LOGIN_REQUEST_HOME = 100;// 请求登录（主页）
    /**
     * requestZoneLogin uses this code, but onActivityResult reacts only to LOGIN_REQUEST_HOME, so
     * a zone login returns with no follow-up here.
     */
    private static final int LOGIN_REQUEST_ZONE = 101;// 请求登录（社区）

    private SystemStatusManager mSystemStatusManager; //状态栏管理器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        CommonToolBar toolBar = getToolBar();
        if (toolBar != null) {
            setSupportActionBar(toolBar);
            toolBar.showNavigationUp(false,null);
        }

        // create our manager instance after the content view is set
        mSystemStatusManager = new SystemStatusManager(this);
        // The permission request is asynchronous, so the tab setup below continues while any
        // dialog is shown.
        checkPermissions(needPermissions);

        mTabLayout = findViewById(R.id.tabs);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Index i also picks the icon pair in mTabImage and the layout in getTabView, so both
        // arrays must stay the same length, five.
        for (int i = 0; i < mTabTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            mTabLayout.addTab(tab);
            tab.setCustomView(getTabView(i));
        }
        // Registered after the tabs are added, so selections TabLayout makes while adding them do
        // not reach onTabSelected.
        mTabLayout.setOnTabSelectedListener(this);
        mCurTabPosition = -1;

        int selectTab = 0;
        // TabLayout already selected tab 0 when it was first added, so select() would fire only
        // onTabReselected; instead its view is marked selected and its fragment is loaded
        // directly.
        if (selectTab == 0) {
            mTabLayout.getTabAt(selectTab).getCustomView().setSelected(true);
            onTabPositionselected(selectTab);
        } else {
            mTabLayout.getTabAt(selectTab).select();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with TCAgent.onPause in onPause, so the agent sees each foreground period of this
        // activity.
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        TCAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful login started by onShowHomePage continues here: the newly stored login
        // entity supplies the id for the zone home page, while a cancelled login or a null entity
        // leaves the user on the current tab.
        if (requestCode == LOGIN_REQUEST_HOME) {
            if (resultCode == RESULT_OK) {
                LoginEntity entity = LoginManager.getLoginEntity();
                if (entity != null) {
                    Navigator.goToZoneHome(this, entity.id);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("SelectedTab", mCurTabPosition);
    }

    private View getTabView(int position) {
        View v;
        // Position 2 uses its own layout; both layouts must contain R.id.name and R.id.imageView,
        // or the lookups below return null.
        if (position == 2) {
            v = LayoutInflater.from(this).inflate(R.layout.main_tab_item_second, null);
        } else {
            v = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
        }
        TextView tv = v.findViewById(R.id.name);
        int color_selected = ResourceUtil.getColorFromResource(this, R.color.global_light_blue);
        int color_normal = ResourceUtil.getColorFromResource(this, R.color.global_white);
        // Only the third of the four state arguments gets the blue color, the same slot that
        // receives the selected icon below, so text and icon switch together.
        tv.setTextColor(ResourceUtil.createColorStateList(color_normal, color_normal, color_selected, color_normal));
        tv.setText(mTabTitles[position]);

        ImageView img = v.findViewById(R.id.imageView);
        int[] drawableId = mTabImage[position];
        img.setImageDrawable(ResourceUtil.createStateListDrawable(this, drawableId[0], drawableId[0], drawableId[1], drawableId[0]));
        return v;
    }

    /**
     * Replaces content only when the position changes and builds a new fragment each time, so a
     * tab entered again later starts from a fresh instance.
     */
    private void onTabPositionselected(int position) {
        if (mCurTabPosition != position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new TargetFragment();
                    break;
                case 2:
                    fragment = new ZoneMainFragment();
                    break;
                case 3:
                    fragment = new HelpMainFragment();
                    break;
                case 4:
                    fragment = new MineMainFragment();
                    break;
                default:
                    break;
            }
            addFragment(fragment, false);
            // Recorded after addFragment so a repeated request for the same position is skipped.
            mCurTabPosition = position;
        }
    }

    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        // Nothing is requested when the list is empty, that is, when every permission is granted
        // and needs no rationale.
        if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissonList.add(perm);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only new selections change content; reselecting or unselecting a tab does nothing.
        onTabPositionselected(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed() {
        // Finishes immediately instead of running the default back handling.
        finish();
    }

    @Override
    public void onClickShortcut(ShortcutType type) {
        Navigator.goToRouteMain(this, type);
    }

    @Override
    public void onCardInfoClick() {
        Navigator.goToCardInfo(this);
    }

    @Override
    public void onCardBuyClick() {
        Navigator.goToCardBuy(this);
    }

    @Override
    public void onCardActiveClick() {
        Navigator.goToCardActive(this);
    }

    @Override
    public void onShowHome() {
        // Each onShow callback reconfigures the toolbar shared by all tabs: home hides it and
        // makes the status bar translucent, while the other tabs show it and tint the status bar
        // light blue.
        CommonToolBar toolBar = getToolBar();
        toolBar.setVisibility(View.GONE);
        toolBar.setTitle(mTabTitles[0]);
        // Each tab sets or hides RIGHT1 itself, so a button added by the zone or mine tab does not
        // stay on another tab.
        toolBar.hideBarButton(CommonToolBar.BarButtonPosition.RIGHT1);

        StatusBarCompat.translucentStatusBar(this, true);
    }

    @Override
    public void onShowTarget() {
        CommonToolBar toolBar = getToolBar();
        toolBar.setVisibility(View.VISIBLE);
        toolBar.setTitle(mTabTitles[1]);
        toolBar.hideBarButton(CommonToolBar.BarButtonPosition.RIGHT1);

        StatusBarCompat.setStatusBarColor(this, ResourceUtil.getColorFromResource(this, R.color.global_light_blue));
    }

    @Override
    public void onShowZone() {
        CommonToolBar toolBar = getToolBar();
        toolBar.setVisibility(View.VISIBLE);
        toolBar.setTitle(mTabTitles[2]);
        // Pressing RIGHT1 runs onNewZoneClick here and onMessageClick on the mine tab, both
        // defined as fields below.
        toolBar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, R.drawable.icon_newzone,onNewZoneClick);

        StatusBarCompat.setStatusBarColor(this, ResourceUtil.getColorFromResource(this, R.color.global_light_blue));
    }



    @Override
    public void onShowHelp() {
        CommonToolBar toolBar = getToolBar();
        toolBar.setVisibility(View.VISIBLE);
        toolBar.setTitle(mTabTitles[3]);
        toolBar.hideBarButton(CommonToolBar.BarButtonPosition.RIGHT1);

        StatusBarCompat.setStatusBarColor(this, ResourceUtil.getColorFromResource(this, R.color.global_light_blue));
    }

    @Override
    public void onShowMine() {
        CommonToolBar toolBar = getToolBar();
        toolBar.setVisibility(View.VISIBLE);
        toolBar.setTitle(mTabTitles[4]);
        toolBar.setBarButton(CommonToolBar.BarButtonPosition.RIGHT1, R.drawable.icon_message,onMessageClick);

        StatusBarCompat.setStatusBarColor(this, ResourceUtil.getColorFromResource(this, R.color.global_light_blue));
    }

    @Override
    public void onShowZoneDetail(ZoneItem item) {
        Navigator.goToZoneDetail(this, item);
    }

    @Override
    public void onShowFirstHelp() {
        Navigator.goToFirstHep(this);
    }

    @Override
    public void onShowDaohang() {
        Navigator.goToMap(this);
    }

    @Override
    public void onShowAboutUs() {
        Navigator.goToAbout(this, 0);
    }

    @Override
    public void onShowReport() {
        Navigator.goToReport(this);
    }

    @Override
    public void onLogin() {
        // Request code 0 matches neither login constant, so onActivityResult does nothing after
        // this login.
        AccountNavigator.startLoginActivity(this, 0);
    }

    @Override
    public void onUserEdit() {
        Navigator.goToSetting(this);
    }

    @Override
    public void onShowPoint(String usableStamp) {
        // usableStamp goes in the argument where onShowWebView passes its url, with an empty
        // title.
        Navigator.goToWebView(this, "", usableStamp, null);
    }

    @Override
    public void onShowHomePage(String userId) {
        // A null userId means the signed-in user's own page: without a login entity the login
        // screen opens with LOGIN_REQUEST_HOME and onActivityResult completes the navigation,
        // otherwise the entity's id is used; a non-null id opens that user's page directly.
        if (userId == null) {
            LoginEntity entity = LoginManager.getLoginEntity();
            if (entity == null) {
                AccountNavigator.startLoginActivity(this, LOGIN_REQUEST_HOME);
            } else {
                Navigator.goToZoneHome(this, entity.id);
            }
        } else {
            Navigator.goToZoneHome(this, userId);
        }
    }

    @Override
    public void onShowOrderList() {
        Navigator.goToOrderList(this);
    }

    @Override
    public void requestZoneLogin() {
        // Starts login only for a signed-out user; a signed-in user gets no action.
        if (!LoginManager.isLogin()) {
            AccountNavigator.startLoginActivity(this, LOGIN_REQUEST_ZONE);
        }
    }

    @Override
    public void onShowRouteDetail(RouteItem item) {
        Navigator.goToRouteInfo(this, item);
    }

    /**
     * Field initializers, so both listeners exist before onShowZone and onShowMine hand them to
     * the toolbar.
     */
    private View.OnClickListener onNewZoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Navigator.goToNewZone(MainActivity.this);
        }
    };

    private View.OnClickListener onMessageClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Navigator.goToMessageMain(MainActivity.this);
        }
    };

    @Override
    public CityItem getCurrentCity() {
        // Always null, so a RouteListener caller gets no current city from this activity.
        return null;
    }

    @Override
    public void onGetCitySuccess(List<CityItem> citys, int index) {

    }

    @Override
    public void onShowWebView(String title, String url) {
        Navigator.goToWebView(this, title, url, null);
    }

    @Override
    public void onShowImage(ArrayList<String> photos, int curIndex) {
        Navigator.goToImageList(this, photos, curIndex);
    }
}

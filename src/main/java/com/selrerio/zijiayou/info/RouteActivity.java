/*
 * Shows route details for the RouteItem passed in the intent. Ordering goes through Navigator.
 * Calling the hotline first requests the CALL_PHONE permission through PermissionGen. When the
 * permission is granted, PermissionGen calls the method marked with the matching request code.
 */
package com.selrerio.zijiayou.info;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.R;
import com.selrerio.zijiayou.common.ContainerToolbarActivity;
import com.selrerio.zijiayou.global.common.PermissionGen;
import com.selrerio.zijiayou.global.common.PermissionSuccess;
import com.selrerio.zijiayou.global.widget.CommonToolBar;
import com.selrerio.zijiayou.info.route.RouteDetailFragment;
import com.selrerio.zijiayou.model.info.route.DatePrice;
import com.selrerio.zijiayou.model.info.route.RouteItem;

import java.util.ArrayList;

public class RouteActivity extends ContainerToolbarActivity implements RouteDetailFragment.RouteDetailListener {

    /**
     * The same key is used to read the intent extra and to store the fragment argument.
     */
    public static final String PARAM_ITEM = "item";

    private RouteItem mItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container_toolbar_activity);

        CommonToolBar toolbar = getToolBar();
        // The toolbar is set up only when the layout provides one.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.showNavigationUp(true, mNavigateUpClickListener);
            toolbar.setTitle("路线详情");
        }

        // Null if the launching intent carries no parcelable under this key, and the fragment then
        // receives null.
        mItem = getIntent().getParcelableExtra(PARAM_ITEM);
        // The detail fragment is added only when none is current.
        if (getCurrentFragment() == null) {
            RouteDetailFragment fragment = new RouteDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(PARAM_ITEM, mItem);
            fragment.setArguments(bundle);
            addFragment(fragment, false);
        }
    }

    @Override
    public void onRouteOrder(RouteItem item, ArrayList<DatePrice> dates) {
        // Forwards the selected route and its available dates to the order screen.
        Navigator.goToRouteOrder(this, item, dates);
    }

    @Override
    public void onCallZixun() {
        // Request code 99 must match @PermissionSuccess(requestCode = 99) on callHotline. Change
        // both together.
        PermissionGen.with(this)
                .addRequestCode(99)
                .permissions(
                        Manifest.permission.CALL_PHONE
                )
                .request();
    }

    /**
     * Called by PermissionGen only after CALL_PHONE is granted. ACTION_CALL places the call
     * directly instead of opening the dialer.
     */
    @PermissionSuccess(requestCode = 99)
    public void callHotline(){
        Intent intent=new Intent(Intent.ACTION_CALL);
        // The hotline number is fixed in code.
        Uri data=Uri.parse("tel:"+"4001234567");
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //只需要调用如下回调方法,然后方法就会自动找到并执行有@PermissionSuccess(requestCode = 99)标记的方法
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Forwarding the result to PermissionGen before the superclass lets it match code 99 and
        // call callHotline.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

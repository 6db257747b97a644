/*
 * Shows four route lists (hot, zb, jw, guonei), each backed by its own HotRouteAdapter and filled
 * only after a location lookup. Once the view is built, the fragment requests the location. The
 * result's coordinates go to HotRouteModel, which calls back once per list, and each callback
 * replaces the data of one adapter. Three header views forward taps to the host as ShortcutType
 * values. The host must implement both ShortcutListener and RouteListener.
 */
package com.selrerio.zijiayou.info.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutListener;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutType;
import com.selrerio.zijiayou.info.route.RouteListener;
import com.selrerio.zijiayou.model.info.route.HotRouteModel;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.location.Location;
import com.selrerio.zijiayou.model.location.LocationModel;

import java.util.List;

public class HotRouteFragment extends BaseFragment implements View.OnClickListener,
        LocationModel.LocationListener, HotRouteModel.HotRouteListener{
    private View mZb,mJw,mGuonei;
    private RecyclerView mHotList,mZbList,mJwList,mGuoneiList;

    private HotRouteModel mModel;
    private LocationModel mLocationModel;
    private ShortcutListener mShortcutListener;
    private RouteListener mRouteListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // The cast is wrapped so the error names the missing interface; the RouteListener cast
            // below is not wrapped and throws a plain ClassCastException.
            mShortcutListener=(ShortcutListener)context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString()+" must implement ShortcutListener");
        }
        mRouteListener = (RouteListener)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both models are created before the view and report back to this fragment, so they exist
        // by the time onViewCreated asks for the location.
        mLocationModel=new LocationModel(getContext(),this);
        mModel=new HotRouteModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hot_route_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mZb = view.findViewById(R.id.zb);
        mJw = view.findViewById(R.id.jw);
        mGuonei = view.findViewById(R.id.guonei);
        mHotList = view.findViewById(R.id.hotList);
        mZbList = view.findViewById(R.id.zbList);
        mJwList = view.findViewById(R.id.jwList);
        mGuoneiList = view.findViewById(R.id.guoneiList);

        // Each list must have its adapter before any data callback arrives, because those
        // callbacks cast getAdapter().
        initRecView(mHotList);
        initRecView(mZbList);
        initRecView(mJwList);
        initRecView(mGuoneiList);

        mGuonei.setOnClickListener(this);
        mZb.setOnClickListener(this);
        mJw.setOnClickListener(this);
        // The location is requested last, after all four adapters are in place; its callback
        // starts the route query.
        mLocationModel.getLocation();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched against the three headers; taps on any other view are
        // ignored.
        if (v.equals(mZb)){
            mShortcutListener.onClickShortcut(ShortcutType.ZB);
        }else if (v.equals(mJw)){
            mShortcutListener.onClickShortcut(ShortcutType.JW);
        }else if (v.equals(mGuonei)){
            mShortcutListener.onClickShortcut(ShortcutType.GN);
        }
    }

    private void initRecView(RecyclerView rcView){

        // Every list gets a new adapter, and all of them share the host's route listener, so a tap
        // on any row goes to the same detail handler.
        HotRouteAdapter adapter = new HotRouteAdapter(mRouteListener);
        rcView.setAdapter(adapter);
        rcView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Nested scrolling is turned off so these lists do not scroll on their own inside the
        // enclosing scrolling layout.
        rcView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onGetLocation(Location location) {
        // Longitude is passed before latitude.
        mModel.queryHotRoute(location.mLongitude, location.mLatitude);
    }

    @Override
    public void onGetHot(List<RouteItem> data) {
        // The cast relies on initRecView having installed a HotRouteAdapter on this list.
        HotRouteAdapter adapter = (HotRouteAdapter) mHotList.getAdapter();
        adapter.updateData(data);
    }

    @Override
    public void onGetNear(List<RouteItem> data) {
        // Results from the "near" query go to the zb list.
        HotRouteAdapter adapter = (HotRouteAdapter) mZbList.getAdapter();
        adapter.updateData(data);
    }

    @Override
    public void onGetOut(List<RouteItem> data) {
        // Results from the "out" query go to the jw list.
        HotRouteAdapter adapter = (HotRouteAdapter) mJwList.getAdapter();
        adapter.updateData(data);
    }

    @Override
    public void onGetGuonei(List<RouteItem> data) {
        HotRouteAdapter adapter = (HotRouteAdapter) mGuoneiList.getAdapter();
        adapter.updateData(data);
    }
}

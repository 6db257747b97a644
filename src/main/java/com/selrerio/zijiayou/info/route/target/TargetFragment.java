/*
 * Searches routes by keyword within a chosen city, and falls back to a hot-route list when a
 * search finds nothing. onViewCreated starts a city load through GetCityModel and a hot-route load
 * through TargetModel. The chosen city lives as the tag of the city label; search and onGetMore
 * both read it and re-query cities when it is missing. Every model callback hides the shared
 * progress dialog and updates the PullListView paging state, while the city popup and the enter
 * key start new searches.
 */
package com.selrerio.zijiayou.info.route.target;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.global.widget.PickListPopWindow;
import com.selrerio.zijiayou.global.widget.PullListView;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.home.HotRouteListAdapter;
import com.selrerio.zijiayou.info.home.MainListener;
import com.selrerio.zijiayou.info.route.RouteListener;
import com.selrerio.zijiayou.model.ErrorType;
import com.selrerio.zijiayou.model.info.route.CityItem;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.info.target.GetCityModel;
import com.selrerio.zijiayou.model.info.target.TargetModel;

import java.util.List;

public class TargetFragment extends BaseFragment implements GetCityModel.GetCityListener,
        TargetModel.TargetListener,TextWatcher,View.OnClickListener,PickListPopWindow.OnSelectItemListener,
        PullListView.OnGetMoreListener{

    private TextView mSearch;
    private View mSearchBack;
    private TextView mCity;
    private PullListView mListView;
    protected HotRouteListAdapter mAdapter;
    private TargetModel mTargetModel;
    private GetCityModel mCityModel;
    private List<CityItem> mCites;
    private View mNoData;
    private View mHot;

    private MainListener mListener;
    private RouteListener mRouteListener;

    private PickListPopWindow mSelectCityWindow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement both MainListener and RouteListener, or one of these
        // casts throws ClassCastException.
        mListener = (MainListener) context;
        mRouteListener = (RouteListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTargetModel = new TargetModel(this);
        mCityModel = new GetCityModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.target_fragment,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = view.findViewById(R.id.listView);
        mAdapter = new HotRouteListAdapter(mRouteListener);
        mListView.setAdapter(mAdapter);
        mListView.setOnGetMoreListener(this);

        mCity = view.findViewById(R.id.city);
        mCity.setOnClickListener(this);
        mSearch = view.findViewById(R.id.search);
        mSearch.setOnKeyListener(onSearchKeyListener);
        mSearch.addTextChangedListener(this);
        mSearchBack = view.findViewById(R.id.searchImage);
        mNoData = view.findViewById(R.id.noData);
        mHot = view.findViewById(R.id.hot);

        // Two queries run under one progress dialog, and each callback hides it, so the first
        // reply to arrive closes it.
        mCityModel.queryData();
        mTargetModel.queryHotRoute();
        mInteractiveManager.showProgressDialog(getActivity(),null);
        mListener.onShowTarget();
    }

    /**
     * Index into mCites of the city shown on the label, also used as the popup's initial
     * selection.
     */
    private int mCurrentSelectCity = 0;

    private View.OnKeyListener onSearchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            if(keyCode == KeyEvent.KEYCODE_SEARCH) {
                // consume the search key without acting on it
                handled = true;
            } else if(keyCode == KeyEvent.KEYCODE_ENTER) {
                // Only the down event searches, so one press runs one search; the matching up
                // event falls through and returns false.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if(inputManager.isActive())
                        inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                    search();
                    handled = true;
                }
            }
            return handled;
        }
    };

    public void search() {
        String target = mSearch.getText().toString();
        if(target != null && target.length() == 0) {
        }

        // The label tag holds the chosen CityItem and stays null until a non-empty city list
        // arrives, so a search before then shows a toast and retries the city load instead.
        Object cityObject = mCity.getTag();
        if(cityObject == null) {
            mInteractiveManager.toastMsg(getContext(),"查询城市失败");
            mCityModel.queryData();
            return;
        }
        CityItem city = (CityItem)cityObject;
        // Clearing first makes this a fresh search rather than a next page, unlike onGetMore,
        // which calls queryMore without clearing.
        mTargetModel.clear();
        mTargetModel.queryData(target, city.id);
        mInteractiveManager.showProgressDialog(getActivity(),null);
    }

    @Override
    public void onSuccess(List<CityItem> cites, int index) {
        mInteractiveManager.hideProgressDialog(getContext());
        mCites = cites;
        mCurrentSelectCity = index;
        // The index is stored before the empty check, but a null or empty list leaves the label
        // and its tag unchanged.
        if(cites == null || cites.size() == 0)
            return;
        mCity.setText(cites.get(mCurrentSelectCity).name+"  ");
        mCity.setTag(cites.get(mCurrentSelectCity));
    }

    @Override
    public void onGetTargetList(List<RouteItem> routeList) {
        mInteractiveManager.hideProgressDialog(getContext());
        mListView.getMoreComplete();
        // An empty result shows the no-data notice and loads hot routes; onGetHotList then fills
        // the list while the notice stays visible, since it never hides it.
        if(routeList == null || routeList.size() == 0) {
            mNoData.setVisibility(View.VISIBLE);
            mTargetModel.queryHotRoute();
            return;
        }
        mAdapter.updateData(routeList);
        // Paging is enabled only for real search results; hot routes set no-more instead.
        mListView.setHasMore();
        mHot.setVisibility(View.GONE);
        mNoData.setVisibility(View.GONE);
    }

    @Override
    public void onGetHotList(List<RouteItem> hotRoute) {
        mInteractiveManager.hideProgressDialog(getContext());
        mHot.setVisibility(View.VISIBLE);
        mAdapter.updateData(hotRoute);
        // With paging off, a pull on the hot list no longer calls onGetMore.
        mListView.setNoMore();
    }

    @Override
    public void onFinish() {
        mInteractiveManager.hideProgressDialog(getContext());
        // The model reports no further pages, so paging is switched off and the pending get-more
        // state ended.
        mListView.setNoMore();
        mListView.getMoreComplete();
    }

    @Override
    public void onFailed(ErrorType error, String errorCode, String errorMsg) {
        super.onFailed(error, errorCode, errorMsg);
        mInteractiveManager.hideProgressDialog(getContext());
        // Ending the pending get-more here keeps a failed page load from leaving the list waiting.
        mListView.getMoreComplete();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String keyword = mSearch.getText().toString();
        // The search icon shows only while the field is empty: typing "a" hides it, and deleting
        // it brings it back.
        if(keyword == null || keyword.length() == 0) {
            mSearchBack.setVisibility(View.VISIBLE);
        } else {
            mSearchBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if(v.equals(mCity)) {
            // With no cities loaded yet, the tap is ignored rather than opening an empty picker.
            if(mCites == null || mCites.size() == 0)
                return;
            if(mSelectCityWindow == null) {
                String[] data = new String[mCites.size()];
                for(int i=0;i < mCites.size();i++) {
                    CityItem item = mCites.get(i);
                    data[i] = item.name;
                }
                mSelectCityWindow = new PickListPopWindow(getActivity(),this,data,1,mCurrentSelectCity);
            }
            mSelectCityWindow.showListPopWindow(mCity,mCurrentSelectCity);
        }
    }

    @Override
    public void onSelectItem(int position) {
        // Positions outside the loaded list are ignored and leave the popup open.
        if(mCites == null || position >= mCites.size())
            return;

        mSelectCityWindow.hide();
        mCurrentSelectCity = position;
        // The tag is set before search runs, so the search uses the newly chosen city.
        mCity.setTag(mCites.get(position));
        mCity.setText(mCites.get(position).name+"  ");
        search();
    }

    @Override
    public void onGetMore() {
        String target = mSearch.getText().toString();
        if(target != null && target.length() == 0) {
        }

        // Same city check as search, but results are requested through queryMore without clearing
        // the model.
        Object cityObject = mCity.getTag();
        if(cityObject == null) {
            mInteractiveManager.toastMsg(getContext(), "查询城市失败");
            mCityModel.queryData();
            return;
        }
        CityItem city = (CityItem)cityObject;
        mTargetModel.queryMore(target, city.id);
    }
}

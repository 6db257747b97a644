/*
 * Serves two lists of routes: a hot-route list cached in this instance, and a paged keyword search
 * near the cached location with six results per page. Both requests end in onSuccess, which tells
 * them apart by token: hot requests always use "hot", while each search uses a fresh "list" plus
 * counter token so only the latest search is accepted. Search paging allows one request at a time,
 * appends results to mData and reports onFinish once a short or empty page has arrived. clear()
 * restarts the search but keeps the hot routes.
 */
package com.selrerio.zijiayou.model.info.target;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ErrorType;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.location.Location;
import com.selrerio.zijiayou.model.location.LocationModel;

import java.util.ArrayList;
import java.util.List;

public class TargetModel extends ModelBase {

    public TargetModel(TargetListener listener) {
        super(listener);
    }

    /**
     * True once a page shorter than PAGE_COUNT, or an empty one, has arrived; clear() resets it.
     */
    public boolean isFinish() {
        return mFinish;
    }

    /**
     * 查询热门线路
     */
    public void queryHotRoute() {
        // After the first successful hot query the cached list is handed back at once, without a
        // request.
        if (mHotRoute != null) {
            TargetListener listener = (TargetListener) mListener;
            listener.onGetHotList(mHotRoute);
        } else {
            Location location = LocationModel.getCacheLocation();
            Data data = new Data();
            data.put("action", "get_hotline");
            data.put("longitude", location.mLongitude);
            data.put("latitude", location.mLatitude);
            send("hotline", data, "hot", NetType.Get);
        }
    }

    public void clear() {
        mPage = 1;
        mData = null;
        mFinish = false;
        if (mLoading) {
            // A new token makes the pending search's reply fail the token check, so it is dropped
            // instead of being appended to the reset list.
            token = genToken();
            mLoading = false;
        }
    }

    /**
     * 查询目的地的行程
     * @param keywords 搜索关键字
     * @param city 城市
     */
    public boolean queryData(String keywords, String city) {
        // Only a first page can be asked for here; once mPage has moved on, use queryMore or call
        // clear() first.
        return mPage == 1 && queryMore(keywords, city);
    }

    public boolean queryMore(String keywords, String city) {
        // Only one search at a time: mLoading stays true until a matching reply or failure
        // clears it. After the last page, the listener gets onFinish instead.
        if (!mLoading) {
            if (mFinish) {
                TargetListener listener = (TargetListener) mListener;
                listener.onFinish();
            } else {
                Location location = LocationModel.getCacheLocation();
                Data data = new Data();
                data.put("action", "search");
                data.put("keywords", keywords);
                data.put("page", String.valueOf(mPage));
                data.put("per_page", String.valueOf(PAGE_COUNT));
                data.put("longitude", location.mLongitude);
                data.put("latitude", location.mLatitude);
                data.put("city", city);
                mLoading = true;
                token = genToken();
                send("search", data, token, NetType.Get);
                return true;
            }
        }
        return false;
    }

    private int tokenFix = 0;
    private String genToken() {
        return "list" + tokenFix++;
    }

    @Override
    protected void onFailed(String token, ErrorType errorType, String errorCode, String errorMsg) {
        // A failed search clears the loading flag, so a later search or page can be asked for.
        if (token.equals(this.token)) {
            mLoading = false;
        }
        super.onFailed(token, errorType, errorCode, errorMsg);
    }

    @Override
    protected void onSuccess(String token, Data data) {
        // The hot branch leaves mLoading, mPage and mFinish alone, so a hot reply never ends or
        // advances a search.
        if (token.equals("hot") || token.equals(this.token)) {
            List<Data> dataList = getDataList(data);
            List<RouteItem> list = new ArrayList<>();
            for (int i = 0; i < dataList.size(); ++i) {
                Data item = dataList.get(i);
                RouteItem routeItem = new RouteItem();
                routeItem.from(item);
                list.add(routeItem);
            }
            TargetListener listener = (TargetListener) mListener;
            if (token.equals("hot")) {
                mHotRoute = list;
                listener.onGetHotList(mHotRoute);
            } else {
                mLoading = false;
                if (list.size() == 0) {
                    mFinish = true;
                } else {
                    if (mData == null) {
                        mData = list;
                    } else {
                        mData.addAll(list);
                    }
                    // With PAGE_COUNT 6, a page of 6 moves mPage from 1 to 2 and keeps the search
                    // open, while a page of 3 is appended and sets mFinish so the next queryMore
                    // calls onFinish.
                    if (dataList.size() < PAGE_COUNT) {
                        mFinish = true;
                    }
                    ++mPage;
                }
                listener.onGetTargetList(mData);
            }
        }
    }

    private final int PAGE_COUNT = 6;
    private int mPage = 1;
    private boolean mLoading = false;
    private boolean mFinish = false;
    private String token;

    private List<RouteItem> mHotRoute;
    private List<RouteItem> mData;

    public interface TargetListener extends ModelBase.ModelListener {
        void onGetHotList(List<RouteItem> data);
        void onGetTargetList(List<RouteItem> data);
        void onFinish();
    }
}

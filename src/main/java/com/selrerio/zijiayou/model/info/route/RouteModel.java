/*
 * Pages through a route list from the server, six items per request, appending each page to one
 * growing list that the listener receives in full. queryMore builds the request from the cached
 * location, category and city, marks the model loading and tags the request with a fresh token.
 * onSuccess accepts only the reply whose token matches the latest one, so clear() can drop an
 * in-flight reply by replacing the token. mPage, mLoading and mFinish together allow one request
 * at a time and none after the last page, when the listener gets onFinish instead. Subclasses can
 * change the URL and add parameters through getUrl and addExtraData.
 */
package com.selrerio.zijiayou.model.info.route;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ErrorType;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;
import com.selrerio.zijiayou.model.location.Location;
import com.selrerio.zijiayou.model.location.LocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路列表
 */
public class RouteModel extends ModelBase {

    public RouteModel(RouteListener listener) {
        super(listener);
    }


    /**
     * 首次查询数据
     */
    public boolean queryData(String category_id, CityItem cityItem) {
        // Only starts a request while no page has been loaded yet; once the first page has
        // arrived, callers must use queryMore. Returns false when a request is already in flight
        // or the list has finished.
        return mPage == 1 && queryMore(category_id, cityItem);
    }

    /**
     * 加载更多
     */
    public boolean queryMore(String category_id, CityItem cityItem) {
        if (!mLoading) {
            if (mFinish) {
                RouteListener listener = (RouteListener) mListener;
                listener.onFinish();
            } else {
                Location location = LocationModel.getCacheLocation();
                Data data = new Data();
                data.put("category_id", category_id);
                data.put("page", String.valueOf(mPage));
                data.put("per_page", String.valueOf(PAGE_COUNT));
                data.put("longitude", location.mLongitude);
                data.put("latitude", location.mLatitude);
                // With no city chosen, the request carries city 0.
                data.put("city", cityItem == null ? 0 : cityItem.id);
                addExtraData(data); // 增加特殊数据
                mLoading = true;
                token = genToken();
                send(getUrl(), data, token, NetType.Get);
                return true;
            }
        }
        return false;
    }

    public void clear() {
        mPage = 1;
        mData = null;
        mFinish = false;
        if (mLoading) {
            // Replacing the token makes the reply of the pending request fail the token check in
            // onSuccess and onFailed, so it cannot append to the cleared list.
            token = genToken();
            mLoading = false;
        }
    }

    protected void addExtraData(Data data) {
        // 子类覆盖进行添加特殊数据
    }

    protected String getUrl() {
        // 列表请求地址
        return "lists";
    }

    private int tokenFix = 0;
    private String genToken() {
        return "list" + tokenFix++;
    }

    @Override
    protected void onFailed(String token, ErrorType errorType, String errorCode, String errorMsg) {
        // Clears the loading flag of the latest request, so a later queryMore can retry the same
        // page.
        if (token.equals(this.token)) {
            mLoading = false;
        }
        super.onFailed(token, errorType, errorCode, errorMsg);
    }

    @Override
    protected void onSuccess(String token, Data data) {
        if (token.equals(this.token)) {
            List<Data> dataList = getDataList(data);
            List<RouteItem> list = new ArrayList<>();
            for (int i = 0; i < dataList.size(); ++i) {
                Data item = dataList.get(i);
                RouteItem routeItem = new RouteItem();
                routeItem.from(item);
                list.add(routeItem);
            }
            mLoading = false;
            // An empty page only sets mFinish and leaves mData as it was, which is still null if
            // no earlier page had items.
            if (list.size() == 0) {
                mFinish = true;
            } else {
                if (mData == null) {
                    mData = list;
                } else {
                    mData.addAll(list);
                }
                // With PAGE_COUNT 6, a full page of 6 keeps paging and the next request asks for
                // mPage + 1, while a page of 4 is appended and ends the list.
                if (dataList.size() < PAGE_COUNT) {
                    mFinish = true;
                }
                ++mPage;
            }
            RouteListener listener = (RouteListener) mListener;
            listener.onSuccess(mData);
        }
    }

    private List<RouteItem> mData;
    private final int PAGE_COUNT = 6;
    private int mPage = 1;
    private boolean mLoading = false;
    private boolean mFinish = false;
    private String token;

    public interface RouteListener extends ModelBase.ModelListener {
        void onSuccess(List<RouteItem> data);
        void onFinish();
    }
}

/*
 * Fetches a list page by page and appends each page to one accumulated list. queryMore sends a GET
 * for the current page with a fresh token. onSuccess drops replies whose token is not the latest,
 * appends the items, advances the page, and marks the list finished when a page comes back short
 * or empty. clear resets to page one and, if a request is in flight, replaces the token so its
 * reply is ignored.
 */
package com.selrerio.zijiayou.model.util;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ErrorType;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.NetType;

import java.util.List;

public abstract class PageModel extends ModelBase {
    public interface PageListener extends ModelListener {
        void onSuccess(List<Data> data, boolean more);

        void onFinish();
    }

    /**
     * Page size sent as per_page, and the threshold below which a page counts as the last.
     */
    protected final int PAGE_COUNT = 6;
    private List<Data> mData;
    protected int mPage = 1;
    protected boolean mLoading = false;
    protected boolean mFinish = false;
    protected String token;
    /**
     * Counter appended to the prefix so each request gets a distinct token, such as "page0" then
     * "page1".
     */
    protected int tokenFix = 0;

    public PageModel(PageListener listener) {
        super(listener);
    }

    public void clear() {
        mPage = 1;
        mData = null;
        mFinish = false;
        if (mLoading) {
            token = genToken();
            mLoading = false;
        }
    }

    public boolean queryData(Data data) {
        // Only starts the first load; once items exist, callers must use queryMore.
        if (!mFinish && (mData == null || mData.size() <= 0)) {
            return queryMore(data);
        }
        return false;
    }

    public boolean queryMore(Data data) {
        // A call while a request is in flight returns false and sends nothing.
        if (!mLoading) {
            if (mFinish) {
                PageListener listener = (PageListener) mListener;
                listener.onFinish();
                return false;
            } else {
                data.put("page", String.valueOf(mPage));
                data.put("per_page", String.valueOf(PAGE_COUNT));
                mLoading = true;
                token = genToken();
                send(getUrl(), data, token, NetType.Get);
                return true;
            }
        }
        return false;
    }

    abstract protected String getUrl();

    protected String getTokenPrefix() {
        return "page";
    }

    private String genToken() {
        return getTokenPrefix() + tokenFix++;
    }

    @Override
    protected void onFailed(String token, ErrorType error, String errorCode, String errorMsg) {
        // Failure keeps the page number, so the next queryMore retries the same page. A stale
        // request's failure leaves the newer request's loading flag alone.
        if (token.equals(this.token)) {
            mLoading = false;
        }
        super.onFailed(token, error, errorCode, errorMsg);
    }

    @Override
    protected void onSuccess(String token, Data data) {
        if (!token.equals(this.token)) {
            return;
        }
        List<Data> dataList = getDataList(data);
        mLoading = false;
        if (dataList.size() == 0) {
            mFinish = true;
        } else {
            if (mData == null) {
                mData = dataList;
            } else {
                mData.addAll(dataList);
            }
            // Example: a page of six items moves on to the next page with more set to true, while
            // a page of four ends the list.
            if (dataList.size() < PAGE_COUNT) {
                mFinish = true;
            }
            mPage++;
        }
        // Passes the accumulated list, which is still null if the first page came back empty.
        getDataSuccess(mData);
    }

    protected void getDataSuccess(List<Data> dataList) {
        PageListener listener = (PageListener) mListener;
        listener.onSuccess(dataList, !mFinish);
    }
}

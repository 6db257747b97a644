/*
 * Shows a paged list of routes for one shortcut type, loaded through a RouteModel that reports
 * back through onSuccess, onFinish and onFailed. The hosting context must implement both listener
 * types, because onAttach casts it to each of them. The model exists only from onViewCreated until
 * onDestroyView. While it is null, queries and success callbacks do nothing. Data loads and the
 * title updates when the page resumes while visible, or when it becomes visible after its view
 * exists.
 */
package com.selrerio.zijiayou.info.route;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.global.widget.PullListView;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.home.HotRouteListAdapter;
import com.selrerio.zijiayou.info.home.shortcut.ShortcutType;
import com.selrerio.zijiayou.model.ErrorType;
import com.selrerio.zijiayou.model.info.route.RouteItem;
import com.selrerio.zijiayou.model.info.route.RouteModel;

import java.util.List;

public class RouteListFragment extends BaseFragment implements RouteModel.RouteListener, PullListView.OnGetMoreListener {

    public interface RouteListListener {
        /**
         * 显示Title
         *
         * @param type
         */
        void onShowTitle(ShortcutType type);
    }

    protected ShortcutType mType;

    protected RouteModel mModel;

    protected PullListView mListView;

    protected HotRouteListAdapter mAdapter;

    private RouteListener mListener;

    private RouteListListener mRouteListListener;

    public void clear() {
        if (mModel != null) {
            mModel.clear();
        }
    }

    /**
     * Requests the first page for this type's id and the host's current city. Does nothing before
     * the view is created or after it is destroyed.
     */
    public void queryData() {
        if (mModel == null) {
            return;
        }
        if (!mModel.queryData(mType.getId(), mListener.getCurrentCity())) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement these interfaces, the casts throw ClassCastException on
        // attach.
        mListener = (RouteListener) context;
        mRouteListListener = (RouteListListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a ShortcutType under "type", because the query methods use mType
        // without a null check.
        mType = (ShortcutType) getArguments().getSerializable("type");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and setUserVisibleHint both trigger loading, so a page in a pager loads
        // whichever way it is shown. The model check skips calls made before onViewCreated.
        if (mModel != null && getUserVisibleHint()) {
            queryData();
            mRouteListListener.onShowTitle(mType);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mModel != null && isVisibleToUser) {
            queryData();
            mRouteListListener.onShowTitle(mType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the model makes queries and success results that arrive after the view is gone
        // do nothing.
        mModel = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.route_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mModel = createModel();
        mListView = view.findViewById(R.id.list);
        mListView.setOnGetMoreListener(this);
        mAdapter = new HotRouteListAdapter(mListener);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onSuccess(List<RouteItem> data) {
        if (mModel == null) {
            return;
        }
        mAdapter.updateData(data);
        // After a page arrives, the list allows further loading and its load-more state completes.
        // onFinish instead marks that there is no more.
        mListView.setHasMore();
        mListView.getMoreComplete();
        mInteractiveManager.hideProgressDialog(getContext());
    }

    @Override
    public void onFinish() {
        mListView.setNoMore();
        mListView.getMoreComplete();
    }

    @Override
    public void onFailed(ErrorType error, String errorCode, String errorMsg) {
        super.onFailed(error, errorCode, errorMsg);
        mListView.getMoreComplete();
    }

    /**
     * Overridable factory; subclasses can supply a different model.
     */
    protected RouteModel createModel() {
        return new RouteModel(this);
    }

    @Override
    public void onGetMore() {
        if (mModel == null) {
            return;
        }
        // Asks the model for the next page with the same type id and city as the first query.
        mModel.queryMore(mType.getId(), mListener.getCurrentCity());
    }

}

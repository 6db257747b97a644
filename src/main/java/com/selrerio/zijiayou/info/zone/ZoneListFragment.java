/*
 * Shows a paged, pull-to-refresh list of posts of the type given in the "type" argument, fetched
 * through ZoneListModel with the logged-in user's id, or null without one. For type "3" without a
 * login, the list is hidden and a login view is shown instead; tapping it asks the host to log in.
 * Results come back through PageModel.PageListener callbacks, which pass data to
 * ZoneListItemAdapter and end the PullListView's refresh and load-more states so it can accept the
 * next gesture.
 */
package com.selrerio.zijiayou.info.zone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.global.widget.PullListView;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.home.MainListener;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ErrorType;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.zone.ZoneListModel;
import com.selrerio.zijiayou.model.util.PageModel;

import java.util.List;

public class ZoneListFragment extends BaseFragment implements View.OnClickListener,
    PageModel.PageListener, PullListView.OnGetMoreListener,
    PullListView.OnRefreshListener {

  private ZoneListModel mModel;

  private ZoneListItemAdapter mAdapter;

  private PullListView mListView;

  private MainListener mListener;

  private ImageShowListener mImageListener;

  private View mLogin;

  /**
   * Read in onCreate and compared in onViewCreated, so the "type" argument must be present.
   */
  private String mType;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    mListener = (MainListener) context;
    mImageListener = (ImageShowListener) context;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mType = getArguments().getString("type");
    mModel = new ZoneListModel(this);
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.zone_list_fragment, null);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mListView = view.findViewById(R.id.pullLoadView);
    mListView.setOnGetMoreListener(this);
    mListView.setOnRefreshListener(this);
    mListView.setCanRefresh(true);
    mAdapter = new ZoneListItemAdapter(mListener, mImageListener);
    mListView.setAdapter(mAdapter);
    mLogin = view.findViewById(R.id.login);
    mLogin.setOnClickListener(this);
    if(mType.equals("3") && !LoginManager.isLogin()) {
      mListView.setVisibility(View.GONE);
      mLogin.setVisibility(View.VISIBLE);
    } else {
      mListView.setVisibility(View.VISIBLE);
      mLogin.setVisibility(View.GONE);
      LoginEntity entity = LoginManager.getLoginEntity();
      // The returned flag is not used; results come back through onSuccess, onFailed or onFinish.
      if(mModel.queryData(mType, entity == null ? null : entity.id)) {
      }
    }
  }


  @Override public void onSuccess(List<Data> dataList, boolean hasMore) {
    mInteractiveManager.hideProgressDialog(getContext());
    // hasMore decides whether the list keeps offering to load more.
    mAdapter.updateData(dataList);
    if(hasMore) {
      mListView.setHasMore();
    } else {
      mListView.setNoMore();
    }
    mListView.refreshComplete();
    mListView.getMoreComplete();
  }

  /**
   * A network error goes through the base handling and keeps load-more available; any other error
   * also turns load-more off.
   */
  @Override public void onFailed(ErrorType error, String errorCode, String errorMsg) {
    if(error == ErrorType.NET_ERROR) {
      super.onFailed(error, errorCode, errorMsg);
      mListView.refreshComplete();
      mListView.getMoreComplete();
    } else {
      mListView.getMoreComplete();
      mListView.refreshComplete();
      mListView.setNoMore();
    }
  }

  /**
   * Turns load-more off, ends any load-more in progress and closes the dialog.
   */
  @Override public void onFinish() {
    mInteractiveManager.hideProgressDialog(getContext());
    mListView.setNoMore();
    mListView.getMoreComplete();
  }

  @Override public void onClick(View v) {
    mListener.requestZoneLogin();
  }

  @Override public void onGetMore() {
    LoginEntity entity = LoginManager.getLoginEntity();
    // Fetches the next page with the current login id, or null when no one is logged in.
    mModel.queryMore(mType, entity == null ? null : entity.id);
  }

  /**
   * Refresh reloads the list with or without a login, as onGetMore does.
   */
  @Override public void onRefresh() {
    LoginEntity entity = LoginManager.getLoginEntity();
    mModel.clear();
    // As in onViewCreated, the returned flag is ignored.
    if(mModel.queryData(mType, entity == null ? null : entity.id)) {
    }
  }
}

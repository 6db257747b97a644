/*
 * Lists messages in a pull-to-load-more list: the first page is requested when the view is
 * created, and further pages are requested when the list asks for more. Each result the model
 * delivers is handed to the adapter. The hosting context must implement MessageListener; it is
 * cast in onAttach and passed to the adapter, which receives item clicks. The hasMore flag of each
 * result decides whether the list keeps offering more, while onFinish and non-network failures
 * stop further loading.
 */
package com.selrerio.zijiayou.info.mine.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.global.widget.PullListView;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.ErrorType;
import com.selrerio.zijiayou.model.mine.message.MessageItem;
import com.selrerio.zijiayou.model.mine.message.MessageModel;

import java.util.List;

public class MessageMainFragment extends BaseFragment
  implements MessageModel.MessageListener, PullListView.OnGetMoreListener {

  private PullListView mListView;

  private MessageModel mModel;

  private MessageListAdapter mAdapter;

  private MessageListener mListener;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException if the host does not implement MessageListener.
    mListener = (MessageListener) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mModel = new MessageModel(this);
  }

  @Override
  public void onResume() {
    super.onResume();

    //更新是否已读的状态
    if (mAdapter != null) {
      // Only redraws the existing rows; no new query is made on resume.
      mAdapter.notifyDataSetChanged();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.message_main_fragment, null);

    mListView = view.findViewById(R.id.list);
    mListView.setOnGetMoreListener(this);

    mAdapter = new MessageListAdapter(mListener);
    mListView.setAdapter(mAdapter);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mInteractiveManager.showProgressDialog(getActivity(), null);
    mModel.queryData();
  }

  @Override
  public void onFinish() {
    mInteractiveManager.hideProgressDialog(getContext());

    mListView.getMoreComplete();
    mListView.setNoMore();
  }

  @Override
  public void onSuccess(List<Data> dataList, boolean hasMore) {
  }

  @Override
  public void onGetMore() {
    mModel.queryMore();
  }

  @Override
  public void onFailed(ErrorType error, String errorCode, String errorMsg) {
    // Network errors go to the base class handling; any other error just ends the current load and
    // disables further paging.
    if (error == ErrorType.NET_ERROR) {
      super.onFailed(error, errorCode, errorMsg);
    } else {
      mListView.getMoreComplete();
      mListView.setNoMore();
    }
  }

  @Override
  public void onMessageSuccess(List<MessageItem> data, boolean hasMore) {
    mInteractiveManager.hideProgressDialog(getContext());

    mListView.getMoreComplete();
    if (hasMore) {
      mListView.setHasMore();
    } else {
      mListView.setNoMore();
    }

    // The whole list delivered by the model is passed on; how it is merged with earlier rows is
    // decided in the adapter.
    mAdapter.updateData(data);
  }
}

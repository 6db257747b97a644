/*
 * Shows one message passed in through the fragment arguments: the title and formatted time come
 * straight from the passed item, while the body is fetched from the message model and rendered as
 * HTML in a web view. The progress dialog shown when the view is created is hidden in the model's
 * success callback. That callback then asks the model to mark the item read if it was unread.
 */
package com.selrerio.zijiayou.info.mine.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrerio.zijiayou.global.util.TimeUtil;
import com.selrerio.zijiayou.global.util.WebViewUtil;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.BaseLoginFragment;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.mine.message.MessageDetailModel;
import com.selrerio.zijiayou.model.mine.message.MessageItem;

public class MessageDetailFragment extends BaseLoginFragment implements MessageDetailModel.MessageDetailListener {

  /**
   * Argument key under which the caller must put a Serializable message item; onCreate reads it
   * without a null check.
   */
  public final static String MESSAGE_ITEM = "message_item";

  private WebView mWebview;

  private TextView mTitle, mTime;

  private MessageItem mItem;

  private MessageDetailModel mModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mItem = (MessageItem) getArguments().getSerializable(MESSAGE_ITEM);

    mModel = new MessageDetailModel(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.message_detail_fragment, container, false);

    mTitle = view.findViewById(R.id.title);
    mTime = view.findViewById(R.id.time);
    mWebview = view.findViewById(R.id.content);
    WebViewUtil.initWebView(mWebview);
    mWebview.getSettings().setDefaultTextEncodingName("UTF-8");

    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mTitle.setText(mItem.title);
    mTime.setText(TimeUtil.getTime(mItem.time));

    mInteractiveManager.showProgressDialog(getActivity(), null);
    mModel.queryData(LoginManager.getLoginEntity(), mItem.id, "system");
  }

  @Override
  public void onSuccess(String title, String content, String time) {
    mInteractiveManager.hideProgressDialog(getContext());

    // Only the content is used here; the header keeps the title and time taken from the passed
    // item.
    mWebview.loadDataWithBaseURL("about：blank",
      content,
      "text/html; charset=UTF-8", "utf-8", "");

    // Only unread items trigger the read request, so reopening a read message sends nothing
    // further.
    if (!mItem.read) {
      mModel.readMessage(LoginManager.getLoginEntity(), mItem.id);
    }
  }
}

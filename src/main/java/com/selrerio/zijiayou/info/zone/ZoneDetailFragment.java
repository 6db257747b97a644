/*
 * Shows one post with its author, text, images and replies, and lets the user reply, delete their
 * own replies, delete the post or share it. The post arrives as a parcelable argument. If it
 * already has text it is drawn at once, and then ZoneDetailModel.queryData is called in every
 * case. Its onSuccess fills in missing post fields and rebuilds the reply list. Replies and
 * deletions go through the model behind a progress dialog that the matching success callback
 * hides; a new reply triggers a full requery, while a deleted reply is removed locally. The
 * hosting context must implement AccountListener, ZoneHomeListener, ImageShowListener and
 * ZoneDetailListener, because onAttach casts it to each one.
 */
package com.selrerio.zijiayou.info.zone;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.ShareManager;
import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.global.util.TimeUtil;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.AccountListener;
import com.selrerio.zijiayou.info.zone.home.ZoneHomeListener;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.zone.ZoneDetailModel;
import com.selrerio.zijiayou.model.info.zone.ZoneItem;
import com.selrerio.zijiayou.model.info.zone.ZoneReplyItem;
import com.selrerio.zijiayou.model.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZoneDetailFragment extends BaseFragment implements ZoneDetailModel.ZoneDetailListener,
    View.OnClickListener, ZoneListener {

  /**
   * Argument key under which the ZoneItem for this fragment is passed.
   */
  public final static String ITEM = "item";

  private ZoneItem mItem;

  private AccountListener mAccountListener;

  private ImageShowListener mImageShowListener;

  private ZoneDetailListener mZoneDetailListener;

  private ZoneHomeListener mListener;

  // 帖子的加载
  private ZoneDetailModel mModel;

  // 图片功能
  private ImageLoader mImageLoader;

  // 保存当前回复对象
  private ZoneReplyItem mCurrentReply;

  /**
   * Holds the reply whose deletion is pending; onDelReplySuccess removes exactly this item from
   * the adapter, so deleteReply sets it before calling the model.
   */
  private ZoneReplyItem mCurrentDelItem;

  // 主页位置的元素
  private ImageView mHead;

  private TextView mName;

  private TextView mTime;

  private TextView mContent;

  private RecyclerView mImageGrid;

  private ImageView mImage;

  private View mReply;

  private View mShare;

  // 回复列表的位置
  private RecyclerView mReplyView;

  // 输入框
  private TextView mInput;

  private View mInputBack;

  private View mCancel;

  private View mSend;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Each cast throws ClassCastException if the host does not implement that interface.
    mAccountListener = (AccountListener) context;
    mListener = (ZoneHomeListener) context;
    mImageShowListener = (ImageShowListener) context;
    mZoneDetailListener = (ZoneDetailListener) context;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fragment must be created with an arguments bundle that holds the item under ITEM.
    mItem = getArguments().getParcelable(ITEM);
    mModel = new ZoneDetailModel(this);
    mImageLoader = new ImageLoader();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.zone_detail_fragment, container, false);
    mInputBack = view.findViewById(R.id.replyBack);
    mReply = view.findViewById(R.id.reply);
    mSend = view.findViewById(R.id.send);
    mCancel = view.findViewById(R.id.cancel);
    mReply.setOnClickListener(this);
    mShare = view.findViewById(R.id.share);
    mShare.setOnClickListener(this);
    mSend.setOnClickListener(this);
    mCancel.setOnClickListener(this);
    mHead = view.findViewById(R.id.head);
    mImage = view.findViewById(R.id.singleImage);
    mImage.setOnClickListener(this);
    mHead.setOnClickListener(this);
    mName = view.findViewById(R.id.name);
    mTime = view.findViewById(R.id.time);
    mContent = view.findViewById(R.id.content);
    mInput = view.findViewById(R.id.replyInput);

    // Lets the keyboard's send action submit a reply, just as the send button does.
    mInput.setOnEditorActionListener(onSendClickListener);

    // The reply input bar starts hidden; reply() shows it.
    mInputBack.setVisibility(View.GONE);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mImageGrid = view.findViewById(R.id.rclView);
    mReplyView = view.findViewById(R.id.replyList);
    // Both adapters are attached before any data arrives, so updateData and updateComment can cast
    // and fill them.
    mImageGrid.setAdapter(new ZoneImageAdapter(mImageLoader, mImageShowListener));
    mReplyView.setAdapter(new ZoneReplyAdapter(this, mListener, mImageLoader));
    // A post passed in with text is drawn at once; a post without text waits for onSuccess to fill
    // and draw it.
    if(mItem.content != null && mItem.content.length() > 0) {
      updateData();
    }
    mModel.queryData(mItem.id);
  }

  /**
   * Only the post's author can delete it; for anyone else this does nothing and shows no dialog.
   */
  public void deleteZone() {
    LoginEntity entity = LoginManager.getLoginEntity();
    if(entity != null && entity.id.equals(mItem.userId)) {
      mInteractiveManager.showProgressDialog(getActivity(), null);
      mModel.deleteZone(entity, mItem.id);
    }
  }


  private TextView.OnEditorActionListener onSendClickListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // The action is consumed only when a reply was actually sent, so other actions and refused
      // sends fall through to the default handling.
      return actionId == EditorInfo.IME_ACTION_SEND && sendReply();
    }
  };

  /**
   * An empty text shows a toast and returns false. Without a login it hides the keyboard and
   * requests login. Otherwise it hides the bar, shows a dialog and sends the reply, addressed to
   * mCurrentReply's user or to the post itself when that is null. The result tells whether a
   * request was made.
   */
  private boolean sendReply() {
    String text = mInput.getText().toString();
    if(text == null || text.length() == 0) {
      mInteractiveManager.toastMsg(getContext(), "不能发送空信息");
      return false;
    } else {
      InputMethodManager inputManager = (InputMethodManager)getActivity()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
      if(inputManager.isActive()){
        inputManager.hideSoftInputFromWindow(mInput.getApplicationWindowToken(),0);
      }
      LoginEntity entity = LoginManager.getLoginEntity();
      if(entity == null) {
        mAccountListener.requestLogin();
        return false;
      } else {
        mInputBack.setVisibility(View.GONE);
        mInteractiveManager.showProgressDialog(getActivity(), null);
        mModel.reply(entity, mItem.id, text, mCurrentReply == null ? null : mCurrentReply.userId,
            mCurrentReply == null ? null : mCurrentReply.userName);
        return true;
      }
    }
  }

  /**
   * Copies mItem into the header views and chooses the image layout by count: no images hides both
   * image views, one uses the single large view, and two or more use the grid. It then asks the
   * host for the delete action if the logged-in user wrote the post, or the new-post action
   * otherwise.
   */
  private void updateData() {
    if(mItem.head != null && mItem.head.length() > 0) {
      mImageLoader.getImage(mItem.head, mHead, 128, 128);
    }
    mName.setText(mItem.name);
    mTime.setText(TimeUtil.getTime(mItem.time));
    mContent.setText(mItem.content);

    if(mItem.image == null || mItem.image.size() == 0) {
      mImageGrid.setVisibility(View.GONE);
      mImage.setVisibility(View.GONE);
    } else if (mItem.image.size() == 1) {
      mImageGrid.setVisibility(View.GONE);
      mImage.setVisibility(View.VISIBLE);
      mImageLoader.getImage(mItem.image.get(0), mImage, 0, 300);
    } else {
      mImageGrid.setVisibility(View.VISIBLE);
      mImage.setVisibility(View.GONE);
      ZoneImageAdapter adapter = (ZoneImageAdapter) mImageGrid.getAdapter();
      adapter.updateData(mItem.image);
    }
    LoginEntity entity = LoginManager.getLoginEntity();
    if(entity != null && entity.id.equals(mItem.userId)) {
      mZoneDetailListener.onShowDeleteZone();
    } else {
      mZoneDetailListener.onShowNewZone();
    }
  }

  private void updateComment(List<ZoneReplyItem> data) {
    ZoneReplyAdapter adapter = (ZoneReplyAdapter) mReplyView.getAdapter();
    adapter.updateData(data);
  }

  /**
   * The post is filled from the response only while it has no text, so a post that is already
   * drawn is not redrawn on later requeries. Comment entries that fail to parse are skipped while
   * the rest are still shown, and a missing comment array leaves an empty reply list.
   */
  @Override public void onSuccess(Data data) {
    if(mItem.content == null || mItem.content.length() == 0){
      mItem.fromData(data);
      // The author icon comes from the icon key, separately from fromData.
      mItem.head = data.getString("icon");
      updateData();
    }
    List<ZoneReplyItem> reply = new ArrayList<>();
    JSONArray comment = (JSONArray) data.get("comment");
    if(comment != null) {
      for(int i = 0; i < comment.length(); i++) {
        try {
          ZoneReplyItem item = ZoneReplyItem.create((JSONObject) comment.get(i));
          reply.add(item);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    updateComment(reply);
  }

  @Override public void onReplySuccess() {
    mInteractiveManager.hideProgressDialog(getContext());
    // Requeries so the new reply appears as the server holds it; the post itself is not redrawn
    // because it already has text.
    mModel.queryData(mItem.id);
  }

  @Override public void onDelReplySuccess() {
    mInteractiveManager.hideProgressDialog(getContext());
    ZoneReplyAdapter adapter = (ZoneReplyAdapter) mReplyView.getAdapter();
    // Removes the stored item locally instead of reloading the whole post.
    adapter.removeItem(mCurrentDelItem);
  }

  @Override
  public void onDelThreadSuccess() {
    mInteractiveManager.hideProgressDialog(getContext());
    // Reached only after deleteZone, so the host decides what happens once the post is gone.
    mZoneDetailListener.onDeleteZoneSuccess();
  }

  /**
   * Taps on the head and the single image work without a login. The reply, share, send and cancel
   * controls first require a login; without one they request login and stop.
   */
  @Override public void onClick(View v) {
    if(v.equals(mHead)) {
      if(mItem != null && mItem.userId != null && mItem.userId.length() > 0) {
        mListener.onShowZoneHome(mItem.userId);
      }
    } else if(v.equals(mImage)) {
      if(mItem.image != null && mItem.image.size() == 1) {
        // Only a single image opens from here, at index 0; posts with several images are shown
        // through the grid adapter.
        mImageShowListener.onShowImage((ArrayList<String>) mItem.image, 0);
      }
    } else {
      if(!LoginManager.isLogin()) {
        mAccountListener.requestLogin();
        return;
      }
      if(v.equals(mReply)) {
        // Passing null makes the reply a comment on the post rather than an answer to a person.
        reply(null);
      } else if(v.equals(mShare)) {
        ShareManager.share(getContext());
      } else if(v.equals(mSend)) {
        sendReply();
      } else if(v.equals(mCancel)) {
        InputMethodManager inputManager = (InputMethodManager)getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputManager.isActive()){
          inputManager.hideSoftInputFromWindow(mInput.getApplicationWindowToken(),0);
        }
        mInputBack.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Called from the reply adapter when a reply is tapped: the user's own reply is deleted at once,
   * and anyone else's is answered.
   */
  @Override public void onZoneReply(ZoneReplyItem item) {
    LoginEntity entity = LoginManager.getLoginEntity();
    if(entity != null && entity.id.equals(item.userId)) {
      deleteReply(item);
    } else {
      reply(item);
    }
  }

  private void deleteReply(ZoneReplyItem item) {
    LoginEntity entity = LoginManager.getLoginEntity();
    if(entity != null) {
      mInteractiveManager.showProgressDialog(getActivity(), null);
      mCurrentDelItem = item;
      mModel.deleteReply(entity, mItem.id, item.replyId);
    }
  }

  /**
   * Stores the target for sendReply and shows the input bar. The hint names the replied-to user,
   * so an item whose userName is X gives a hint containing X followed by a colon; with no target
   * or no name a generic comment hint is used. It then focuses the input and forces the keyboard
   * open.
   */
  public void reply(ZoneReplyItem item) {
    mCurrentReply = item;
    mInputBack.setVisibility(View.VISIBLE);
    if(item == null || item.userName == null) {
      mInput.setHint("评论");
    } else {
      mInput.setHint("回复" + item.userName + ":");
    }
    mInput.requestFocus();
    InputMethodManager imm = (InputMethodManager)getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(mInput, InputMethodManager.SHOW_FORCED);
  }

  /**
   * Implemented by the host: updateData calls one of the first two methods, and onDelThreadSuccess
   * calls the third.
   */
  public interface ZoneDetailListener {

    void onShowDeleteZone();

    void onShowNewZone();

    void onDeleteZoneSuccess();
  }
}

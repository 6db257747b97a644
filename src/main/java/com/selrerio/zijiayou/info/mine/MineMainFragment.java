/*
 * Drives the personal-center screen. It shows the logged-in user's name, signature, head image and
 * card state, or a guest placeholder, and hands each tapped entry to the host activity. The host
 * supplies MainListener and CardListener in onAttach, the two models are created in onCreate, and
 * views are bound in onViewCreated. updateData runs on every onResume, so the screen follows login
 * changes made elsewhere. The share and point entries go through SupportModel.queryData with a
 * token string, and onSuccess uses that token to choose between opening the point page and
 * launching a share.
 */
package com.selrerio.zijiayou.info.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.ShareManager;
import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.home.MainListener;
import com.selrerio.zijiayou.info.home.shortcut.CardListener;
import com.selrerio.zijiayou.model.account.HeadLoadModel;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.mine.SupportModel;

public class MineMainFragment extends BaseFragment implements View.OnClickListener, HeadLoadModel.HeadLoadListener
        , SupportModel.SupportListener{

    private View mReport;
    private View mMine;
    private View mCardActive;
    private MainListener mListener;
    private CardListener mCardListener;
    private TextView mName;
    private TextView mInfo;
    private ImageView mHead;
    private View mAboutUs;
    private ImageView mCard;
    private HeadLoadModel mHeadModel;
    private View mPoint;
    private View mShare;
    private View mHome;
    private View mValue;
    private View mOrder;
    private View mLogout;
    private SupportModel mSupportModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement both MainListener and CardListener, or these casts
        // throw ClassCastException when the fragment attaches.
        mListener = (MainListener) context;
        mCardListener = (CardListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume means a login, logout or profile edit done in another screen
        // shows as soon as the user returns.
        updateData();
    }

    /**
     * Depends on the views bound in onViewCreated and the head model from onCreate, both of which
     * run before onResume. A null login entity means a guest: the activation and logout entries
     * are hidden, and the default texts and head image are restored.
     */
    private void updateData() {
        LoginEntity entity = LoginManager.getLoginEntity();
        if (entity != null) {
            // The head bitmap arrives later through onHeadLoad.
            mHeadModel.load();
            mName.setText(entity.nickName);
            mInfo.setText(entity.signature);
            // With a card, the activation entry is hidden and the valid logo is shown. Without
            // one, the entry is offered and the invalid logo is used.
            if (entity.hasCard()) {
                mCardActive.setVisibility(View.GONE);
                mCard.setImageResource(R.drawable.icon_smalllogo);
            } else {
                mCardActive.setVisibility(View.VISIBLE);
                mCard.setImageResource(R.drawable.icon_smalllogo_invalid);
            }
            mLogout.setVisibility(View.VISIBLE);
        } else {
            mCardActive.setVisibility(View.GONE);
            mCard.setImageResource(R.drawable.icon_smalllogo_invalid);
            mLogout.setVisibility(View.GONE);
            mName.setText("未登录");
            mInfo.setText("登录享受更多优惠");
            mHead.setImageResource(R.drawable.default_head);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHeadModel = new HeadLoadModel(this);
        mSupportModel = new SupportModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_main_fragment, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mReport = view.findViewById(R.id.report);
        mMine = view.findViewById(R.id.mineBack);
        mCardActive = view.findViewById(R.id.activeCard);
        mAboutUs = view.findViewById(R.id.aboutUs);
        mPoint = view.findViewById(R.id.point);
        mShare = view.findViewById(R.id.share);
        mHome = view.findViewById(R.id.home);
        mValue = view.findViewById(R.id.value);
        mOrder = view.findViewById(R.id.order);
        mLogout = view.findViewById(R.id.logout);
        mCardActive.setOnClickListener(this);
        mReport.setOnClickListener(this);
        mMine.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mPoint.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mHome.setOnClickListener(this);
        mValue.setOnClickListener(this);
        mOrder.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mName = view.findViewById(R.id.name);
        mInfo = view.findViewById(R.id.info);
        mHead = view.findViewById(R.id.head);
        mCard = view.findViewById(R.id.cardImage);
        // Tells the host the mine screen is shown, once all views and click handlers are in place.
        mListener.onShowMine();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mReport)) {
            mListener.onShowReport();
        } else if (v.equals(mCardActive)) {
            // The activation entry opens card info through the card listener, not MainListener.
            mCardListener.onCardInfoClick();
        } else if (v.equals(mMine)) {
            // Logged-in users go to profile editing; guests are sent to login instead.
            if (LoginManager.isLogin()) {
                mListener.onUserEdit();
            } else {
                mListener.onLogin();
            }
        } else if (v.equals(mAboutUs)) {
            mListener.onShowAboutUs();
        } else if (v.equals(mShare)) {
            // The dialog opened here is closed in onSuccess. The token passed to queryData comes
            // back there and tells the share request apart from the point request.
            mInteractiveManager.showProgressDialog(getActivity(), null);
            mSupportModel.queryData("share");
        } else if (v.equals(mPoint)) {
            mInteractiveManager.showProgressDialog(getActivity(), null);
            mSupportModel.queryData("point");
        } else if (v.equals(mHome)) {
            LoginEntity entity = LoginManager.getLoginEntity();
            // Guests pass a null id.
            mListener.onShowHomePage(entity != null ? entity.id : null);
        } else if (v.equals(mValue)) {
            mInteractiveManager.toastMsg(getContext(), "功能即将上线！");
        } else if (v.equals(mOrder)) {
            mListener.onShowOrderList();
        } else if (v.equals(mLogout)) {
            // Does nothing when already logged out. After logging out, updateData switches the
            // screen to the guest state at once rather than waiting for the next resume.
            if (LoginManager.isLogin()) {
                LoginManager.logout();
                updateData();
            }
        }
    }

    @Override
    public void onHeadLoad(Bitmap bitmap) {
        mHead.setImageBitmap(bitmap);
    }

    @Override
    public void onSuccess(String url, String token) {
        mInteractiveManager.hideProgressDialog(getContext());
        // equals is called on token itself, so token must be non-null. A token other than point or
        // share only closes the dialog.
        if (token.equals("point")) {
            mListener.onShowPoint(url);
        } else if (token.equals("share")) {
            String content = "\u00a0我在365自驾邀请您来一起体验自驾畅游!";
            LoginEntity entity = LoginManager.getLoginEntity();
            if (entity != null) {
                // The invite code is the fixed prefix 6660 followed by the user id, so id 42 gives
                // 666042 ahead of the invitation sentence. Guests share the sentence alone.
                content = "邀请码：6660" + entity.id + content;
            }
            ShareManager.share(getContext(),
                    "一卡在手、畅游无忧",
                    url,
                    content, "http://app-api.travel-app.example/uploads/20160912/1473647211991543.png");
        }
    }
}

/*
 * Shows one user's profile page: a header with name, avatar, background, following and fan counts,
 * plus a two-tab pager of that user's posted topics and replies. ZoneHomeModel loads the profile
 * and calls back onGetDataSuccess, which fills the header and builds the pager. SettingModel
 * handles background changes and AttentionModel handles the follow state. When the viewer owns the
 * profile, the background is tappable and the data reloads on every resume. For anyone else, the
 * data loads once when the view is created, and a follow button appears after the follow state has
 * been checked.
 */
package com.selrerio.zijiayou.info.zone.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.Navigator;
import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.info.R;
import com.selrerio.zijiayou.info.common.AccountListener;
import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.info.zone.ZoneHomeModel;
import com.selrerio.zijiayou.model.info.zone.ZoneItem;
import com.selrerio.zijiayou.model.info.zone.ZoneReplyItem;
import com.selrerio.zijiayou.model.mine.AttentionModel;
import com.selrerio.zijiayou.model.mine.SettingModel;
import com.selrerio.zijiayou.model.util.ImageLoader;

import java.util.ArrayList;

public class ZoneHomeFragment extends BaseFragment implements ZoneHomeModel.ZoneHomeListener, View.OnClickListener,
        SettingModel.SettingListener, AttentionModel.AttentionListener {
    /**
     * Argument key for the profile's user id. onCreate reads it, so the fragment must be created
     * with arguments holding this key.
     */
    public static final String USER_ID = "user_id";
    private ZoneHomeListener mListener;
    private ZoneHomeModel mModel;
    private String mUserId;
    private TabLayout mTab;
    private ViewPager mViewPager;
    private SettingModel mSettingModel;
    private AccountListener mAccountListener;
    private ImageView mBack, mHead;
    private TextView mGuanzhu, mFans, mName, mGuanzhuBack;
    private ImageLoader mImageLoader;
    private AttentionModel mAttentionModel;
    /**
     * Viewer's follow state toward this profile. Only the AttentionModel callbacks set it, and
     * onClick reads it to choose between unfollow and follow.
     */
    private boolean mAttention;
    /**
     * Profile record from the last successful load. onClick ignores the follow button while this
     * is still null.
     */
    private Data mData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host context implements the nested
        // ZoneHomeListener and AccountListener.
        mListener = (ZoneHomeListener) context;
        mAccountListener = (AccountListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserId = getArguments().getString(USER_ID);
        mModel = new ZoneHomeModel(this);
        mSettingModel = new SettingModel(this);
        mImageLoader = new ImageLoader();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginEntity entity = LoginManager.getLoginEntity();
        // For the logged-in owner the profile is re-queried on every resume, so changes show when
        // returning. Other users' profiles load in onViewCreated instead.
        if (entity != null && entity.id.equals(mUserId)) {
            mModel.queryData(mUserId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zone_home_fragment, container, false);
        // Created with the view and set to null in onDestroyView, so its lifetime matches the view
        // hierarchy.
        mAttentionModel = new AttentionModel(this);
        mBack = view.findViewById(R.id.backImage);
        mHead = view.findViewById(R.id.head);
        mGuanzhuBack = view.findViewById(R.id.guanzhuBtn);
        mGuanzhuBack.setOnClickListener(this);
        mName = view.findViewById(R.id.name);
        mGuanzhu = view.findViewById(R.id.guanzhu);
        mFans = view.findViewById(R.id.fans);
        mGuanzhu.setOnClickListener(this);
        mFans.setOnClickListener(this);
        mTab = view.findViewById(R.id.tab);
        mViewPager = view.findViewById(R.id.viewPager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginEntity entity = LoginManager.getLoginEntity();
        // This test is the exact opposite of the one in onResume, so for a given login state only
        // one of the two paths issues the query.
        if (entity == null || !entity.id.equals(mUserId)) {
            mModel.queryData(mUserId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAttentionModel = null;
    }

    @Override
    public void onGetDataSuccess(Data data, ArrayList<ZoneItem> zoneItems, ArrayList<ZoneReplyItem> replyItems) {
        mData = data;
        // A fresh adapter is built on each load, because the owner's profile can reload on every
        // resume.
        ZoneHomeViewPagerAdapter adapter = new ZoneHomeViewPagerAdapter(getChildFragmentManager(), getContext(),
                zoneItems, replyItems);
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
        for (int i = 0; i < mTab.getTabCount(); i++) {
            TabLayout.Tab tab = mTab.getTabAt(i);
            // setupWithViewPager must run first so the tabs exist; getTabView then supplies each
            // tab's custom view.
            tab.setCustomView(adapter.getTabView(i));
        }
        // Always resets to the first tab, posted topics, after a load.
        mTab.getTabAt(0).select();

        mName.setText(data.getString("nickname"));
        String head = data.getString("icon");
        // An empty or missing image URL leaves the view's current image unchanged.
        if (head != null && head.length() > 0) {
            mImageLoader.getImage(head, mHead, 128, 128);
        }

        String image = data.getString("bg_img");
        if (image != null && image.length() > 0) {
            mImageLoader.getImage(image, mBack, 512, 256);
        }

        mGuanzhu.setText(data.getString("attention_count"));
        mFans.setText(data.getString("fans_count"));

        LoginEntity entity = LoginManager.getLoginEntity();
        // Compares the id in the loaded record, not mUserId, with the logged-in account.
        if (entity != null && entity.id.equals(data.getString("id"))) {
            mGuanzhuBack.setVisibility(View.GONE);
            mBack.setOnClickListener(this);
        } else {
            mBack.setOnClickListener(null);
            // The button stays hidden until onCheckAttention reports the follow state. A viewer
            // who is not logged in never gets the check, so for them it stays hidden.
            mGuanzhuBack.setVisibility(View.GONE);
            if (entity != null) {
                mAttentionModel.checkAttention(entity, data.getString("id"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBack)) {
            // Reached only on the owner's profile, because mBack gets this listener only in that
            // branch.
            mListener.onModifyBg();
        } else if (v.equals(mGuanzhuBack) && mData != null) {
            if (!LoginManager.isLogin()) {
                mAccountListener.requestLogin();
            } else {
                // mAttention decides the toggle direction. The button text changes only when the
                // matching success callback arrives.
                if (mAttention) {
                    mAttentionModel.cancelAttention(LoginManager.getLoginEntity(), mData.getString("id"));
                    return;
                }
                mAttentionModel.attention(LoginManager.getLoginEntity(), mData.getString("id"));
            }
        } else if (v.equals(mGuanzhu) || v.equals(mFans)) {
            // The last argument is true for the fans counter and false for the following counter.
            Navigator.goToZoneFans(getContext(), mUserId, v.equals(mFans));
        }
    }

    @Override
    public void onBgSuccess(String bg) {
        // Shows the new background, then closes the progress dialog opened by modifyBg.
        mImageLoader.getImage(bg, mBack, 512, 256);
        mInteractiveManager.hideProgressDialog(getContext());
    }

    @Override
    public void onSuccess() {
        mInteractiveManager.hideProgressDialog(getContext());
    }

    /**
     * Shows a progress dialog, then sends the image at path to SettingModel for the logged-in
     * account. The dialog is closed by onBgSuccess or onSuccess.
     */
    public void modifyBg(String path) {
        mInteractiveManager.showProgressDialog(getActivity(), null);
        mSettingModel.modifyBgImage(path, LoginManager.getLoginEntity(), null);
    }

    @Override
    public void onAttentionSuccess() {
        mAttention = true;
        mGuanzhuBack.setText("取消关注");
    }

    @Override
    public void onCancelSuccess() {
        mAttention = false;
        mGuanzhuBack.setText("关注用户");
    }

    @Override
    public void onCheckAttention(boolean attention) {
        mAttention = attention;
        mGuanzhuBack.setVisibility(View.VISIBLE);
        // The text reads "取消关注" (unfollow) when already following, otherwise "关注用户" (follow user).
        mGuanzhuBack.setText(attention ? "取消关注" : "关注用户");
    }

    /**
     * Inside this class this nested interface shadows the package-level ZoneHomeListener, so it is
     * the type the host is cast to in onAttach.
     */
    public interface ZoneHomeListener {
        void onModifyBg();
    }
}

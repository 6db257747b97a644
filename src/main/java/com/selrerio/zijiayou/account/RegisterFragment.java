/*
 * Registration page that adds nickname, password, picture-code, invite-code and agreement inputs
 * to PhoneBaseFragment. When the view is created it loads a picture code from a link that
 * RegisterModel builds from the device's unique id, and tapping the picture loads a new one.
 * Confirm checks the inputs in a fixed order and sends them, with a unique id, to
 * RegisterModel.register behind a progress dialog. Success is passed to the host activity as
 * onLoginSuccess. Tapping the agreement text asks the model for it, and the answer comes back
 * through onGetXieyi.
 */
package com.selrerio.zijiayou.account;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrerio.zijiayou.global.widget.NoDoubleClickListener;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.RegisterModel;
import com.selrerio.zijiayou.model.account.UniqueID;
import com.selrerio.zijiayou.model.util.ImageLoader;

/**
 * 用来注册的页面
 */

public class RegisterFragment extends PhoneBaseFragment implements RegisterModel.RegisterListener {

    private LoginListener mListener; // 登录器
    private RegisterModel mModel; // 注册器
    private TextView mName, mPassword, mVerify, mCode, mXieyi;// 昵称，密码，图片验证码，邀请码，协议
    private View mLogin, mClose, mConfirm; // 登录按钮，关闭， 确认按钮
    private ImageView mVerifyImage; // 图片验证码
    private CheckBox mAgree; // 是否同意协议
    private ImageLoader mImageLoader; // 图片加载工具
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            onClickView(v);
        }
    }; // 点击事件

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host activity that does not implement LoginListener fails here with a
            // ClassCastException that names the context.
            mListener = (LoginListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement LoginListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new RegisterModel(this);
        mImageLoader = new ImageLoader();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_fragment, container, false);
        mLogin = view.findViewById(R.id.login);
        mClose = view.findViewById(R.id.close);
        mConfirm = view.findViewById(R.id.confirm);
        mVerifyImage = view.findViewById(R.id.verifyImage);
        mVerify = view.findViewById(R.id.verify);
        mXieyi = view.findViewById(R.id.xieyi);
        mAgree = view.findViewById(R.id.agree);
        // setFlags replaces every paint flag with the underline flag, which is why anti-aliasing
        // is turned back on right after.
        mXieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mXieyi.getPaint().setAntiAlias(true);
        mLogin.setOnClickListener(noDoubleClickListener);
        mClose.setOnClickListener(noDoubleClickListener);
        mConfirm.setOnClickListener(noDoubleClickListener);
        mVerifyImage.setOnClickListener(noDoubleClickListener);
        mXieyi.setOnClickListener(noDoubleClickListener);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups follow super.onViewCreated, which assigns mPhone and mCaptcha.
        // getVerifyCode needs mModel from onCreate and mVerifyImage from onCreateView.
        mName = view.findViewById(R.id.account);
        mPassword = view.findViewById(R.id.password);
        mCode = view.findViewById(R.id.inviteCode);
        getVerifyCode();
    }

    /**
     * 获取图片验证码
     */
    private void getVerifyCode() {
        // The refresh drawable shows while the new picture loads. Loading without the cache makes
        // every tap fetch a new image instead of reusing the last one.
        mVerifyImage.setImageResource(R.drawable.tradelogin_refreshbtn);
        UniqueID uniqueID = new UniqueID();
        String link = mModel.getVerifyCode(uniqueID.getUniqId(getContext()));
        mImageLoader.getImageWithoutCache(link, mVerifyImage);
    }

    private void onClickView(View v) {
        if (v.equals(mClose)) {
            mListener.onClose();
        } else if (v.equals(mLogin)) {
            mListener.onShowLogin();
        } else if (v.equals(mConfirm)) {
            onRegister();
        } else if (v.equals(mVerifyImage)) {
            getVerifyCode();
        } else if (v.equals(mXieyi)) {
            mModel.getXieyi();
        }
    }

    /**
     * The checks stop at the first failure with a toast, in this order: 11-digit phone,
     * 4-character captcha, nickname of at least 3, password of at least 6, agreement ticked,
     * non-empty picture code. For example, a nickname of ab with a valid phone and captcha gets
     * the nickname toast, and the password is never checked.
     */
    private void onRegister() {
        String phone = mPhone.getText().toString();
        if (!isMobileNum(phone)) {
            mInteractiveManager.toastMsg(getContext(), "请输入正确的手机号");
            return;
        }

        String captcha = mCaptcha.getText().toString();
        if(captcha == null || captcha.length() != 4) {
            mInteractiveManager.toastMsg(getContext(), "请输入正确的验证码");
            return;
        }

        String name = mName.getText().toString();
        if(name == null || name.length() < 3) {
            mInteractiveManager.toastMsg(getContext(), "昵称不能小于3位");
            return;
        }

        String password = mPassword.getText().toString();
        if(password == null || password.length() < 6) {
            mInteractiveManager.toastMsg(getContext(), "密码不能小于6位");
            return;
        }

        if(!mAgree.isChecked()) {
            mInteractiveManager.toastMsg(getContext(), "请同意用户协议");
            return;
        }

        String verifyCode = mVerify.getText().toString();
        if(verifyCode == null || verifyCode.length() == 0) {
            mInteractiveManager.toastMsg(getContext(), "请输入图片验证码");
            return;
        }


        UniqueID uniqueID = new UniqueID();
        // The invite code is the only input that is not checked; it is passed as typed and is
        // empty if left blank. The unique id is read the same way as for loading the picture code.
        mModel.register(name, phone, captcha, password, mCode.getText().toString(), verifyCode, uniqueID.getUniqId(getContext()));
        mInteractiveManager.showProgressDialog(getActivity(), null);
    }


    @Override
    public void onSuccess(LoginEntity data) {
        // The host activity treats registration like login: it sets RESULT_OK and finishes.
        mListener.onLoginSuccess();
    }

    @Override
    public void onGetVerifySuccess(String content) {

    }

    /**
     * The second value is the agreement's HTML, which LoginActivity shows in a web view.
     */
    @Override
    public void onGetXieyi(String title, String content) {
        mListener.onShowXieYi(title, content);
    }
}

/*
 * Login page that chooses between captcha login and password login from the text in the phone
 * field. As the text changes, an 11-digit number shows the captcha row and hides the password
 * field, and any other text does the reverse. Confirm then calls the matching LoginModel method
 * behind a progress dialog. Clicks on register, close and forgot-password go to the host activity
 * through LoginListener, and LoginModel's success callback passes onLoginSuccess on so the
 * activity can finish with RESULT_OK.
 */
package com.selrerio.zijiayou.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrerio.zijiayou.global.widget.NoDoubleClickListener;
import com.selrerio.zijiayou.model.account.LoginEntity;
import com.selrerio.zijiayou.model.account.LoginModel;

/**
 * 普通手机登录
 */

public class LoginFragment extends PhoneBaseFragment implements LoginModel.LoginListener, TextWatcher {

    private LoginListener mListener;
    private LoginModel mModel;
    private View mRegister; // 注册页
    private View mClose; // 关闭
    private View mConfirm; // 确定
    private View mForget; // 忘记密码
    private TextView mPassword; // 密码
    private View mCaptchaBack; // 验证码背景
    /**
     * Every click on this page's buttons passes through NoDoubleClickListener before it reaches
     * onClickView.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            onClickView(v);
        }
    }; // 点击事件的默认集合

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (LoginListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement LoginListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new LoginModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call must come first, because PhoneBaseFragment.onViewCreated assigns mPhone,
        // and the text watcher below is attached to it.
        super.onViewCreated(view, savedInstanceState);
        mRegister = view.findViewById(R.id.register);
        mClose = view.findViewById(R.id.close);
        mConfirm = view.findViewById(R.id.confirm);
        mForget = view.findViewById(R.id.forget);
        mRegister.setOnClickListener(noDoubleClickListener);
        mClose.setOnClickListener(noDoubleClickListener);
        mConfirm.setOnClickListener(noDoubleClickListener);
        mForget.setOnClickListener(noDoubleClickListener);
        mCaptchaBack = view.findViewById(R.id.captchaBack);
        mPassword = view.findViewById(R.id.password);
        // Until the phone text first changes, the captcha row and the password field keep the
        // visibility set in the layout.
        mPhone.addTextChangedListener(this);
    }

    private void onClickView(View v) {
        if (v.equals(mClose)) {
            mListener.onClose();
        } else if (v.equals(mRegister)) {
            mListener.onShowRegister();
        } else if (v.equals(mConfirm)) {
            login();
        } else if (v.equals(mForget)) {
            mListener.onShowForgetPassword();
        }
    }

    /**
     * 登录事件的处理入口
     * 手机号格式时用验证码登录，否则用密码登录
     */
    private void login() {
        String phone = mPhone.getText().toString();
        if (isMobileNum(phone)) { // 手机
            String captcha = mCaptcha.getText().toString();
            // The captcha must be exactly 4 characters: both 123 and 12345 are rejected with a
            // toast and nothing is sent.
            if (captcha == null || captcha.length() != 4) {
                mInteractiveManager.toastMsg(getContext(), "请输入正确的验证码");
                return;
            }
            mModel.phoneLogin(phone, captcha);
            mInteractiveManager.showProgressDialog(getActivity(), null);
        } else {
            String password = mPassword.getText().toString();
            // Any phone text that is not 11 digits reaches this branch, including empty text, and
            // it is sent with the password.
            if (password == null || password.length() < 6) {
                mInteractiveManager.toastMsg(getContext(), "密码不能小于6位");
                return;
            }
            mModel.passwordLogin(phone, password);
            mInteractiveManager.showProgressDialog(getActivity(), null);
        }
    }

    @Override
    public void onLoginSuccess(LoginEntity loginEntity) {
        // On this call the host activity sets RESULT_OK and finishes.
        mListener.onLoginSuccess();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 为自适应密码登录，此处进行处理
     *
     * @param s      字符序列
     * @param start  开始位置
     * @param before character序列中要替换的旧文本的长度。
     * @param count  新文本中字符的数量
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This reads the field instead of s, and both hold the same text. Typing the 11th digit
        // switches to the captcha row, and a 12th character switches back to the password field.
        String phone = mPhone.getText().toString();
        if (isMobileNum(phone)) {
            mCaptchaBack.setVisibility(View.VISIBLE);
            mPassword.setVisibility(View.GONE);
        } else {
            mCaptchaBack.setVisibility(View.GONE);
            mPassword.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

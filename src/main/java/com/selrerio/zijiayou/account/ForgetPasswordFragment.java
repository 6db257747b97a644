/*
 * Password-reset page that uses PhoneBaseFragment's phone and captcha fields and adds a
 * new-password field. A click on confirm checks the inputs and passes them to ResetPasswordModel
 * behind a progress dialog. The model's success callback hides the dialog, shows a toast and asks
 * the host activity, through LoginListener, to show the login page. The close button asks for the
 * login page directly.
 */
package com.selrerio.zijiayou.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrerio.zijiayou.model.Data;
import com.selrerio.zijiayou.model.account.ResetPasswordModel;

/**
 * 忘记密码后需要进行密码重设的
 */

public class ForgetPasswordFragment extends PhoneBaseFragment implements ResetPasswordModel.ResetListener ,View.OnClickListener{

    private ResetPasswordModel mModel; // 重设密码的接口引用
    private TextView mPassword; // 密码内容
    private View mResetBtn; // 确认重设按钮
    private View mClose; // 关闭按钮
    private LoginListener mListener; // 关闭事件

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement LoginListener, and any other host makes this cast throw
        // ClassCastException.
        mListener = (LoginListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModel = new ResetPasswordModel(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the fields this page owns are looked up here; the phone and captcha fields and the
        // get-captcha button are found by PhoneBaseFragment.onViewCreated.
        View view = inflater.inflate(R.layout.forget_password_fragment,container,false);
        mPassword = view.findViewById(R.id.password);
        mResetBtn = view.findViewById(R.id.confirm);
        mClose = view.findViewById(R.id.close);
        mClose.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSuccess(Data data) {
        mInteractiveManager.hideProgressDialog(getContext());
        mInteractiveManager.toastMsg(getContext(), "重设密码成功");
        mListener.onShowLogin();
    }

    /**
     * The checks run in order and stop at the first failure with a toast: 11 digits for the phone,
     * exactly 4 characters for the captcha, then at least 6 for the password. For example, 12345
     * as the password fails after the phone and captcha pass.
     */
    private void resetPassword() {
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

        String password = mPassword.getText().toString();
        if(password == null || password.length() < 6) {
            mInteractiveManager.toastMsg(getContext(), "密码不能小于6位");
            return;
        }

        mInteractiveManager.showProgressDialog(getActivity(), null);
        mModel.resetPassword(phone, captcha, password);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mResetBtn)) {
            resetPassword();
        } else if (v.equals(mClose)){
            mListener.onShowLogin();
        }
    }
}

package com.selrerio.zijiayou.account;

/**
 * 登录,注册需要跳转的接口
 */

public interface LoginListener {
    // 进入登录界面
    void onShowLogin();

    // 进入注册界面
    void onShowRegister();

    // 密码重设
    void onShowForgetPassword();

    // 登录成功
    void onLoginSuccess();

    // 关闭页面
    void onClose();

    // 打开协议
    void onShowXieYi(String title, String content);
}

/*
 * Shared base for the phone-based account pages: it provides the phone and captcha fields, the
 * 11-digit phone check and a get-captcha button with a 60-second cooldown. Requesting a captcha
 * checks the phone and calls CaptchaModel behind a progress dialog. On success the current time is
 * saved under StorageKey.CAPTCHA_TIME and a countdown disables the button. onCreate reads that
 * saved time back and onViewCreated resumes the remaining countdown, so the cooldown holds when a
 * page is created again. Subclasses must call super.onViewCreated before they use mPhone or
 * mCaptcha.
 */
package com.selrerio.zijiayou.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrerio.zijiayou.global.common.BaseFragment;
import com.selrerio.zijiayou.model.account.CaptchaModel;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.storage.StorageKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机绑定的默认组合项
 * 带有计时功能的登录基类
 */

@SuppressLint("SimpleDateFormat")
public abstract class PhoneBaseFragment extends BaseFragment implements CaptchaModel.CaptchaListener {

    protected TextView mPhone; // 手机号码
    protected TextView mCaptcha; // 验证码
    private CaptchaModel mCaptchaModel; // 获取验证码
    private static final long INTERVAL_TIME = 1000 * 60; // 1分钟
    /**
     * This format keeps whole seconds only, so the saved timestamp loses its milliseconds, and the
     * same pattern both formats the time and parses it back.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private Calendar mLastTime; // 最后一次获取验证码

    private Button mGetCaptcha; // 获取验证码的按钮
    private Handler mHandler = new Handler();
    private GetVerifyCountDown mTimer; // 倒计时，页面销毁时取消

    private View.OnClickListener onGetCaptchaClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onGetCaptcha();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCaptchaModel = new CaptchaModel(this);
        String lastTimeStamp = StorageFactory.loadData(StorageKey.CAPTCHA_TIME);
        if (lastTimeStamp == null) {
            mLastTime = null;
        } else {
            // A stored value that cannot be parsed counts as no record, which leaves the button
            // enabled.
            try {
                mLastTime = Calendar.getInstance();
                mLastTime.setTime(mFormat.parse(lastTimeStamp));
            } catch (ParseException pe) {
                mLastTime = null;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPhone = view.findViewById(R.id.phone);
        mCaptcha = view.findViewById(R.id.captcha);
        mGetCaptcha = view.findViewById(R.id.getCaptcha);
        mGetCaptcha.setOnClickListener(onGetCaptchaClick);
        long time = getIntervalTime();
        // Example: a captcha fetched 45 s ago gives remain 15, so the button is disabled, shows
        // 15, and a 15,000 ms timer starts. The button is enabled when time is -1 (no record), 60
        // or more, or negative because the clock now reads earlier than the saved time.
        if (time >= 0 && time < INTERVAL_TIME / 1000) {
            long remain = INTERVAL_TIME / 1000 - time; // 剩余秒数
            mGetCaptcha.setEnabled(false);
            mGetCaptcha.setText(String.valueOf(remain));
            startTimer(remain * 1000);
        } else {
            mGetCaptcha.setEnabled(true);
            mGetCaptcha.setText("获取验证码");
        }
    }

    /**
     * 计时功能，主要时获取验证码时使用所有登录的倒计时全部放在这里吧
     *
     * @param time 时间（毫秒）
     */
    private void startTimer(long time) {
        // Ticks every 1000 ms. The last timer is kept so that onDestroy can cancel it.
        mTimer = new GetVerifyCountDown(time, 1000);
        mTimer.start();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops its ticks from changing the button after the fragment is
        // gone.
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 得到间隔时间，客户端用于计时，防止超过60s重新获取
     *
     * @return 距上次获取验证码的秒数，没有记录时为-1
     */
    private long getIntervalTime() {
        long time;
        if (mLastTime == null) {
            time = -1;
        } else {
            long nowTime = Calendar.getInstance().getTimeInMillis();
            long lastTime = mLastTime.getTimeInMillis();
            // Integer division truncates, so 59.9 s elapsed counts as 59 and still leaves a
            // 1-second countdown.
            time = (nowTime - lastTime) / 1000;
        }
        return time;
    }

    /**
     * 检测手机格式是否正确
     *
     * @param mobiles 手机号
     * @return 是否是正常的手机号码
     */
    protected boolean isMobileNum(String mobiles) {
        if (mobiles == null || mobiles.length() == 0) {
            return false;
        }
        // The whole string must be exactly 11 digits, so a leading plus sign or any space makes it
        // fail.
        Pattern p = Pattern.compile("^\\d{11}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 获取验证码事件
     */
    private void onGetCaptcha() {
        String phone = mPhone.getText().toString();
        if (!isMobileNum(phone)) {
            mInteractiveManager.toastMsg(getContext(), "请输入正确的手机号");
            return;
        }
        mInteractiveManager.showProgressDialog(getActivity(),null);
        mCaptchaModel.getCaptcha(phone);
    }

    /**
     * Starts the full 60 s countdown and stores its start in CAPTCHA_TIME, so onCreate restores it.
     */
    @Override
    public void onGetCaptchaSuccess() {
        mInteractiveManager.hideProgressDialog(getContext());
        StorageFactory.saveData(StorageKey.CAPTCHA_TIME, mFormat.format(Calendar.getInstance().getTime()));
        startTimer(INTERVAL_TIME);
    }

    private class GetVerifyCountDown extends CountDownTimer {
        public GetVerifyCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mGetCaptcha != null) {
                mGetCaptcha.setEnabled(false);
                // The button shows whole seconds left, truncated: with 59,400 ms remaining it
                // shows 59.
                mGetCaptcha.setText(String.valueOf(millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            if (mGetCaptcha != null) {
                // Runs when the countdown ends and puts the button back to its starting state.
                mGetCaptcha.setEnabled(true);
                mGetCaptcha.setText("获取验证码");
            }
        }
    }
}

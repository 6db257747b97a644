/*
 * Shows the start screen, registers this device under a unique id, and after 1.5 s opens
 * MainActivity and finishes itself. The delayed jump is posted on mHandler, which onDestroy
 * clears.
 */
package com.selrerio.zijiayou;

import android.os.Bundle;
import android.os.Handler;

import com.selrerio.zijiayou.common.BaseActivity;
import com.selrerio.zijiayou.model.ErrorType;
import com.selrerio.zijiayou.model.ModelBase;
import com.selrerio.zijiayou.model.account.DeviceModel;
import com.selrerio.zijiayou.model.account.UniqueID;

/**
 * 启动页，设置了定时跳转，1.5s跳转到首页
 *
 */
public class StartActivity extends BaseActivity implements ModelBase.ModelListener {
    private DeviceModel mModel;
    /**
     * Created during construction on the main thread, so the posted Runnable runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        UniqueID id = new UniqueID();
        mModel = new DeviceModel(this);
        // Registration starts here but does not hold back the jump, which is posted whether it
        // succeeds or fails.
        mModel.registerDevice(id.getUniqId(this));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Navigator.goToMainActivity(StartActivity.this);
                // Finishing after the navigation removes the start screen, so Back from
                // MainActivity does not return to it.
                finish();
            }
        }, 1500);
    }

    /**
     * Leaving the splash screen before the jump cancels it, so MainActivity does not open later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFailed(ErrorType error, String event, String description) {

    }
}

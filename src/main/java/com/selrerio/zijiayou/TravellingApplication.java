/*
 * Runs once per process before any activity is created, setting up file access, storage, the saved
 * login, web views, crash handling, sharing, the photo picker, networking, push registration and
 * analytics, in that order.
 */
package com.selrerio.zijiayou;

import android.app.Application;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tendcloud.tenddata.TCAgent;
import com.selrerio.zijiayou.global.util.CrashHandler;
import com.selrerio.zijiayou.global.util.WebViewUtil;
import com.selrerio.zijiayou.model.account.LoginManager;
import com.selrerio.zijiayou.model.storage.StorageFactory;
import com.selrerio.zijiayou.model.util.FileUtil;
import com.selrerio.zijiayou.photo.PhotoPicker;
import com.selrerio.zijiayou.photo.imagloader.GlideImageLoader;
import com.yolanda.nohttp.NoHttp;

/**
 * 应用入口，程序启动初始化操作
 */
public class TravellingApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // These calls run in sequence on the main thread, so any slow step here delays the first
        // screen.
        FileUtil.init(this);
        StorageFactory.init(this);
        LoginManager.load();
        WebViewUtil.init(this);
        CrashHandler.getInstance().init(this);
        ShareManager.init(this);
        PhotoPicker.init(new GlideImageLoader(), null);
        NoHttp.initialize(this);
        // Push registration uses the application context, which lives as long as the process.
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {

            }

            @Override
            public void onFail(Object o, int i, String s) {

            }
        });
        TCAgent.init(this);
        // The analytics library's own uncaught-exception reporting is switched off; CrashHandler
        // was initialised earlier in this method.
        TCAgent.setReportUncaughtExceptions(false);
    }
}

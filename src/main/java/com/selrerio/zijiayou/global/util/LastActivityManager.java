/*
 * Tracks the most recently created or resumed activity by registering for the application's
 * lifecycle callbacks in its constructor. Only onActivityCreated and onActivityResumed update the
 * reference. The other callbacks are empty, so a destroyed activity stays recorded until it is
 * garbage-collected or clearLastActivity is called.
 */
package com.selrerio.zijiayou.global.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记录最近显示的Activity
 */
public class LastActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * A weak reference, so holding it here does not keep a finished activity in memory.
     */
    private WeakReference<Activity> mLastActivity;

    public LastActivityManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getLastActivity() {
        // Null both before any activity has been recorded and after the recorded activity has been
        // collected.
        return mLastActivity == null ? null : mLastActivity.get();
    }

    public void clearLastActivity() {
        mLastActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mLastActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mLastActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

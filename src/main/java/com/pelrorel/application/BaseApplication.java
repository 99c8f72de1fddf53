/*
 * Sets static references to the application context and to itself in onCreate, so the static
 * helpers can resolve colors, strings and dip sizes without a Context argument. It registers
 * itself for activity lifecycle callbacks and forwards each activity's resume, pause and destroy
 * to the observer singletons, keyed by that activity. Device info caching and the exception
 * handler are set up on a separate thread, so they may finish after the first activity starts. The
 * login, push, share and toast methods are default hooks for subclasses to override.
 */
package com.pelrorel.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.observer.OnActivityResumeAndPauseObserver;
import com.pelrorel.utils.DisplayUtils;
import com.pelrorel.utils.ExceptionHandler;
import com.pelrorel.utils.MachineInfoUtil;

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until onCreate runs, and every static helper below dereferences it, so they must not be
     * called before the application is created.
     */
    public static Context mContext;
    public static BaseApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mApplication = this;
        // Registered here, before any activity is created, so no activity's events are missed.
        init();
        // Device info caching and exception handler setup run on a new thread, not the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                registerOnThread();
            }
        }).start();
    }

    /**
     * Called only from the thread started in onCreate and nothing waits for it, so main-thread
     * code cannot assume either step has finished.
     */
    private void registerOnThread() {
        // Runs in this order: device info, then the exception handler.
        MachineInfoUtil.getInstance(mApplication).init();// 异步缓存设备信息
        ExceptionHandler.getInstance().init(mApplication);
    }

    private void init() {
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Looks the resource up through mContext; an unknown id makes Resources throw.
     */
    public static int getColorById(int id) {
        return mContext.getResources().getColor(id);
    }

    public static String getStringById(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * Converts a dip value to whole pixels with the application's display metrics; getSizeFloat
     * keeps the fraction.
     */
    public static int getSize(float dip) {
        return DisplayUtils.dip2px(mContext, dip);
    }

    public static float getSizeFloat(float dip) {
        return DisplayUtils.dip2pxFloat(mContext, dip);
    }

    /**
     * The hooks below do nothing by default (this one returns an empty string); subclasses
     * override them.
     */
    public String getLoginUserId() {
        return "";
    }

    public void clickPushAction(String actionType, String netTraceId) {

    }

    public void commitShare() {
    }
    
    public void showToast(String msg) {
        
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The activity itself is the map key, so only listeners registered with this same activity
        // instance are notified.
        OnActivityResumeAndPauseObserver.getInst().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        OnActivityResumeAndPauseObserver.getInst().onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Forwarded with the activity as key, matching listeners registered for that instance.
        OnActivityDestroyObserver.getInst().onDestroy(activity);
    }
}

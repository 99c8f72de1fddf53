/*
 * Small static helpers that inflate layouts, check whether an Activity is finishing, and detach
 * listeners and children from views. Each helper that takes a view or a listener does nothing when
 * it is null.
 */
package com.pelrorel.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrorel.observer.OnActivityDestroyObserver;

/**
 * description:系统操作工具类
 */
public class SystemUtils {

    /**
     * 根据layout的ID来初始化view
     */
    public static View inflateView(Context context, int layoutId){
        // With a null root, the layout's root LayoutParams are not applied until the view is added
        // to a parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * 判断当前Activity是否finish的
     */
    public static boolean isActivityFinish(Context context){
        boolean isFinish = false;
        // A context that is not an Activity, such as the application context, is reported as not
        // finishing.
        if(context instanceof Activity){
            isFinish = ((Activity) context).isFinishing();
        }
        return isFinish;
    }

    /**
     * 释放事件
     */
    public static void releaseClick(View v){
        if(v != null){
            v.setOnClickListener(null);
        }
    }

    public static void removeAllViews(ViewGroup viewGroup){
        if(viewGroup != null){
            viewGroup.removeAllViews();
            // Also clears the group's own click listener after dropping its children.
            viewGroup.setOnClickListener(null);
        }
    }

    public static void removeTextWatcher(TextView textView,TextWatcher watcher){
        if(textView != null){
            textView.removeTextChangedListener(watcher);
        }
    }

    public static void onDestroy(OnActivityDestroyObserver.OnActivityDestroyListener listener){
        if(listener != null){
            // Only forwards the call; nothing else is cleaned up here.
            listener.onDestroy();
        }
    }



}

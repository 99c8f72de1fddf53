/*
 * Keeps, in one shared instance, a list of callbacks for each Context; onDestroy(context) runs
 * that Context's callbacks and then forgets them. Each activity must call onDestroy(this) when it
 * is destroyed, since until then the map holds the activity and its listeners.
 */
package com.pelrorel.observer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Per-Context listeners that fire once, when that activity is destroyed, and are then dropped.
 */
public class OnActivityDestroyObserver {

    public interface OnActivityDestroyListener {
        public void onDestroy();
    }

    private static OnActivityDestroyObserver mInst;

    private HashMap<Context, List<OnActivityDestroyListener>> mOnActivityDestroys = new HashMap<Context, List<OnActivityDestroyListener>>();

    private OnActivityDestroyObserver() {
    }

    public static OnActivityDestroyObserver getInst() {
        // Creation happens under the class lock, so only one instance is ever made.
        synchronized (OnActivityDestroyObserver.class) {
            if (mInst == null) {
                mInst = new OnActivityDestroyObserver();
            }
            return mInst;
        }
    }

    public void addOnActivityDestroyListener(Context context, OnActivityDestroyListener listener) {
        List<OnActivityDestroyListener> mActions = mOnActivityDestroys.get(context);
        if (mActions == null) {
            mActions = new ArrayList<OnActivityDestroyListener>();
            mOnActivityDestroys.put(context, mActions);
        }
        // A listener that is already present (by equals) is not added again, so it runs only once
        // per destroy.
        if (!mActions.contains(listener)) {
            mActions.add(listener);
        }
    }

    /**
     * The Context key is removed even when no list exists, so the destroyed activity is not kept.
     */
    public void onDestroy(Context context) {
        List<OnActivityDestroyListener> mActions = mOnActivityDestroys.get(context);
        if (mActions != null) {
            // Walks backwards, newest listener first, as OnActivityResumeAndPauseObserver does; one
            // listener's exception does not stop the others.
            for (int i = mActions.size() - 1; i >= 0; i--) {
                try {
                    mActions.get(i).onDestroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mActions.clear();
        }
        mOnActivityDestroys.remove(context);
    }
}

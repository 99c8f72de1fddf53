/*
 * Singleton holding one-shot resume and pause listeners per Context, fed by the application's
 * activity lifecycle callbacks. When an activity resumes or pauses, every listener registered
 * under it is called from newest to oldest, then its list is cleared and the context key removed.
 * One list serves both events, so whichever event comes first consumes every registration for that
 * activity; a listener must register again to hear a later event. Exceptions from listeners are
 * printed and do not stop the rest.
 */
package com.pelrorel.observer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnActivityResumeAndPauseObserver {
    
    public interface OnActivityResumeAndPauseListener {
        public void onResume();
        public void onPause();
    }

    private static OnActivityResumeAndPauseObserver mInst;
    
    /**
     * The key is the activity passed as Context; each list holds listeners in registration order.
     */
    private HashMap<Context, List<OnActivityResumeAndPauseListener>> mOnActivityResumes = new HashMap<Context, List<OnActivityResumeAndPauseListener>>();

    private OnActivityResumeAndPauseObserver() {
    }

    public static OnActivityResumeAndPauseObserver getInst() {
        synchronized (OnActivityResumeAndPauseObserver.class) {
            if (mInst == null) {
                mInst = new OnActivityResumeAndPauseObserver();
            }
            return mInst;
        }
    }
    
    public void addOnActivityResumeAndPauseListener(Context context, OnActivityResumeAndPauseListener observer) {
        List<OnActivityResumeAndPauseListener> mActions = mOnActivityResumes.get(context);
        if (mActions == null) {
            mActions = new ArrayList<OnActivityResumeAndPauseListener>();
            mOnActivityResumes.put(context, mActions);
        }
        // Duplicates are ignored, so one listener fires at most once per event.
        if (!mActions.contains(observer)) {
            mActions.add(observer);
        }
    }
    
    public void removeOnActivityResumeAndPauseListener(Context context, OnActivityResumeAndPauseListener observer) {
        List<OnActivityResumeAndPauseListener> mActions = mOnActivityResumes.get(context);
        if (mActions != null) {
            mActions.remove(observer);
            // Removing the last listener also drops the context key.
            if (mActions.isEmpty()) {
                mOnActivityResumes.remove(context);
            }
        }
    }
    
    public void onResume(Context context) {
        List<OnActivityResumeAndPauseListener> mActions = mOnActivityResumes.get(context);
        if (mActions != null) {
            // Reverse order, newest first; a listener removing itself during the call does not
            // make the loop skip the remaining ones.
            for (int i = mActions.size() - 1; i >= 0; i--) {
                try {
                    mActions.get(i).onResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clearing after dispatch makes registrations one-shot; a listener added to this
            // context during the loop lands past the indexes still to be visited and is cleared
            // without being called.
            mActions.clear();
        }
        // Runs even when no list existed, so the key is gone after every resume.
        mOnActivityResumes.remove(context);
    }
    
    public void onPause(Context context) {
        List<OnActivityResumeAndPauseListener> mActions = mOnActivityResumes.get(context);
        if (mActions != null) {
            for (int i = mActions.size() - 1; i >= 0; i--) {
                try {
                    mActions.get(i).onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mActions.clear();
            mOnActivityResumes.remove(context);
        }
    }
}

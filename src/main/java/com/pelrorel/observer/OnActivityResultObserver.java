/*
 * Singleton registry that maps a Context to the listeners waiting for its activity results.
 * Callers add or remove listeners per context, and the host passes each result to onActivityResult
 * with its own context, which calls that context's listeners from newest to oldest. Listeners stay
 * registered until removed, and the map keeps each context as a key until its last listener is
 * removed. An exception from one listener is printed and does not stop the others.
 */
package com.pelrorel.observer;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnActivityResultObserver {
    
    public interface OnActivityResultListener {
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private static OnActivityResultObserver mInst;
    
    private HashMap<Context, List<OnActivityResultListener>> mObserverActions = new HashMap<Context, List<OnActivityResultListener>>();

    private OnActivityResultObserver() {
    }

    public static OnActivityResultObserver getInst() {
        // Lazy creation under the class lock, so concurrent first calls still yield a single
        // instance.
        synchronized (OnActivityResultObserver.class) {
            if (mInst == null) {
                mInst = new OnActivityResultObserver();
            }
            return mInst;
        }
    }
    
    public void addOnActivityResultListener(Context context, OnActivityResultListener observer) {
        List<OnActivityResultListener> mActions = mObserverActions.get(context);
        if(mActions == null){
            mActions = new ArrayList<OnActivityResultListener>();
            mObserverActions.put(context, mActions);
        }
        // contains uses equals, so adding the same listener twice for one context keeps one entry.
        if (!mActions.contains(observer)) {
            mActions.add(observer);
        }
    }

    public void removeOnActivityResultListener(Context context, OnActivityResultListener observer) {
        List<OnActivityResultListener> mActions = mObserverActions.get(context);
        if(mActions != null){
            mActions.remove(observer);
            // Dropping the empty list also releases the context key.
            if (mActions.isEmpty()) {
                mObserverActions.remove(context);
            }
        }
    }
    
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        List<OnActivityResultListener> mActions = mObserverActions.get(context);
        if(mActions != null){
            // Walking backwards lets a listener remove itself during its callback without skipping
            // others: with A, B, C registered, C removes itself at i = 2 and the loop goes on with
            // B at i = 1.
            for(int i = mActions.size() - 1; i >= 0; i--) {
                try {
                    mActions.get(i).onActivityResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

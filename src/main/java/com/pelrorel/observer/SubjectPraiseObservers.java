/*
 * One app-wide list with no per-context keys, so listeners are not tied to any activity and stay
 * until removed explicitly. Notification runs from the most recently added listener to the oldest
 * and keeps going if one throws.
 */
package com.pelrorel.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者模式，通过addOnSubjectPraiseListener(this)加入观察者，removeOnSubjectPraiseListener(this)删除观察者
 * 
 * 点赞状态变化时调用onPraiseChange(boolean)，通知每一个观察者以便刷新UI
 */

public class SubjectPraiseObservers {

    public interface OnSubjectPraiseListener {
        public void onPraiseChange(boolean praise);
    }

    private static SubjectPraiseObservers mInst;

    private List<OnSubjectPraiseListener> mListeners = new ArrayList<OnSubjectPraiseListener>();

    private SubjectPraiseObservers() {

    }

    /**
     * 获取单例
     */
    public static SubjectPraiseObservers getInst() {
        // The class lock makes lazy creation produce one instance even under concurrent first
        // calls.
        synchronized (SubjectPraiseObservers.class) {
            if (mInst == null) {
                mInst = new SubjectPraiseObservers();
            }
            return mInst;
        }
    }

    public void addOnSubjectPraiseListener(OnSubjectPraiseListener l) {
        // Duplicates are ignored, so a listener gets one call per change.
        if (!mListeners.contains(l)) {
            mListeners.add(l);
        }
    }

    public void removeOnSubjectPraiseListener(OnSubjectPraiseListener l) {
        mListeners.remove(l);
    }

    public void onPraiseChange(boolean praise) {
        // Backwards iteration lets a listener remove itself during the callback without the loop
        // skipping the one before it.
        for (int i = mListeners.size() - 1; i >= 0; i--) {
            try {
                mListeners.get(i).onPraiseChange(praise);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

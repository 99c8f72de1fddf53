/*
 * Keeps one process-wide list of login listeners and broadcasts a login or logout flag to them.
 * Callers get the instance from getInst, register or remove listeners, and then call onLogin,
 * which notifies each registered listener.
 */
package calmevo.ifw.base.observers;

import java.util.ArrayList;
import java.util.List;

public class OnUserLoginObserver {

    private static OnUserLoginObserver mInst;
    private List<OnUserLoginListener> mObserverActions = new ArrayList<OnUserLoginListener>();

    private OnUserLoginObserver() {

    }

    public static OnUserLoginObserver getInst() {
        synchronized (OnUserLoginObserver.class) {
            if (mInst == null) {
                mInst = new OnUserLoginObserver();
            }
        }

        return mInst;
    }

    public void addOnUserLoginListener(OnUserLoginListener observer) {
        if (!mObserverActions.contains(observer)) {
            mObserverActions.add(observer);
        }
    }

    public void removeOnUserLoginListener(OnUserLoginListener observer) {
        mObserverActions.remove(observer);
    }

    public void onLogin(boolean login) {
        int count = mObserverActions.size();
        // Walking from the end means a listener that removes itself during its callback does not
        // make the next one be skipped. An exception from one listener is printed and the
        // remaining listeners are still called.
        for (int i = count - 1; i >= 0; i--) {

            try {
                mObserverActions.get(i).onLogin(login);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static interface OnUserLoginListener {
        void onLogin(boolean login);
    }
}

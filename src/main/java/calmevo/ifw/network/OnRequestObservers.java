/*
 * Groups callbacks by request key so that identical requests share one outcome. Every action
 * registered under a key is notified once, and then that key's list is emptied. A single lazily
 * created instance is shared, and protocols use their mEncrypt signature as the key.
 */
package calmevo.ifw.network;

import calmevo.ifw.network.action.OnRequestAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnRequestObservers {
    private static OnRequestObservers mInst;
    /**
     * Lists stay in the map after they are cleared, so a notified key remains present with an
     * empty list until new actions arrive.
     */
    protected Map<String, List<OnRequestAction>> mOnRequestActionMap = new HashMap<>();

    private OnRequestObservers() {
    }

    public static OnRequestObservers getInst() {
        synchronized (OnRequestObservers.class) {
            if (mInst == null) {
                mInst = new OnRequestObservers();
            }
        }
        return mInst;
    }

    /**
     * HashMap allows a null key, so requests whose signature is null all share one list.
     */
    public synchronized void addOnRequestAction(String key, OnRequestAction onRequestAction) {
        List<OnRequestAction> actions = mOnRequestActionMap.get(key);
        if (actions == null) {
            actions = new ArrayList<>();
            mOnRequestActionMap.put(key, actions);
        }
        // Duplicates, judged by equals, are skipped, so an action registered twice under a key is
        // called once.
        if (!actions.contains(onRequestAction)) {
            actions.add(onRequestAction);
        }
    }

    public void onRequestSuccess(String key, EntityRequestBean requestBean, Object t) {
        List<OnRequestAction> actions = mOnRequestActionMap.get(key);
        if (actions != null) {
            for (OnRequestAction action : actions) {
                OnRequestAction.onRequestSuccess(action, requestBean, t);
            }
            // Clearing after notifying means a second response for the same key finds an empty
            // list and calls nobody.
            actions.clear();
        }
    }

    protected void onRequestFail(String key, int error, String errorMsg) {
        List<OnRequestAction> actions = mOnRequestActionMap.get(key);
        if (actions != null) {
            for (OnRequestAction action : actions) {
                OnRequestAction.onRequestFail(action, error, errorMsg);
            }
            actions.clear();
        }
    }
}

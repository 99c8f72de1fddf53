/*
 * Holds one process-wide list of listeners and passes each (uid, attention) change to all of them,
 * the most recently registered first.
 */
package w.calmevo.ifw.observers;

import java.util.ArrayList;
import java.util.List;

public class AttentionUserObserver {
    private static AttentionUserObserver mInst;

    /**
     * Holds strong references, so a listener stays reachable until it is removed.
     */
    private List<OnAttentionChangeListener> mListeners;

    private AttentionUserObserver(){
        mListeners = new ArrayList<>();
    }

    public static AttentionUserObserver getInst(){
        synchronized (AttentionUserObserver.class){
            if(mInst == null){
                mInst = new AttentionUserObserver();
            }
        }
        return mInst;
    }

    public void addOnAttentionChangeListener(OnAttentionChangeListener listener){
        // A listener already present, compared by equals, is not added again.
        if(!mListeners.contains(listener)){
            mListeners.add(listener);
        }
    }

    public void removeOnAttentionChangeListener(OnAttentionChangeListener listener){
        mListeners.remove(listener);
    }

    public void onAttentionChange(String uid, boolean attention){
        int size = mListeners.size();
        // Walking from the end lets a listener remove itself in its callback without the next one
        // being skipped.
        for(int i=size-1;i>=0;i--){
            try {
                mListeners.get(i).onAttentionChange(uid,attention);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public interface OnAttentionChangeListener{
        void onAttentionChange(String uid, boolean attention);
    }
}

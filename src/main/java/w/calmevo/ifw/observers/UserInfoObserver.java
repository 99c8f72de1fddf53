/*
 * Singleton broadcaster that calls onUpdate on every registered listener, carrying no data, the
 * last registered first.
 */
package w.calmevo.ifw.observers;

import java.util.ArrayList;
import java.util.List;

public class UserInfoObserver {
    private static UserInfoObserver mInst;

    /**
     * Listeners stay referenced by the singleton until removeOnUserInfoUpdateAction is called.
     */
    private List<OnUserInfoUpdateAction> mListeners;

    private UserInfoObserver(){
        mListeners = new ArrayList<>();
    }

    public static UserInfoObserver getInst(){
        synchronized (UserInfoObserver.class){
            if(mInst == null){
                mInst = new UserInfoObserver();
            }
        }
        return mInst;
    }

    public void addOnUserInfoUpdateAction(OnUserInfoUpdateAction listener){
        if(!mListeners.contains(listener)){
            mListeners.add(listener);
        }
    }

    public void removeOnUserInfoUpdateAction(OnUserInfoUpdateAction listener){
        mListeners.remove(listener);
    }

    public void onUpdate(){
        int size = mListeners.size();
        // Iterates backwards so a listener may unregister itself while it is being notified.
        for(int i=size-1;i>=0;i--){
            // Exceptions are printed per listener, so one failure does not stop the broadcast.
            try {
                mListeners.get(i).onUpdate();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public interface OnUserInfoUpdateAction{
        void onUpdate();
    }
}

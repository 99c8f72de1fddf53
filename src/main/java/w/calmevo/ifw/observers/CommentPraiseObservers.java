/*
 * Process-wide registry that relays each praise change, carrying only the addNum flag, to every
 * registered listener in reverse order of registration.
 */
package w.calmevo.ifw.observers;

import java.util.ArrayList;
import java.util.List;

public class CommentPraiseObservers {
    private static CommentPraiseObservers mInst;

    private List<OnCommentPraiseListener> mListeners;

    private CommentPraiseObservers(){
        mListeners = new ArrayList<>();
    }

    public static CommentPraiseObservers getInst(){
        synchronized (CommentPraiseObservers.class){
            if(mInst == null){
                mInst = new CommentPraiseObservers();
            }
        }
        return mInst;
    }

    public void addOnCommentPraiseListener(OnCommentPraiseListener listener){
        // Duplicates are ignored, so a listener is called once per change however often it
        // registers.
        if(!mListeners.contains(listener)){
            mListeners.add(listener);
        }
    }

    public void removeOnCommentPraiseListener(OnCommentPraiseListener listener){
        mListeners.remove(listener);
    }

    public void onPraiseChange(boolean addNum){
        int size = mListeners.size();
        // Reverse traversal keeps the indices valid when a listener unregisters itself during its
        // callback.
        for(int i=size-1;i>=0;i--){
            // A listener that throws is logged, and the rest still run.
            try {
                mListeners.get(i).onPraiseChange(addNum);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public interface OnCommentPraiseListener{
        void onPraiseChange(boolean addNum);
    }
}

/*
 * Shared singleton that tells registered listeners when a subject's collection flag changes,
 * passing the subject id and the new flag to each, the last registered first.
 */
package w.calmevo.ifw.observers;

import java.util.ArrayList;
import java.util.List;

public class SubjectCollectionObservers {
    private static SubjectCollectionObservers mInst;

    private List<OnSubjectCollection> mListeners;

    private SubjectCollectionObservers(){
        mListeners = new ArrayList<>();
    }

    public static SubjectCollectionObservers getInst(){
        synchronized (SubjectCollectionObservers.class){
            if(mInst == null){
                mInst = new SubjectCollectionObservers();
            }
        }
        return mInst;
    }

    public void addOnSubjectCollection(OnSubjectCollection listener){
        // Re-adding a listener that is already registered does nothing.
        if(!mListeners.contains(listener)){
            mListeners.add(listener);
        }
    }

    public void removeOnSubjectCollection(OnSubjectCollection listener){
        mListeners.remove(listener);
    }

    public void onSubjectCollectionChange(String subjectId, boolean collection){
        int size = mListeners.size();
        // Counting down from the end means a listener that removes itself during its call does not
        // shift any listener still waiting to be called.
        for(int i=size-1;i>=0;i--){
            try {
                mListeners.get(i).onSubjectCollectionChange(subjectId, collection);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public interface OnSubjectCollection{
        void onSubjectCollectionChange(String subjectId, boolean collection);
    }
}

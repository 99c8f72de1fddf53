/*
 * An ImageView that hands all collection behaviour to its own CollectionUtils, always with
 * canRegisterLogin true. Both the view and the helper register for destroy of the same activity
 * context.
 */
package w.calmevo.ifw.view.collection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelrorel.observer.OnActivityDestroyObserver;

/**
 * Description:通用收藏类
 */

public class SubjectCollectionView extends ImageView implements OnActivityDestroyObserver.OnActivityDestroyListener{

    private CollectionUtils mCollectionUtils;
    public SubjectCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCollectionUtils = new CollectionUtils(context,this);
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context,this);
    }

    public void setCollectionStatus(String subjectId , boolean attention ){
        // Passing true means attention is never shown. The displayed state always comes from the
        // login state and the server.
        mCollectionUtils.setCollectionStatus(subjectId,attention,true);
    }

    @Override
    public void onDestroy() {
        // Only drops the reference. The helper does its own cleanup through its own destroy
        // registration.
        mCollectionUtils = null;
    }
}

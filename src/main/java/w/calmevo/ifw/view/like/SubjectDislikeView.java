/*
 * Dislike counter for a subject: sends TYPE_DOWN through the base view's praise request, shows
 * downCount, and is selected while SubjectLikeKeeper holds TYPE_DISLIKE for the subject.
 */
package w.calmevo.ifw.view.like;

import android.content.Context;
import android.util.AttributeSet;

import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.network.protocol.subject.ProtocolSubjectPraise;

/**
 * 专题详情踩
 */

public class SubjectDislikeView extends SubjectLikeBaseView {



    public SubjectDislikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getPraiseType() {
        return ProtocolSubjectPraise.TYPE_DOWN;
    }

    @Override
    public void setSubjectItemBean(SubjectItemBean subjectItemBean) {
        super.setSubjectItemBean(subjectItemBean);
        setText(String.valueOf(subjectItemBean.downCount));
        setSelected(SubjectLikeKeeper.hasDisLike(getContext(), subjectItemBean.subjectId));

    }

    @Override
    public void onPraiseChange(boolean addNum) {
        int status = SubjectLikeKeeper.readStatus(getContext(), mSubjectItemBean.subjectId);
        switch (status) {
            case SubjectLikeKeeper.TYPE_DISLIKE:
                // One is added only if the view was not yet selected and addNum is true, e.g.
                // downCount 2 becomes 3. A later call with the view selected keeps 3, and a
                // TYPE_LIKE or TYPE_NONE status deselects without lowering it.
                if (!isSelected() && addNum)
                    ++ mSubjectItemBean.downCount;
                break;
        }
        setSelected(SubjectLikeKeeper.TYPE_DISLIKE == status);
        setText(String.valueOf(mSubjectItemBean.downCount));
    }
}

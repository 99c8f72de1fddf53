/*
 * Like counter for a subject: sends TYPE_UP through the base view's request, shows upCount, and is
 * selected while SubjectLikeKeeper holds TYPE_LIKE for the subject.
 */
package w.calmevo.ifw.view.like;

import android.content.Context;
import android.util.AttributeSet;

import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.network.protocol.subject.ProtocolSubjectPraise;

public class SubjectLikeView extends SubjectLikeBaseView {


    public SubjectLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSubjectItemBean(SubjectItemBean subjectItemBean) {
        super.setSubjectItemBean(subjectItemBean);
        setText(String.valueOf(subjectItemBean.upCount));
        setSelected(SubjectLikeKeeper.hasLike(getContext(), subjectItemBean.subjectId));

    }


    @Override
    public void onPraiseChange(boolean addNum) {

        int status = SubjectLikeKeeper.readStatus(getContext(), mSubjectItemBean.subjectId);
        switch (status) {
            case SubjectLikeKeeper.TYPE_LIKE:
                // With upCount 10 and an unselected view, a stored TYPE_LIKE and addNum true give
                // 11. If the view is already selected or addNum is false it stays at 10, and any
                // other status only deselects it.
                if (!isSelected() && addNum)
                    ++ mSubjectItemBean.upCount;
                break;
        }
        setSelected(SubjectLikeKeeper.TYPE_LIKE == status);
        setText(String.valueOf(mSubjectItemBean.upCount));
    }

    @Override
    protected int getPraiseType() {
        return ProtocolSubjectPraise.TYPE_UP;
    }
}

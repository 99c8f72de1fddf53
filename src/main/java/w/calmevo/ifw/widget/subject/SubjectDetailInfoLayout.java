/*
 * Shows the like and dislike counts and a share button at the bottom of a subject detail header.
 * setInfo writes the counts as plain text and hands the subject id, title, content and url to the
 * share icon. It needs onFinishInflate to have run first.
 */
package w.calmevo.ifw.widget.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import w.calmevo.ifw.R;
import w.calmevo.ifw.view.icon.ShareIcon;
import w.calmevo.ifw.view.like.SubjectDislikeView;
import w.calmevo.ifw.view.like.SubjectLikeView;

/**
 * Msg : 帖子详情头底部赞同,反对,分享操作
 */

public class SubjectDetailInfoLayout extends LinearLayout{

    private SubjectLikeView mLikeView;
    private SubjectDislikeView mDislikeView;
    private ShareIcon mShareIcon;

    public SubjectDetailInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLikeView = (SubjectLikeView)findViewById(R.id.layout_subject_list_item_bottom_like);
        mDislikeView = (SubjectDislikeView)findViewById(R.id.layout_subject_list_item_bottom_dislike);
        mShareIcon = (ShareIcon)findViewById(R.id.layout_subject_list_item_bottom_comment);
    }

    /**
     * Counts are shown exactly as given: 0 shows "0", and negative values are not clamped.
     */
    public void setInfo(String subjectId, int like, int dislike, String title, String content, String shareUrl) {
        mLikeView.setText(String.valueOf(like));
        mDislikeView.setText(String.valueOf(dislike));
        mShareIcon.setShareData(subjectId, title, content, shareUrl);
    }
}

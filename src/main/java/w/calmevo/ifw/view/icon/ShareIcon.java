/*
 * An icon that opens the share dialog from ShareUtils with data given earlier through
 * setShareData. When the activity is destroyed, it closes any open share dialog.
 */
package w.calmevo.ifw.view.icon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelrorel.observer.OnActivityDestroyObserver;

import w.calmevo.ifw.utils.ShareUtils;

/**
 * Description:通用分享
 */

public class ShareIcon extends SubjectActionIcon {

    private String mSubjectId;
    private String mTitle;
    private CharSequence mContent;
    private String mShareUrl;

    public ShareIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContent is dereferenced here, so setShareData must be called before the first
                // click.
                ShareUtils.getIns(getContext()).showDlgShare(mSubjectId,mTitle,mContent.toString(),mShareUrl);
            }
        });
        // SubjectActionIcon does not register itself, so each subclass registers for destroy on
        // its own.
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context,this);
    }

    public void setShareData(String subjectId ,String title ,  CharSequence content , String shareUrl){
        this.mSubjectId = subjectId;
        this.mTitle = title;
        this.mContent = content;
        this.mShareUrl = shareUrl;
    }

    @Override
    public void onDestroy() {
        ShareUtils.dismissShare();
    }
}

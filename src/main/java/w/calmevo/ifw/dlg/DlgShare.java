/*
 * Builds the share dialog from the dlg_share layout, with four share targets and a cancel button.
 * Each share target passes its own constant to onItemClick from the base class, while cancel only
 * dismisses. getInstance first dismisses whatever dialog is held in the inherited static
 * mDlgBaseLayout slot, then stores the new instance there. This keeps only one dialog tracked in
 * that slot at a time.
 */
package w.calmevo.ifw.dlg;

import android.content.Context;
import android.view.View;

import w.calmevo.ifw.R;

/**
 * 分享 Dialog
 */
public class DlgShare extends DlgBaseLayout {

    /**
     * Item codes passed to onItemClick. Receivers tell the chosen target apart by these values, 0
     * to 3, so they must stay distinct.
     */
    public static final int SHARE_TO_QQ = 0x00;
    public static final int SHARE_TO_WEIXIN = 0x01;
    public static final int SHARE_TO_WEIXIN_FRIEND = 0x02;
    public static final int SHARE_TO_WEIBO = 0x03;

    public DlgShare(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dlg_share;
    }

    @Override
    protected void initViews(View convertView) {
        // Base setup runs first, before this class looks up its own child views.
        super.initViews(convertView);

        View shareToQQ = convertView.findViewById(R.id.dlg_share_to_qq);
        shareToQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(SHARE_TO_QQ);
            }
        });
        View shareToWeiXin = convertView.findViewById(R.id.dlg_share_to_weixin);
        shareToWeiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(SHARE_TO_WEIXIN);
            }
        });
        View shareToWeiXinFriend = convertView.findViewById(R.id.dlg_share_to_weixin_friend);
        shareToWeiXinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(SHARE_TO_WEIXIN_FRIEND);
            }
        });
        View shareToWeiBo = convertView.findViewById(R.id.dlg_share_to_weibo);
        shareToWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(SHARE_TO_WEIBO);
            }
        });
        // Cancel dismisses without calling onItemClick, so no share code is reported when the user
        // backs out.
        View cancel = convertView.findViewById(R.id.dlg_share_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * getInstance
     * @param context context
     * @return DlgBaseLayout
     */
    public static DlgBaseLayout getInstance(Context context) {
        dismissDlgBaseLayout();
        mDlgBaseLayout = new DlgShare(context);
        return mDlgBaseLayout;
    }
}

/*
 * Turns a subject's list of picture urls into one inflated image view per url. Each view loads its
 * picture asynchronously and opens the picture viewer when tapped. The layout hides itself when
 * the list is empty; the list must be non-null.
 */
package w.calmevo.ifw.widget.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelrorel.utils.GlideUtils;
import com.pelrorel.utils.SystemUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.module.SubjectModuleUtils;
import w.calmevo.ifw.view.icon.SubjectDetailIcon;

/**
 * Msg : 帖子或者新闻或者标签详情的图片显示
 */

public class SubjectDetailImageLayout extends LinearLayout {


    public SubjectDetailImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSubjectItemBean(SubjectItemBean subjectItemBean) {
        if(subjectItemBean.bitmaps.isEmpty()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // This one array is shared by every click listener, so the viewer always receives the
            // whole list in order.
            final String[] urls = subjectItemBean.bitmaps.toArray(new String[0]);
            // 拿到帖子的图片列表，逐个加载并添加
            for (String url :
                    subjectItemBean.bitmaps) {
                final SubjectDetailIcon imageView = (SubjectDetailIcon)SystemUtils.inflateView(getContext(), R.layout.layout_subject_detail_img);
                // The drawable is set only when the load finishes; the default icon id is passed
                // to the loader along with the url.
                GlideUtils.getIns().loadBitmap(getContext(), url,
                        R.mipmap.calmevo_ifw_default_icon, new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                imageView.setImageDrawable(resource);
                            }
                        });
                // A tap opens the picture viewer at this picture.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // indexOfChild gives the picture's position in urls only while these image
                        // views are this layout's only children, added in the same order as the
                        // list.
                        SubjectModuleUtils.startSubjectPictureActivity(getContext(), indexOfChild(v), urls);
                    }
                });
                addView(imageView);
            }
        }
    }
}

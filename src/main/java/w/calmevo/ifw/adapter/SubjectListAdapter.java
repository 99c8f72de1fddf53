/*
 * Shows subject (post) cards, each with a user header, text content, an image strip and an info
 * footer. One layout and one holder class serve all cards. getItemViewType still sorts cards into
 * bands by image count, so RecyclerView keeps a separate recycling pool for each band. On every
 * bind the holder rebuilds the image strip from the bean's bitmaps list and sets the card's click
 * to open the subject's detail screen. UserCollectionAdapter extends this class and reuses its
 * protected holder.
 */
package w.calmevo.ifw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrorel.reclyer.BaseHolder;
import com.pelrorel.reclyer.BaseRecycleViewAdapter;
import com.pelrorel.utils.GlideUtils;
import com.pelrorel.utils.SystemUtils;

import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.module.SubjectModuleUtils;
import w.calmevo.ifw.view.icon.SubjectListIcon;
import w.calmevo.ifw.view.subject.SubjectContentView;
import w.calmevo.ifw.widget.subject.SubjectInfoLayout;
import w.calmevo.ifw.widget.subject.SubjectListImgLayout;
import w.calmevo.ifw.widget.subject.SubjectListUserItemLayout;

public class SubjectListAdapter extends BaseRecycleViewAdapter<SubjectItemBean> {
    /**
     * Type 0 is text only; image cards use 1 and up, one step for every two images beyond the
     * first.
     */
    private static final int TYPE_TEXT = 0, TYPE_IMG_1 = 1;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_subject_list_item;
    }

    @Override
    protected BaseHolder<SubjectItemBean> getBaseHolder(View itemView, int viewType) {
        return new SubjectListItemHolder(itemView, this);
    }

    /**
     * Needs mBeans.get(position).bitmaps to be non-null. Images map to types as 1 + (size - 1) /
     * 2: 1 or 2 images give 1, 3 or 4 give 2, and 9 give 1 + 8/2 = 5.
     */
    @Override
    public int getItemViewType(int position) {
        final int viewType;
        SubjectItemBean subjectItemBean = mBeans.get(position);
        if (subjectItemBean.bitmaps.isEmpty()) {
            viewType = TYPE_TEXT;
        } else {
            int size = subjectItemBean.bitmaps.size();
            final int numCount = (size - 1) / 2;
            viewType = TYPE_IMG_1 + numCount;
        }
        return viewType;
    }

    /**
     * 整体布局包含4个部分
     * 第一:用户信息
     * 第二:内容
     * 第三:图片
     * 第四:数据信息
     */
    protected class SubjectListItemHolder extends BaseHolder<SubjectItemBean> {
        SubjectListUserItemLayout userItemLayout;
        SubjectContentView contentView;
        SubjectListImgLayout bitmapsLayout;
        SubjectInfoLayout subjectInfoLayout;

        /**
         * Child views are looked up once per holder; binds only change their contents.
         */
        protected SubjectListItemHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            userItemLayout = (SubjectListUserItemLayout) findViewById(R.id.layout_subject_list_item_user);
            contentView = (SubjectContentView) findViewById(R.id.layout_subject_content);
            bitmapsLayout = (SubjectListImgLayout) findViewById(R.id.layout_subject_list_item_img);
            subjectInfoLayout = (SubjectInfoLayout) findViewById(R.id.layout_subject_list_item_info);
        }

        @Override
        public void setEntityData(SubjectItemBean subjectItemBean, int position) {
            // The bean's releaseTime is passed to the header as the time to show.
            super.setEntityData(subjectItemBean, position);
            userItemLayout.setUserInfo(mFragment, subjectItemBean, subjectItemBean.releaseTime);
            contentView.setText(subjectItemBean.content);

            // Holders are recycled, so the strip is emptied first; otherwise icons from an earlier
            // card would stay and new ones would be added after them.
            bitmapsLayout.removeAllViews();
            if (!subjectItemBean.bitmaps.isEmpty()) {
                List<String> bitmaps = subjectItemBean.bitmaps;
                final int size = bitmaps.size();
                for (int i = 0; i < size; i++) {
                    String bitmap = bitmaps.get(i);
                    // A new icon view is inflated for each image on each bind; icon views are not
                    // reused between binds.
                    SubjectListIcon subjectListIcon = (SubjectListIcon) SystemUtils.inflateView(getContext(), R.layout.layout_subject_list_item_icon);
                    // The image url itself goes to setType, so the icon can style itself from the
                    // url string.
                    subjectListIcon.setType(bitmap);
                    GlideUtils.getIns().loadBitmapCenterCrop(mFragment, bitmap, R.mipmap.calmevo_ifw_default_icon,subjectListIcon);
                    bitmapsLayout.addView(subjectListIcon);
                }
            }
            subjectInfoLayout.setSubjectItemBean(subjectItemBean, null);
            // Only installs the card's click listener; the detail screen opens later, when the
            // card is tapped.
            startSubjectDetailActivity(subjectItemBean.subjectId);
        }

        /**
         * Protected so subclass holders can call or override it; subjectId is captured for the
         * click.
         */
        protected void startSubjectDetailActivity(final String subjectId) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SubjectModuleUtils.startSubjectDetailActivity(getContext(), subjectId);
                }
            });
        }
    }

}

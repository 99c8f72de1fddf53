/*
 * Backs a photo picker grid where position 0 is always a camera tile and every later position is a
 * photo tile. getItemViewType decides the kind from the position alone, and getItemLayoutId and
 * getBaseHolder turn that kind into a layout and a holder. Both holders forward taps to one shared
 * OnChoicePhotoAction with the tapped position, so the listener must treat position 0 as the
 * camera and the rest as photos. releaseAdapter drops the listener so taps after release do
 * nothing.
 */
package w.calmevo.ifw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelrorel.reclyer.BaseHolder;
import com.pelrorel.reclyer.BaseRecycleViewAdapter;
import com.pelrorel.utils.GlideUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectPhotoBean;

public class ChoicePhotoAdapter extends BaseRecycleViewAdapter<SubjectPhotoBean> {
    private OnChoicePhotoAction mAction;
    /**
     * View-type keys: 0 is the camera tile and 1 is a photo tile; getItemLayoutId and
     * getBaseHolder only test for TYPE_CAMERA, so any other value falls back to a photo tile.
     */
    public static final int TYPE_CAMERA = 0, TYPE_IMAGE = 1;

    public void setOnChoicePhotoAction(OnChoicePhotoAction action) {
        mAction = action;
    }

    public interface OnChoicePhotoAction {
        void onItemClick(int positon);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        final int resId;
        switch (viewType) {
            case TYPE_CAMERA: {
                resId = R.layout.activity_choice_photo_item_camera;
                break;
            }
            default:
                resId = R.layout.activity_choice_photo_item;
                break;
        }
        return resId;
    }

    @Override
    protected BaseHolder<SubjectPhotoBean> getBaseHolder(View itemView, int viewType) {
        final BaseHolder holder;
        switch (viewType) {
            case TYPE_CAMERA: {
                holder = new CameraHolder(itemView, this);
                break;
            }
            default:
                holder = new ChoicePhotoHolder(itemView, this);
                break;
        }
        return holder;
    }

    /**
     * Kind comes from position only, not from the bean: position 0 gives TYPE_CAMERA, and
     * positions 1, 2, 3 and so on give TYPE_IMAGE.
     */
    @Override
    public int getItemViewType(int position) {
        return position > 0 ? TYPE_IMAGE : TYPE_CAMERA;
    }

    private class ChoicePhotoHolder extends BaseHolder<SubjectPhotoBean> {
        ImageView checkIcon, srcIcon;

        public ChoicePhotoHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            checkIcon = (ImageView) itemView.findViewById(R.id.activity_community_choice_photo_item_check);
            srcIcon = (ImageView) itemView.findViewById(R.id.activity_community_choice_photo_item_icon);
        }

        @Override
        public void setEntityData(final SubjectPhotoBean subjectPhotoBean, final int position) {
            super.setEntityData(subjectPhotoBean, position);
            // Selection state is shown through the view's selected flag, so the drawable for the
            // check icon decides what checked looks like.
            checkIcon.setSelected(subjectPhotoBean.checked);
            // Loads the photo from the bean's uri string through the holder's mFragment, passing
            // the default icon resource as well.
            GlideUtils.getIns().loadBitmap(mFragment, subjectPhotoBean.uriStr, R.mipmap.calmevo_ifw_default_icon, srcIcon);
            // The listener is set again on each bind so that it captures the position this holder
            // is currently showing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAction != null) {
                        mAction.onItemClick(position);
                    }
                }
            });
        }
    }

    private class CameraHolder extends BaseHolder<SubjectPhotoBean> {
        public CameraHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
        }

        @Override
        public void setEntityData(SubjectPhotoBean subjectPhotoBean, final int position) {
            super.setEntityData(subjectPhotoBean, position);
            // The camera tile reports its own position (0) through the same callback as the
            // photos.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAction != null) {
                        mAction.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Clearing mAction makes every later tap a no-op, because both click handlers check it for
     * null.
     */
    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        mAction = null;
    }
}

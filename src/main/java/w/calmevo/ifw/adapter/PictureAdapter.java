/*
 * A ViewPager adapter that builds one PictureIcon page per url when the pager asks for it and
 * loads the image into it asynchronously through GlideUtils. Each page is also its own key, so
 * isViewFromObject compares identity, and destroyItem both removes the page and calls its
 * onDestroy. releaseRes only drops the context reference.
 */
package w.calmevo.ifw.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelrorel.utils.GlideUtils;

import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.view.PictureIcon;

/**
 * Msg : 帖子图片的全屏浏览，每页一张图片
 */
public class PictureAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The caller's list, kept as is: SubjectPictureActivity fills it after creating the adapter.
     */
    private List<String> mUrls;

    public PictureAdapter(Context context, List<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        // Reads the list's size on every call; ViewPager expects notifyDataSetChanged whenever
        // that size changes after the adapter was set.
        return mUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PictureIcon icon = new PictureIcon(mContext, null);
        // The drawable arrives later in the SimpleTarget callback, which holds this page's icon
        // and sets the image on it when loading completes.
        GlideUtils.getIns().loadBitmap(mContext, mUrls.get(position),
                R.mipmap.calmevo_ifw_default_icon, new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        icon.setImageDrawable(resource);
                    }
                });
        // The same view is added to the container and returned as the key the pager hands back to
        // isViewFromObject and destroyItem.
        container.addView(icon);
        return icon;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PictureIcon icon = (PictureIcon) object;
        container.removeView(icon);
        // Called after the page has left the container, so the icon is no longer shown when it
        // releases its own state.
        icon.onDestroy();
    }

    /**
     * The pages still shown are stopped by the activity's destroy observers. The url list belongs
     * to the activity and is left alone.
     */
    public void releaseRes() {
        mContext = null;
    }
}

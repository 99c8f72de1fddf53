/*
 * A fixed-ratio list image that paints a gif badge in its bottom-right corner when the URL given
 * to setType names a gif. The ratio comes from Constants and is set in both constructors.
 */
package w.calmevo.ifw.view.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.pelrorel.utils.DisplayUtils;

import calmevo.ifw.view.icon.RatioImageView;

import w.calmevo.ifw.R;
import w.calmevo.ifw.utils.Constants;

/**
 * Description:通用列表的icon
 */

public class SubjectListIcon extends RatioImageView{
    private Drawable mGifDrawable;
    private boolean isGif;

    public SubjectListIcon(Context context) {
        super(context);
        // Set after super, so these values replace whatever the RatioImageView constructor set.
        mRatio_x = Constants.ICON_RX;
        mRatio_y = Constants.ICON_RY;
    }

    public SubjectListIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRatio_x = Constants.ICON_RX;
        mRatio_y = Constants.ICON_RY;
    }

    public void setType(String url){
        // The check is a case-insensitive substring, so any URL containing ".GIF" anywhere counts.
        // The url must not be null.
        isGif = url.toLowerCase().contains(".gif");
        // The badge is loaded on every call, even for non-gif URLs, but is only drawn when isGif
        // is true.
        mGifDrawable = getResources().getDrawable(R.mipmap.calmevo_ifw_icon_gif);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the badge sits on top.
        super.onDraw(canvas);
        if(isGif && null != mGifDrawable){
            // The badge sits 7.5dp from the right and bottom edges. With width 300, badge width 40
            // and the margin at 15px, left is 245 and right is 285.
            int left = getWidth() - mGifDrawable.getIntrinsicWidth() - DisplayUtils.dip2px(getContext(),7.5F);
            int top = getHeight() - mGifDrawable.getIntrinsicHeight() - DisplayUtils.dip2px(getContext(),7.5F);
            int right = left + mGifDrawable.getIntrinsicWidth();
            int bottom = top + mGifDrawable.getIntrinsicHeight();
            mGifDrawable.setBounds(left,top,right,bottom);
            mGifDrawable.draw(canvas);
        }
    }
}

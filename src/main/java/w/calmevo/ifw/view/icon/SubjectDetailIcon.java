/*
 * Shows tall Glide bitmaps as a vertical stack of slices instead of one image. setImageDrawable
 * fills the slice list from BitmapUtils.resizeBitmapList and sums their height. onMeasure uses
 * that height, and onDraw paints the slices one after another. Other drawables go through
 * ImageView as usual, and onMeasure may force a height for Glide drawables. onDestroy stops
 * animation, recycles the slices and sets the list to null.
 */
package w.calmevo.ifw.view.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:主要处理长图绘制问题
 * 1.静图的处理
 */

public class SubjectDetailIcon extends ImageView implements OnActivityDestroyObserver.OnActivityDestroyListener{
    /**
     * A non-empty list means sliced mode and drives onMeasure and onDraw. Null after onDestroy.
     */
    protected List<Bitmap> bitmaps;
    /**
     * Valid only while bitmaps is non-empty.
     */
    protected int mTotalHeight;

    public SubjectDetailIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context,this);
        bitmaps = new ArrayList<>();//初始化是允许的
    }

    /**
     * 不规则的长图采用bitmap分割以后绘制。
     * 其余非gif一律采用原图绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(null == bitmaps || bitmaps.isEmpty()){
            super.onDraw(canvas);
        } else {
            int height = 0;
            for(Bitmap bitmap : bitmaps){
                // Slices are drawn at x 0 with no padding. With heights 1000 and 600, they land at
                // y 0 and y 1000.
                canvas.drawBitmap(bitmap,0,height,null);
                height += bitmap.getHeight();
            }
        }
    }

    /**
     * 根据图片宽高以及控件设置宽高关系。
     * 确定图片绘制方式
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Slices of an earlier image are dropped, whatever comes next. The constructor of
        // ImageView may get here before bitmaps is set, and onDestroy nulls it.
        boolean sliced = null != bitmaps && !bitmaps.isEmpty();
        if(null != bitmaps) bitmaps.clear();
        if(drawable instanceof GlideDrawable){
            GlideDrawable glideDrawable = (GlideDrawable) drawable;
            // This also reaches GlideBitmapDrawable, a GlideDrawable subtype, before the check
            // below.
            glideDrawable.start();
        }
        if(drawable instanceof GlideBitmapDrawable){
            GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable) drawable;
            // The total is the bottom padding plus all slice heights. Padding 20 with slices 1000
            // and 600 gives 1620.
            mTotalHeight = getPaddingBottom();
            // The bitmap branch never calls super, so getDrawable() still returns the earlier
            // drawable.
            bitmaps.addAll(BitmapUtils.resizeBitmapList(bitmapDrawable.getBitmap()));
            for(Bitmap bitmap : bitmaps){
                mTotalHeight += bitmap.getHeight();
            }
            // Requests a new measure so onMeasure switches to mTotalHeight.
            requestLayout();
        } else {
            super.setImageDrawable(drawable);
            // Slices never reach ImageView, which skips a drawable that is unchanged or of the same size.
            if(sliced){
                requestLayout();
                invalidate();
            }
        }
    }

    /**
     * 处理加载图片过高或者过宽的问题
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(null == bitmaps || bitmaps.isEmpty()){
            // The rule only applies to images narrower than two thirds of the offered width. A
            // 900px spec gives 600.
            int widthSize = MeasureSpec.getSize(widthMeasureSpec) * 2 / 3 ;
            if(getDrawable() instanceof GlideDrawable){
                GlideDrawable glideDrawable = (GlideDrawable) getDrawable();
                if(glideDrawable.getIntrinsicWidth() <= widthSize){
                    // The height scales the image up to that width. A 400x300 image at widthSize
                    // 600 gives 600*300/400 = 450, then bottom padding is added. An 800px-wide
                    // image skips this and takes ImageView's measurement.
                    int heightSize = widthSize * glideDrawable.getIntrinsicHeight() / glideDrawable.getIntrinsicWidth();
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getPaddingBottom() + heightSize ,MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // The width is the spec size in any mode. The height includes bottom padding but not
            // top padding.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),mTotalHeight);
        }
    }

    @Override
    public void onDestroy() {
        if(getDrawable() instanceof GlideDrawable){
            GlideDrawable glideDrawable = (GlideDrawable) getDrawable();
            // Stops an animating Glide drawable so it does not keep running after the activity is
            // gone.
            glideDrawable.stop();
        }
        for(Bitmap bitmap : bitmaps){
            if(null != bitmap){
                // Only the slices are recycled. The drawable held by ImageView is left alone.
                bitmap.recycle();
            }
        }
        bitmaps.clear();
        bitmaps = null;
    }
}

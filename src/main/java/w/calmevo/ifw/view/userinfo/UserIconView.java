/*
 * A user-info row that draws the avatar as a circle at its right edge in place of a text
 * description. setDesc treats the description as an image source and loads it through Glide. On
 * success or failure it turns the drawable into an oval shape filled by a bitmap shader and stores
 * it in mShapeDrawable, then redraws. drawDesc paints a ring-coloured circle, a white circle
 * inside it, and the avatar on top. Tapping opens a dialog that starts either the camera or the
 * gallery picker for a result, which the hosting activity receives.
 */
package w.calmevo.ifw.view.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelrorel.utils.DisplayUtils;
import com.pelrorel.utils.GlideUtils;

import java.io.File;

import w.calmevo.ifw.R;
import w.calmevo.ifw.dlg.DlgUpdateUserIcon;
import w.calmevo.ifw.interfaces.OnShareItemClick;
import w.calmevo.ifw.utils.Constants;
import w.calmevo.ifw.utils.FileUtils;

/**
 * 描述 ： 用户头像
 */
public class UserIconView extends UserInfoItemView {
    /**
     * 用户头像
     */
    private ShapeDrawable mShapeDrawable;
    /**
     * 背景宽度
     */
    private float mBgWidth;
    /**
     * 边框宽度
     */
    private float mBorderWidth;
    /**
     * 背景颜色
     */
    private int mBgColor;
    /**
     * 边框颜色
     */
    private int mBorderColor;
    /**
     * 图片大小
     */
    private int mDrawableWidth;
    public UserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mBgWidth is how much the white circle's radius shrinks, and it also feeds the bitmap
        // size and the avatar inset. mBorderWidth only decides whether the white circle is drawn
        // and adds to the inset.
        mBgWidth = DisplayUtils.dip2px(context, 0.5f);
        mBorderWidth = DisplayUtils.dip2px(context, 1.0f);
        mBgColor = getResources().getColor(R.color.common_line);
        mBorderColor = getResources().getColor(R.color.common_white);
        // mDrawableWidth is the side of the square area at the right edge that holds both circles
        // and the avatar.
        mDrawableWidth = DisplayUtils.dip2px(getContext(), 40.0f);
    }

    /**
     * 产生头像
     * @param drawable
     */
    private void buildUserIconDrawable(Drawable drawable) {
        // The bitmap side is mDrawableWidth - 2 - 2 * mBgWidth, truncated. For example, with 80
        // and 1 this gives 80 - 2 - 2 = 76.
        int width = (int) (mDrawableWidth - 2 - (mBgWidth * 2));
        int height = (int) (mDrawableWidth - 2 - (mBgWidth * 2));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        // The bitmap is filled white first because RGB_565 has no alpha channel. Transparent parts
        // of the drawable would otherwise show the bitmap's initial black.
        canvas.drawColor(Color.WHITE);
        // The drawable is stretched over the whole bitmap whatever its own aspect ratio.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);

        // MIRROR tiling decides what fills the oval wherever it reaches past the bitmap's edges.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);

        // The oval clips the shader to a circle, or to an ellipse if its bounds are not square.
        // The result is kept for every later drawDesc.
        mShapeDrawable = new ShapeDrawable(new OvalShape());
        mShapeDrawable.getPaint().setShader(bitmapShader);
    }

    @Override
    protected void drawDesc(Canvas canvas, int marginRight) {
        // The square's right side sits marginRight pixels from the view's right edge, centred
        // vertically. For example, with width 1000, marginRight 30, mDrawableWidth 80 and height
        // 120, x = 890, y = 20 and the centre is (930, 60).
        int x = getWidth() - marginRight - mDrawableWidth;
        int y = (getHeight() - mDrawableWidth) / 2;

        float cx = x + (mDrawableWidth / 2);
        float cy = y + (mDrawableWidth / 2);
        // Integer halving minus one pixel keeps the outer circle inside the square: 80 / 2 - 1 =
        // 39.
        float radius = (mDrawableWidth / 2) - 1;
        if (mBgWidth > 0) {
            // OR with 0xFF000000 forces full opacity, so a translucent colour resource still
            // paints a solid circle.
            mPaint.setColor(mBgColor | 0xFF000000);
            canvas.drawCircle(cx, cy, radius, mPaint);
        }

        if (mBorderWidth > 0) {
            // The white circle is painted over the first with its radius reduced by mBgWidth,
            // leaving a ring of that width. In the example, 39 - 1 = 38.
            radius = radius - mBgWidth;
            mPaint.setColor(mBorderColor | 0xFF000000);
            canvas.drawCircle(cx, cy, radius, mPaint);
        }
        //中心头像
        int paddingWidth = (int) (1 + mBgWidth + mBorderWidth);
        // mShapeDrawable stays null until a load result arrives, so the avatar is not drawn before
        // then.
        if (mShapeDrawable != null) {
            int left = x + paddingWidth;
            int top = y + paddingWidth;
            int right = left + mDrawableWidth - paddingWidth * 2;
            int bottom = top + mDrawableWidth - paddingWidth * 2;
            mShapeDrawable.setBounds(left, top, right, bottom);
            mShapeDrawable.draw(canvas);
        }
    }

    /**
     * The description is used as an image source and is not passed to the base setDesc.
     */
    @Override
    public void setDesc(String desc) {
        GlideUtils.getIns().loadBitmap(getContext(), desc, R.mipmap.calmevo_ifw_user_default, new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Both callbacks rebuild the shape and then invalidate, so drawDesc runs again
                // with the new image.
                buildUserIconDrawable(resource);
                invalidate();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // On failure the avatar is built from the error drawable instead of a loaded one.
                buildUserIconDrawable(errorDrawable);
                invalidate();
            }
        });
    }

    @Override
    protected void onClick() {
        DlgUpdateUserIcon.getInstance(getContext())
                .setItemClick(new OnShareItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        // Position 0 takes a photo and position 1 picks one from the gallery. Any
                        // other position does nothing.
                        switch (position){
                            case 0:
                                // Only an Activity can start another for a result, so with any
                                // other context the choice does nothing.
                                if(getContext() instanceof Activity){
                                    Activity activity = (Activity) getContext();
                                    Uri selectFile = null;
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera writes its photo into this file through
                                    // EXTRA_OUTPUT. If the file does not exist, no camera is
                                    // started.
                                    File fileSelect = FileUtils.createCameraFile(activity, Constants.CAMERA_PHOTO_NAME);
                                    if (fileSelect.exists()) {
                                        selectFile = Uri.fromFile(fileSelect);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, selectFile);

                                        // The photo comes back to the activity's onActivityResult
                                        // under CAMERA_CODE, not to this view.
                                        activity.startActivityForResult(intent, Constants.CAMERA_CODE);
                                    }
                                }
                                break;
                            case 1:
                                if(getContext() instanceof Activity){
                                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                                    // The picker browses external image storage for any image
                                    // type, and the choice returns under PHOTO_CODE.
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    ((Activity)getContext()).startActivityForResult(intent, Constants.PHOTO_CODE);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onDismissListener() {

                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the avatar dialog when the host activity is destroyed, after the base has dropped
        // the click listener.
        DlgUpdateUserIcon.dismissDlgBaseLayout();
    }
}

/*
 * Abstract image view that paints its image through a BitmapShader clipped to a Shape, which
 * subclasses supply in initShape, with optional background and border rings. Ring colours and
 * widths come from XML attributes. The image is rendered into a bitmap sized to the area inside
 * padding and both rings, and that bitmap becomes the shader of a ShapeDrawable bounded to that
 * area. The shader is built once the view has a width, either on layout, on a new image or on a
 * ring width change. getDrawable returns this ShapeDrawable, and subclasses draw it and the rings
 * in their own onDraw.
 */
package calmevo.ifw.view.icon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;

import com.pelrorel.utils.BitmapUtils;

import calmevo.ifw.view.R;

public abstract class ShaderImageView extends RatioColorFilterImageView {

	private final static int DEFAULT_BORDER_COLOR = Color.BLACK;

	private int mBorderColor = DEFAULT_BORDER_COLOR;
	protected int mBorderWidth = 2;
	private int mBgColor = DEFAULT_BORDER_COLOR;
	protected int mBgWidth = 2;

	protected Paint mbgPaint;
	protected Paint mBorderPaint;

	protected ShapeDrawable mShapeDrawable;
	private BitmapShader mBitmapShader;

	private Shader.TileMode mTileMode_X;
	private Shader.TileMode mTileMode_Y;

	private Drawable mDrawable;
	
	/**
	 * The resource id of the current image, or 0 when the image was set as a drawable or bitmap.
	 */
	private int mResId;

	protected Shape mShape;

	public ShaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ShaderImageView);
		mBorderColor = typedArray.getColor(
				R.styleable.ShaderImageView_ShaderImageView_BorderColor,
				DEFAULT_BORDER_COLOR);
		mBorderWidth = typedArray.getDimensionPixelSize(
				R.styleable.ShaderImageView_ShaderImageView_BorderWidth, 0);
		mBgColor = typedArray.getColor(
				R.styleable.ShaderImageView_ShaderImageView_BgColor,
				DEFAULT_BORDER_COLOR);
		mBgWidth = typedArray.getDimensionPixelSize(
				R.styleable.ShaderImageView_ShaderImageView_BgWidth, 0);
		typedArray.recycle();
		init();
	}

	private void init() {
		mTileMode_X = Shader.TileMode.MIRROR;
		mTileMode_Y = Shader.TileMode.MIRROR;

		mBorderPaint = new Paint();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		mBorderPaint.setColor(mBorderColor);

		mbgPaint = new Paint();
		mbgPaint.setAntiAlias(true);
		mbgPaint.setStrokeWidth(mBgWidth);
		mbgPaint.setStyle(Paint.Style.STROKE);
		mbgPaint.setColor(mBgColor);
	}

	/**
	 * 设置ImageView中的图片
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		// A null drawable is ignored, and the current image stays.
		if (drawable == null)
			return;
		mResId = 0;
		mDrawable = drawable;
		// The shader is rebuilt right away. If the view has no width yet, initShader returns
		// early.
		initShader();
		invalidate();
	}
	
	@Override
	public Drawable getDrawable() {
		return mShapeDrawable;
	}
	/**
	 * 设置ImageView的图片的resId
	 */
	@Override
	public void setImageResource(int resId) {
		// A repeated id is skipped. Setting a drawable or bitmap resets mResId to 0, so the same id
		// loads again after that.
		if(mResId == resId)return;
		setImageDrawable(getResources().getDrawable(resId));
		// Stored only after setImageDrawable, because that call clears mResId.
		mResId = resId;
	}
	
	public int getImageResource(){
		return mResId;
	}

	/**
	 * 设置ImageView中的图片
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		
		mResId = 0;
		setImageDrawable(new BitmapDrawable(getResources(), bm));
	}

	public void setBorderColor(int borderColor) {
		if(borderColor != mBorderColor){
			mBorderColor = borderColor;
			// The OR forces full alpha, so a translucent colour is drawn opaque. The comparison
			// above uses the colour before forcing.
			mBorderColor = mBorderColor | 0xFF000000;
			mBorderPaint.setColor(mBorderColor);
			invalidate();
		}
	}

	public void setBorderWidth(int mBorderWidth) {
		this.mBorderWidth = mBorderWidth;
		mBorderPaint.setStrokeWidth(mBorderWidth);
		// Clearing the shader lets createBitmapShader rebuild it with the new inset.
		mBitmapShader = null;
		createBitmapShader();
		invalidate();
	}

	public void setBgColor(int mBgColor) {
		if(mBgColor != this.mBgColor){
			this.mBgColor = mBgColor;
			this.mBgColor = this.mBgColor | 0xFF000000;
			mbgPaint.setColor(this.mBgColor);
			invalidate();
		}
	}

	public void setBgWidth(int mBgWidth) {
		this.mBgWidth = mBgWidth;
		mbgPaint.setStrokeWidth(mBgWidth);
		mBitmapShader = null;
		createBitmapShader();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Layout is where the first shader is usually built, because only then is the width known.
		createBitmapShader();
	}

	private void createBitmapShader() {
		/**
		 * 设置BitmpShader
		 */
		if (mBitmapShader == null && !isInEditMode() && mDrawable != null) {
			initShader();
		}
	}

	private void initShader() {
		// A width of 0 means the view has not been laid out. A later onLayout retries through
		// createBitmapShader.
		if(getWidth() == 0) return;
		// The usable area subtracts both rings on each side. For example, width 100, no padding,
		// bgWidth 2 and borderWidth 2 gives 100 − 4 − 4 = 92.
		int width = getWidth() - mBgWidth*2 - mBorderWidth *2 - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - mBgWidth*2 - mBorderWidth *2 - getPaddingTop() - getPaddingBottom();
		// Rings and padding leave no room for the image: nothing to build until a larger layout.
		if(width <= 0 || height <= 0) return;
		Bitmap bitmap = Bitmap.createBitmap(width, height, BitmapUtils.getBitmapConfig(mDrawable));
		Canvas canvas = new Canvas(bitmap);
		mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		mDrawable.draw(canvas);

		mBitmapShader = new BitmapShader(bitmap, mTileMode_X, mTileMode_Y);
		// initShape must run before the ShapeDrawable is constructed, so that mShape is set.
		initShape();
		mShapeDrawable = new ShapeDrawable(mShape);
		mShapeDrawable.getPaint().setShader(mBitmapShader);

		// Set the initial width/height of shape
		int left = mBgWidth + 1 + mBorderWidth + getPaddingLeft();
		int top = mBgWidth + 1 + mBorderWidth +getPaddingTop();
		int right = getWidth() - mBgWidth - mBorderWidth - getPaddingRight();
		int bottom = getHeight() - mBgWidth - mBorderWidth - getPaddingBottom();
		mShapeDrawable.setBounds(left, top, right, bottom);
	}

	protected abstract void initShape();
	
	/**
	 * The tile modes are read only when initShader builds a new shader.
	 */
	public void setTileMode_X(Shader.TileMode tileMode) {
		mTileMode_X = tileMode;
		invalidate();
	}

	public void setTileMode_Y(Shader.TileMode tileMode) {
		mTileMode_Y = tileMode;
		invalidate();
	}

	public void setTileMode_XY(Shader.TileMode tileMode_X, Shader.TileMode tileMode_Y) {
		mTileMode_X = tileMode_X;
		mTileMode_Y = tileMode_Y;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The base class draws only the background. Subclasses add the rings and the shaped image.
		if (getBackground() != null) {
			getBackground().setBounds(0, 0, getWidth(),getHeight());
			getBackground().draw(canvas);
		}
	}
}

/*
 * Draws a two-layer bar inside the padding: the track colour fills the whole area, then the
 * progress colour fills a share of it from the left edge. setProgress stores the value and
 * invalidates the view, so the next onDraw uses it.
 */
package w.calmevo.ifw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import w.calmevo.ifw.R;

/**
 * Msg : 上传图片的进度条
 * The progress is per-mille (0..1000), as ProtocolUploadBitmapHelper reports it. The track is
 * drawn over the whole width and the filled part over progress/1000 of it.
 */
public class PostProgressView extends View {
    private static final int MAX = 1000;

    private int mProgress;
    private Paint mTrackPaint;
    private Paint mProgressPaint;

    public PostProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackPaint.setColor(getResources().getColor(R.color.common_line));
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(getResources().getColor(R.color.common_yellow));
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Padding is subtracted on all four sides, so both rectangles stay inside it.
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, mTrackPaint);
        // Multiplying before dividing keeps integer precision: a width of 300 and progress 250
        // give 300 * 250 / 1000 = 75px of fill.
        int progressRight = left + (right - left) * mProgress / MAX;
        canvas.drawRect(left, top, progressRight, bottom, mProgressPaint);
    }
}

/*
 * EditText for reply or post content that keeps an optional ReplyUserSpan prefix at the start of
 * the text and draws a character counter in the bottom-right corner. The view is its own
 * TextWatcher. onTextChanged records the edit range. afterTextChanged removes every other
 * CharacterStyle, deletes a reply span whose text was partly edited, and re-inserts the prefix
 * when reply mode is on and no span remains. onSelectionChanged moves selection bounds out of span
 * interiors. getContent returns the text without the prefix and refreshes mUserSpan as a side
 * effect.
 */
package w.calmevo.ifw.widget.subject.reply;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.widget.EditText;

import w.calmevo.ifw.R;
import w.calmevo.ifw.span.ReplyUserSpan;

/**
 * 描述：评论，主题发帖内容输入框
 */
public class ReplyContentView extends EditText implements TextWatcher {

    /**
     * Separate paint for the counter, configured once in the constructor so its size and colour
     * stay independent of the EditText's own paint.
     */
    private Paint mPaint = new Paint();

    /**
     * When true, afterTextChanged re-inserts the mUserSpan prefix whenever no ReplyUserSpan is
     * left in the text; set through setReplyUser.
     */
    private boolean mReplyUser;
    private ReplyUserSpan mUserSpan;
    /**
     * Start and length of the most recently changed range, recorded by onTextChanged.
     */
    private int mStart;
    private int mCount;

    public ReplyContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(20f);
        mPaint.setStrokeWidth(1f);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.common_text_color_gray));
        mPaint.setShadowLayer(0.7f, 0.7f, 0.7f, getResources().getColor(R.color.common_text_color_gray));
        // Registering itself means afterTextChanged runs on every edit, including the programmatic
        // inserts made by setReplyUserSpan and by afterTextChanged itself.
        this.addTextChangedListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The counter shows the length of getContent(), so the reply prefix and surrounding
        // whitespace are not counted; the call also refreshes mUserSpan.
        String text = getResources().getString(R.string.text_reply_num, String.valueOf(getContent().length()));
        float textWidth = mPaint.measureText(text);
        float x = getWidth() - getPaddingRight() - textWidth;
        // Ascent is negative, so the baseline falls below the padded content edge. Example: height
        // 200, paddingBottom 40, ascent -30 gives y = 190.
        float y = getHeight() - getPaddingBottom() - getPaint().ascent();
        canvas.drawText(text, x, y, mPaint);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Selections exactly one character wide are left alone; a plain cursor (start equals end)
        // and wider selections are adjusted.
        if (selEnd - selStart != 1) {
            Editable editable = super.getEditableText();
            CharacterStyle[] characterStyles = editable.getSpans(0,
                    editable.length(), CharacterStyle.class);
            int start = selStart;
            int stop = selEnd;
            // keep the selection bounds from landing inside a span
            for (int i = 0; i < characterStyles.length; i++) {
                CharacterStyle characterStyle = characterStyles[i];
                int spanStart = editable.getSpanStart(characterStyle);
                int spanEnd = editable.getSpanEnd(characterStyle);
                // A bound strictly inside a span moves to the nearer edge. Example: span 0..10 has
                // midPos 5, so a cursor at 3 moves to 0, at 7 to 10, and at 5 to 0 because 5 is
                // not greater than midPos.
                int midPos = spanStart + (spanEnd - spanStart) / 2;

                if (start < spanEnd && start > spanStart) {
                    start = start > midPos ? spanEnd : spanStart;
                }

                if (stop < spanEnd && stop > spanStart) {
                    stop = stop > midPos ? spanEnd : spanStart;
                }
            }

            // setSelection fires onSelectionChanged again, but the adjusted bounds already sit on
            // span edges, so the second pass changes nothing and the recursion stops.
            if (start != selStart || stop != selEnd) {
                setSelection(start, stop);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mStart = start;
        mCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only ReplyUserSpan instances survive; any other CharacterStyle, such as styling from
        // pasted text, is removed, and reply spans are checked for partial edits.
        Editable editable = getEditableText();
        CharacterStyle[] characterStyles = editable.getSpans(0, editable.length(), CharacterStyle.class);

        for (int i = 0; i < characterStyles.length; i++) {
            CharacterStyle characterStyle = characterStyles[i];
            if (characterStyle instanceof ReplyUserSpan) {
                ReplyUserSpan replyUserSpan = (ReplyUserSpan) characterStyle;
                checkReplyUserSpan(editable, replyUserSpan, replyUserSpan.getReplyString());
                continue;
            }

            s.removeSpan(characterStyle);
        }

        // If the prefix was deleted, either by the user or by checkReplyUserSpan, a fresh span
        // built from mUserSpan goes in at position 0. That insert triggers afterTextChanged again,
        // which then finds the span and does not insert another.
        if (mReplyUser) {
            ReplyUserSpan[] spans = editable.getSpans(0, editable.length(), ReplyUserSpan.class);
            if (spans.length == 0) {
                editable.insert(0, ReplyUserSpan.buildCommentReplyUserSpannable(mUserSpan));
            }
        }
    }

    /**
     * A reply span is intact only while its covered text is exactly replyUser's length. Any edit
     * inside it changes that length, and then the span and all of its text are deleted. Example: a
     * 6-character replyUser whose span now covers 0..5 loses characters 0..5. A collapsed span
     * (end equal to start) is not touched.
     */
    private void checkReplyUserSpan(Editable s, CharacterStyle replyUserSpan, String replyUser) {
        int start = s.getSpanStart(replyUserSpan);
        int end = s.getSpanEnd(replyUserSpan);
        if (start > -1 && end > start && end - start != replyUser.length()) {
            s.removeSpan(replyUserSpan);
            s.delete(start, end);
        }

    }

    /**
     * Stores the span and, if it is non-null, inserts its prefix text at the start of the current
     * content; passing null only clears the stored span.
     */
    public void setReplyUserSpan(ReplyUserSpan userSpan) {
        mUserSpan = userSpan;
        if (mUserSpan != null) {
            Editable editable = getEditableText();
            editable.insert(0, ReplyUserSpan.buildCommentReplyUserSpannable(userSpan));
        }
    }

    /**
     * Returns the text with the first ReplyUserSpan's range cut out, then trimmed. It also resets
     * mUserSpan to that span, or to null when none is present, so getReplyUserSpan reflects the
     * most recent call.
     */
    public String getContent() {
        Editable editable = getEditableText();
        StringBuffer sb = new StringBuffer(editable.toString());
        ReplyUserSpan[] spans = editable.getSpans(0, this.length(), ReplyUserSpan.class);
        if (spans.length > 0) {
            mUserSpan = spans[0];
            int start = editable.getSpanStart(mUserSpan);
            int end = editable.getSpanEnd(mUserSpan);
            // Bounds check keeps the delete within the buffer when span positions are stale or the
            // span is detached.
            if (start > -1 && end >= start && end <= this.length()) {
                sb.delete(start, end);
            }
        } else {
            mUserSpan = null;
        }
        return sb.toString().trim();
    }

    public ReplyUserSpan getReplyUserSpan() {
        return mUserSpan;
    }

    /**
     * Only sets the flag; it takes effect on the next text change.
     */
    public void setReplyUser(boolean replyUser) {
        mReplyUser = replyUser;
    }
}

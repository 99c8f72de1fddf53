/*
 * TextView used as a list footer: callers show or hide it, optionally replace its text and make it
 * clickable, and clicks are forwarded to a FooterViewAction. It registers with the
 * activity-destroy observer so the action and click listener are dropped on destroy. When not
 * shown, it measures to zero height.
 */
package calmevo.ifw.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.observer.OnActivityDestroyObserver;

public class FooterView extends TextView implements OnActivityDestroyObserver.OnActivityDestroyListener
{
	private FooterViewAction mAction;

	public FooterView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mAction != null)
				{
					mAction.onFooterViewClick();
				}
			}
		});
		// Setting a click listener makes the view clickable, so this resets it until
		// showFooterView passes click as true.
		setClickable(false);
	}

	public void showFooterView(boolean isShow)
	{
		showFooterView(isShow, "");
	}

	public void showFooterView(boolean isShow, String msg)
	{
		showFooterView(isShow, msg, false);
	}

	public void showFooterView(boolean isShow, String msg, boolean click)
	{
		// A null or empty message keeps the current text.
		if (!TextUtils.isEmpty(msg))
		{
			setText(msg);
		}
		setClickable(click);
		setVisibility(isShow ? VISIBLE : GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Width is forced to the given size; height is forced to zero whenever the view or any
		// ancestor is not visible.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), !isShown() ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
				: heightMeasureSpec);
	}

	public boolean isShowFooterView()
	{
		return isShown();
	}

	@Override
	public void onDestroy()
	{
		mAction = null;
		setOnClickListener(null);
	}

	public void setFooterViewAction(FooterViewAction action)
	{
		mAction = action;
	}

	public interface FooterViewAction
	{
		void onFooterViewClick();
	}
}

/*
 * Base row for the settings screen. It is a NoticeView with a transparent background and gray
 * text, and it forwards taps to an overridable onClick. When its activity is destroyed it drops
 * the click listener.
 */
package w.calmevo.ifw.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelrorel.observer.OnActivityDestroyObserver;

import w.calmevo.ifw.R;
import w.calmevo.ifw.view.NoticeView;

/**
 * 描述 : 设置界面 条目父类控件
 */
public class SettingsItemNoticeView extends NoticeView implements OnActivityDestroyObserver.OnActivityDestroyListener {
	public SettingsItemNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBgColor = 0x00000000;
		mTextColor = getResources().getColor(R.color.common_text_color_gray);
		// Registering with this context makes onDestroy run when that activity is destroyed.
		// Subclasses chain onDestroy to close their own dialogs.
		OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsItemNoticeView.this.onClick();
			}
		});
	}

	protected void onClick() {
	}

	@Override
	public void onDestroy() {
		setOnClickListener(null);
	}
}

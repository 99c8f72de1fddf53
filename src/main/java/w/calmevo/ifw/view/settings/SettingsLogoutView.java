/*
 * A plain button, shown only while a user is logged in, that logs out and closes its hosting
 * activity.
 */
package w.calmevo.ifw.view.settings;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.pelrorel.observer.OnActivityDestroyObserver;

import w.calmevo.ifw.utils.UserManager;

public class SettingsLogoutView extends Button implements OnActivityDestroyObserver.OnActivityDestroyListener {
	public SettingsLogoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);
		// Visibility is decided once, at construction, so a later login or logout does not show or
		// hide it.
		setVisibility(UserManager.getIns().isLogin() ? VISIBLE : GONE);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout runs before the activity finishes. The cast below requires an Activity
				// context, or it throws ClassCastException.
				UserManager.getIns().logout(getContext());
				((Activity)getContext()).finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		setOnClickListener(null);
	}
}

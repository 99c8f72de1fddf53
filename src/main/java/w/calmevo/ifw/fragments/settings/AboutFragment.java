/*
 * Static screen that only supplies its layout and has nothing to release when destroyed.
 */
package w.calmevo.ifw.fragments.settings;

import calmevo.ifw.base.fragment.BaseFragment;

import w.calmevo.ifw.R;

public class AboutFragment extends BaseFragment {
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_about;
	}

	@Override
	protected void onDestroyBase() {

	}

}

/*
 * Loading fragment that only supplies the fragment_subject_check layout and has no extra teardown.
 */
package w.calmevo.ifw.fragments;

import calmevo.ifw.base.fragment.BaseLoadingFragment;

import w.calmevo.ifw.R;

public class SubjectCheckFragment extends BaseLoadingFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subject_check;
    }

    @Override
    protected void onDestroyLoading() {

    }
}

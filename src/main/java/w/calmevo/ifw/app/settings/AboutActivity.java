/*
 * Shows the about screen by adding an AboutFragment to the frame layout, with a title formatted
 * from a string resource that takes the app name.
 */
package w.calmevo.ifw.app.settings;

import calmevo.ifw.base.app.BaseFragmentActivity;

import w.calmevo.ifw.R;
import w.calmevo.ifw.fragments.settings.AboutFragment;

public class AboutActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.text_settings_about, getResources().getString(R.string.app_name)));
    }

    @Override
    protected void addFragments() {
        super.addFragments();
        AboutFragment about = new AboutFragment();
        // lazyLoadData is called on the new fragment before the transaction that adds it is
        // committed.
        about.lazyLoadData();
        mFragmentManager.beginTransaction().add(R.id.layout_framelayout, about).commit();
    }

    @Override
    protected void onDestroyBase() {

    }
}

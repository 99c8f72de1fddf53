/*
 * Hosts two paged reply lists, replies to me and replies by me, under a two-tab title strip. Tab
 * texts are added in initView and fragments in addFragments in the same order, so tab index i
 * matches fragment index i, and the TAB_ constants name those indexes. initData opens tab 0, and
 * setSelection moves the strip and starts that fragment's lazy load.
 */
package w.calmevo.ifw.app.user.msg;

import android.view.View;

import calmevo.ifw.base.app.ViewPagerFragmentActivity;
import calmevo.ifw.base.fragment.BaseFragment;
import calmevo.ifw.view.HomePagerTitleStrip;

import w.calmevo.ifw.R;
import w.calmevo.ifw.fragments.user.msg.UserReplyByMeFragment;
import w.calmevo.ifw.fragments.user.msg.UserReplyToMeFragment;

public class UserSubjectMessageActivity extends ViewPagerFragmentActivity implements HomePagerTitleStrip.OnTabItemClickListener {

    public static final int TAB_SUBJECT_REPLY_TO_ME = 0;
    public static final int TAB_SUBJECT_REPLY_BY_ME = 1;

    private HomePagerTitleStrip mTitleStrip;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_subject_reply;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mTitleStrip = (HomePagerTitleStrip) findViewById(R.id.activity_user_subject_reply_strip);
        mTitleStrip.setOnTabItemClickListener(this);
        mTitleStrip.setLineDrawable(null);
        // The order of these two calls sets tab positions 0 and 1, so it must stay in step with
        // the fragment order in addFragments.
        mTitleStrip.setTabItemText(getString(R.string.text_reply_to_me));
        mTitleStrip.setTabItemText(getString(R.string.text_reply_by_me));
        mTitleStrip.onGlobalLayout();
    }

    @Override
    protected void addFragments() {
        super.addFragments();
        UserReplyToMeFragment fragment = new UserReplyToMeFragment();
        addFragment(fragment);

        UserReplyByMeFragment replyByMeFragment = new UserReplyByMeFragment();
        addFragment(replyByMeFragment);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.text_reply_message));

        setCurrentFragment(TAB_SUBJECT_REPLY_TO_ME);
    }

    @Override
    protected void setSelection(int position, boolean showNotify) {
        // Out-of-range positions are ignored, so with two fragments only 0 and 1 act. When
        // showNotify is false nothing happens, even for a valid position.
        if (position >= 0 && position < mFragments.size()) {
            BaseFragment fragment = mFragments.get(position);
            if (fragment != null) {
                if (showNotify) {
                    mTitleStrip.setCurrentPosition(position);
                    fragment.lazyLoadData();
                }
            }
        }
    }

    @Override
    protected void onDestroyPagerActivity() {
        // The listener is detached before onDestroy, so the strip can no longer call back into
        // this activity.
        if (mTitleStrip != null) {
            mTitleStrip.setOnTabItemClickListener(null);
            mTitleStrip.onDestroy();
            mTitleStrip = null;
        }
    }
}

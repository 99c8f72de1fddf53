/*
 * Shows a three-tab pager of UserSubjectFragment lists with a title strip and a notice line that
 * follow the selected page. initView fills the strip with three labels, addFragments adds three
 * fragments in the same order, and setSelection keeps strip, notice and loading in step on page
 * changes. processExtraData opens the tab named by the CURRENT_TAB extra.
 */
package w.calmevo.ifw.app.user;

import android.view.View;
import android.widget.TextView;

import calmevo.ifw.base.app.ViewPagerFragmentActivity;
import calmevo.ifw.base.fragment.BaseFragment;
import calmevo.ifw.view.HomePagerTitleStrip;

import w.calmevo.ifw.R;
import w.calmevo.ifw.fragments.user.UserSubjectFragment;

public class UserSubjectActivity extends ViewPagerFragmentActivity implements HomePagerTitleStrip.OnTabItemClickListener {

    private HomePagerTitleStrip mTitleStrip;
    private TextView mNoticeView;
    /**
     * Intent extra key holding the tab index to open; read in processExtraData with default 0.
     */
    public static final String CURRENT_TAB = "UserSubjectActivity_index";
    //0审核通过,1申请入驻中,2入住失败
    public static final int TAB_CHECKED = 0;
    /**
     * These constants are pager positions, compared against the position in setShowNotice.
     */
    public static final int TAB_CHECK_ING = 1;
    public static final int TAB_CHECK_FAIL = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_subject;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        mTitleStrip = (HomePagerTitleStrip) findViewById(R.id.activity_user_subject_strip);
        mTitleStrip.setOnTabItemClickListener(this);
        // Passing null leaves the strip without a line drawable under the tabs.
        mTitleStrip.setLineDrawable(null);
        mTitleStrip.setTabItemText(getString(R.string.text_user_subject_checked));
        mTitleStrip.setTabItemText(getString(R.string.text_user_subject_checking));
        mTitleStrip.setTabItemText(getString(R.string.text_user_subject_check_fail));
        // 更新一下
        mTitleStrip.onGlobalLayout();
        mNoticeView = (TextView) findViewById(R.id.activity_user_subject_notice);
    }

    @Override
    protected void addFragments() {
        super.addFragments();
        // Pager position follows insertion order, so position 0 gets type "1", position 1 gets "0"
        // and position 2 gets "2".
        UserSubjectFragment fragment = new UserSubjectFragment();
        fragment.setType("1");
        addFragment(fragment);

        fragment = new UserSubjectFragment();
        fragment.setType("0");
        addFragment(fragment);

        fragment = new UserSubjectFragment();
        fragment.setType("2");
        addFragment(fragment);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.text_user_subject));
    }

    @Override
    protected void setSelection(int position, boolean isChange) {
        // Out-of-range positions are ignored; for example position 3 with three fragments does
        // nothing, and with isChange false the strip, notice and data are not refreshed.
        if(position >= 0 && position < mFragments.size()) {
            BaseFragment f = mFragments.get(position);
            if(f != null && isChange) {
                setShowNotice(position);
                mTitleStrip.setCurrentPosition(position);
                f.lazyLoadData();
            }
        }
    }

    private void setShowNotice(int position) {
        // A position outside 0 to 2 leaves the notice text unchanged.
        if(position == TAB_CHECKED)
            mNoticeView.setText(R.string.text_user_subject_notice_1);
        else if(TAB_CHECK_ING == position)
            mNoticeView.setText(R.string.text_user_subject_notice_2);
        else if(TAB_CHECK_FAIL == position)
            mNoticeView.setText(R.string.text_user_subject_notice_3);
    }

    @Override
    protected void processExtraData() {
        super.processExtraData();
        // For example an extra of 2 moves both the pager and the current fragment to the third
        // tab; without the extra the first tab opens.
        int index = getIntent().getIntExtra(CURRENT_TAB, 0);
        setCurrentItem(index);
        setCurrentFragment(index);
    }

    @Override
    protected void onDestroyPagerActivity() {
        // Clears the listener and nulls the strip; the null check makes a repeated call harmless.
        if(mTitleStrip != null) {
            mTitleStrip.setOnTabItemClickListener(null);
            mTitleStrip.onDestroy();
            mTitleStrip = null;
        }
    }
}

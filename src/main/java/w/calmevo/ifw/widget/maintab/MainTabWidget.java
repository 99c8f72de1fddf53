/*
 * Hosts the main screen's bottom tabs and turns taps into actions. Home and user taps go to an
 * OnMainTabSelectedAction set by the caller, which decides which page to show. The publish tap
 * runs a login check and opens the post screen from its callback. The selection highlight is
 * handled separately: setSelectedView marks one child by its position, and mSelectedView remembers
 * it so the previous one can be cleared.
 */
package w.calmevo.ifw.widget.maintab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.utils.SystemUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.module.SubjectModuleUtils;

/**
 * Msg : 主页自定义TAB
 */

public class MainTabWidget extends LinearLayout implements OnActivityDestroyObserver.OnActivityDestroyListener, View.OnClickListener{

    // 首页
    private MainTabView mTabHome;
    // 发布
    private ImageView mTabPublished;
    // 我的
    private MainTabView mTabUser;

    /**
     * Set to the home tab once inflation finishes and replaced by setSelectedView.
     */
    private View mSelectedView;

    private OnMainTabSelectedAction mAction;

    public MainTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initMainTabLayout();
    }

    /**
     * 初始化TAB
     */
    private void initMainTabLayout() {
        mTabHome = (MainTabView)findViewById(R.id.activity_main_tab_home);
        mTabPublished = (ImageView)findViewById(R.id.activity_main_tab_published);
        mTabUser = (MainTabView)findViewById(R.id.activity_main_tab_user);
        // All three children share this widget as their click listener; onClick tells them apart
        // by view id.
        mTabHome.setOnClickListener(this);
        mTabPublished.setOnClickListener(this);
        mTabUser.setOnClickListener(this);

        // 默认选中第一个
        mSelectedView = mTabHome;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_tab_home:
                setCurrentFragment(MainActivity.TAB_HOME);
                break;
            case R.id.activity_main_tab_published:
                // The post screen opens only from inside the Runnable, so whether it opens depends
                // on checkLogin choosing to run it.
                MyApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        SubjectModuleUtils.startSubjectPostActivity(getContext());
                    }
                });
                break;
            case R.id.activity_main_tab_user:
                setCurrentFragment(MainActivity.TAB_USER);
                break;
        }
    }

    /**
     * 设置当前的fragment
     * @param index
     */
    private void setCurrentFragment(int index) {
        // Taps made before setOnMainTabSelectedAction, or after onDestroy clears mAction, do
        // nothing.
        if(mAction != null) {
            mAction.setCurrentFragment(index);
        }
    }

    /**
     * 根据索引来设置TAB的选中状态
     * @param index
     */
    public void setSelectedView(int index) {
        // index is a child position in this layout, not a tab constant, so it must match the child
        // order of the inflated XML. An out-of-range index makes getChildAt return null and leaves
        // the selection unchanged.
        View selectedView = getChildAt(index);
        if(selectedView != null) {
            // 取消原来视图的选中状态
            if(!selectedView.equals(mSelectedView)) {
                // Choosing the current view again skips the deselect and simply sets it selected
                // once more.
                if(mSelectedView != null) {
                    mSelectedView.setSelected(false);
                }
            }
            mSelectedView = selectedView;
            mSelectedView.setSelected(true);
        }
    }

    public void setOnMainTabSelectedAction(OnMainTabSelectedAction action) {
        mAction = action;
    }

    @Override
    public void onDestroy() {
        mAction = null;
        SystemUtils.releaseClick(mTabHome);
        SystemUtils.releaseClick(mTabPublished);
        SystemUtils.releaseClick(mTabUser);
        mTabHome = null;
        mTabPublished = null;
        mTabUser = null;
        mSelectedView = null;
    }

    public interface OnMainTabSelectedAction {
        void setCurrentFragment(int index);
    }
}

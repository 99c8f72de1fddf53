/*
 * A base activity whose final onCreate fixes the setup order: config, layout, toolbar, fragments,
 * views, snackbar host, data, then intent handling. Subclasses fill in the empty hooks for each
 * step. Title, navigation and menu handling are routed to CustomToolbar, and finish and the start
 * methods add slide transitions. Both onSaveInstanceState overrides are empty, so no state is
 * saved. The final onDestroy runs the subclass hook, then releases the snackbar, loading dialog
 * and toolbar, and empties the fragment manager's mAdded field by reflection.
 */
package calmevo.ifw.base.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.pelrorel.observer.OnActivityResultObserver;
import com.pelrorel.utils.MyHandler;
import com.pelrorel.utils.SystemUtils;
import com.pelrorel.utils.ToastUtils;

import calmevo.ifw.actionbar.CustomToolbar;
import calmevo.ifw.base.R;
import calmevo.ifw.base.dlg.DlgLoading;

import java.lang.reflect.Field;

public abstract class BaseFragmentActivity extends AppCompatActivity implements View.OnClickListener,
        Toolbar.OnMenuItemClickListener {

    protected Activity mContext;
    protected Handler mHandler;
    protected Snackbar mSnackBar;
    protected View mSnackBarView;
    protected CustomToolbar mToolbar;
    protected DlgLoading mDlgLoading;
    protected FragmentManager mFragmentManager;
    /**
     * Currently selected page index; -1 means none has been selected yet.
     */
    protected int mIndex;

    @CallSuper
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because later steps use mContext, mHandler and mFragmentManager.
        initConfig();
        setContentView(getLayoutId());
        // Comes after setContentView because the toolbar is looked up in the inflated layout.
        initToolbar();
        addFragments();
        initView(getWindow().getDecorView());
        initSnackBar();
        initData();
        // Runs last so processExtraData sees the views and data already set up.
        checkIntent();
    }

    protected void initConfig() {
        mHandler = new MyHandler(Looper.myLooper());
        mContext = this;
        mIndex = -1;
        mFragmentManager = getSupportFragmentManager();
    }

    /**
     * 1、根层的snackbar,会依附在根布局
     * 2、defView作内容的snackbar,会依附在defView上
     */
    protected int getSnackBarById() {
        // 0 means the snackbar attaches to the window's decor view; a positive layout id inflates
        // a separate host view.
        return 0;
    }

    protected abstract int getLayoutId();

    protected void initToolbar() {
        // Null when the layout has no R.id.layout_toolbar; every toolbar helper below checks for
        // null.
        mToolbar = (CustomToolbar) findViewById(R.id.layout_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // This overload also wires the navigation click to onNavigationOnClickListener, which
            // finishes by default.
            setNavigationIcon(R.mipmap.calmevo_ifw_back_gray);
            // Activity.setTitleColor calls onTitleChanged, which pushes the title and colour to
            // the toolbar.
            setTitleColor(getResources().getColor(R.color.common_yellow));
            // Menu clicks from the toolbar action views arrive at onMenuItemClick below.
            mToolbar.setOnMenuItemClickListener(this);
        }
    }

    /**
     * toolbar以及menuitem设置点击事件
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false by default; subclasses override it to handle menu items.
        return false;
    }

    protected void onNavigationOnClickListener() {
        finish();
    }

    protected void addFragments() {

    }

    protected void initView(View rootView) {

    }

    protected void initSnackBar() {
        int id = getSnackBarById();
        if (id > 0) {
            mSnackBarView = SystemUtils.inflateView(mContext, id);
        } else {
            mSnackBarView = getWindow().getDecorView();
        }
    }

    protected void initData() {

    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
            mToolbar.setTitleTextColor(color);
        }
    }

    public void setNavigationIcon(int id) {
        setNavigationIcon(getResources().getDrawable(id));
    }

    public void setNavigationIcon(Drawable drawable) {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(drawable);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigationOnClickListener();
                }
            });
        }
    }

    public void setToolBarBackground(int id) {
        if (mToolbar != null) {
            mToolbar.setBackgroundResource(id);
            // A custom background also removes the bottom line drawn by CustomToolbar.
            mToolbar.setLineDrawable(null);
        }
    }

    protected void setSelection(int pre, boolean isSelect) {
    }

    public void setCurrentFragment(int index) {
        // On the first call mIndex is -1, so index 0 gives setSelection(-1, false) and then
        // setSelection(0, true); setSelection overrides must accept -1. Repeating the same index
        // only calls setSelection(index, true).
        if (mIndex != index) {
            setSelection(mIndex, false);
        }
        mIndex = index;
        setSelection(mIndex, true);
    }

    @CallSuper
    @Override
    public final void finish() {
        // Final, so every exit plays the push_none/right_out transition.
        super.finish();
        overridePendingTransition(R.anim.push_none, R.anim.right_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.push_none);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.right_in, R.anim.push_none);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the shared OnActivityResultObserver, together with this
        // activity.
        OnActivityResultObserver.getInst().onActivityResult(mContext, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {

    }

    public void showDlgLoading(String content) {
        // Any earlier dialog is dismissed first, so at most one loading dialog is shown at a time.
        dismissDlgLoading();
        mDlgLoading = new DlgLoading(this);
        mDlgLoading.setContent(content);
        mDlgLoading.show();
    }

    public void dismissDlgLoading() {
        if (mDlgLoading != null) {
            mDlgLoading.dismiss();
            mDlgLoading = null;
        }
    }

    public void showToast(String toast) {
        ToastUtils.showShortToast(this, toast);
    }

    public void showToast(String text, String doText, View.OnClickListener l) {
        showToast(text, doText, l, Snackbar.LENGTH_LONG);
    }

    public void showToast(final String text, String doText, View.OnClickListener l, int duration) {
        // Created once, on mSnackBarView with the first text; later calls reuse it and update the
        // text, duration and action. initSnackBar must have run before this.
        if (mSnackBar == null) {
            mSnackBar = Snackbar.make(mSnackBarView, text, Snackbar.LENGTH_LONG);
        }
        mSnackBar.setText(text);
        mSnackBar.setDuration(duration);
        mSnackBar.setAction(doText, l);
        mSnackBar.setCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
            }

            @Override
            public void onShown(Snackbar snackbar) {
                super.onShown(snackbar);
            }
        });
        mSnackBar.show();
    }

    private void dismissSnackBar() {
        if (mSnackBar != null) {
            mSnackBar.dismiss();
        }
    }

    @CallSuper
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // processExtraData sees the new intent; afterwards the intent is set to null, so getIntent
        // returns null and checkIntent skips processExtraData.
        this.setIntent(intent);
        checkIntent();
        this.setIntent(null);
    }

    private void checkIntent() {
        if (getIntent() != null) {
            processExtraData();
        }
    }

    protected void processExtraData() {

    }

    @CallSuper
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mToolbar != null) {
            // The toolbar builds an action view for each item; returning true lets the menu be
            // shown.
            mToolbar.onCreateOptionsMenu(menu);
        }
        return true;
    }

    @CallSuper
    @Override
    protected void onResume() {
        super.onResume();
        // JPushInterface.onResume and onPause are paired with the activity lifecycle.
        JPushInterface.onResume(mContext);
    }

    @CallSuper
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(mContext);
    }

    /**
     * 不保存状态
     */
    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    /**
     * 不保存状态
     */
    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Subclass cleanup; it runs after super.onDestroy but before the base class releases its
     * fields.
     */
    protected abstract void onDestroyBase();

    @CallSuper
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        onDestroyBase();
        if (mSnackBar != null) {
            mSnackBar.dismiss();
            // Clearing the action and callback drops the listeners the snackbar holds.
            mSnackBar.setAction("", null);
            mSnackBar.setCallback(null);
            mSnackBar = null;
        }
        dismissDlgLoading();
        if (mToolbar != null) {
            mToolbar.setOnMenuItemClickListener(null);
            mToolbar.onDestroy();
            mToolbar = null;
        }
        // Reads the fragment manager's mAdded field by reflection and calls clear on it. Any
        // exception, such as the field not being found, is ignored.
        try {
            Field field = mFragmentManager.getClass().getDeclaredField("mAdded");
            field.setAccessible(true);
            Object added = field.get(mFragmentManager);
            if (added != null) {
                added.getClass().getMethod("clear").invoke(added);
            }
        } catch (Exception e) {
        }
        mFragmentManager = null;
        mContext = null;
    }
}

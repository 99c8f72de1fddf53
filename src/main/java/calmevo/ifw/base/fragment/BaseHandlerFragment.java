/*
 * Gives fragments a main-looper Handler for delayed work and clears that handler's queue on
 * destroy, before handing the rest of teardown to the subclass hook.
 */
package calmevo.ifw.base.fragment;

import android.os.Handler;
import android.os.Looper;

import com.pelrorel.utils.HandlerUtils;
import com.pelrorel.utils.MyHandler;

/**
 * Fragment with a main-thread Handler whose pending runnables are dropped when the fragment is
 * destroyed, so delayed work never runs on a dead fragment.
 */
public abstract class BaseHandlerFragment extends BaseFragment {

    /** Handler on the main looper */
    protected Handler mHandler = new MyHandler(Looper.getMainLooper());

    /**
     * Runs r on the main thread after delayMillis, unless the fragment is destroyed first.
     */
    protected void postDelayed(Runnable r, long delayMillis) {
        // Posting through mHandler, rather than through a view or another handler, is what lets
        // onDestroyBase drop the runnable.
        HandlerUtils.postDelayed(mHandler, r, delayMillis);
    }

    /**
     * Final, so the pending runnables are always removed; they are removed before subclasses
     * release their own resources.
     */
    @Override
    protected final void onDestroyBase() {
        HandlerUtils.removeCallbacksAndMessages(mHandler);
        // Runs after the queue is cleared, so nothing posted with postDelayed can run while a
        // subclass frees what it uses.
        onDestroyHandlerFragment();
    }

    /**
     * 子类根据需求释放相关的资源
     */
    protected abstract void onDestroyHandlerFragment();
}

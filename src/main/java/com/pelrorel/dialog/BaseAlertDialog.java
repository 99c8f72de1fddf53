/*
 * Abstract AlertDialog base whose final onCreate inflates the subclass's layout, sets it as the
 * content view and then passes the root view to initViews. Both constructors store the context and
 * create a MyHandler bound to this dialog, and handleMessage is an empty hook that subclasses may
 * override.
 */
package com.pelrorel.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelrorel.utils.MyHandler;

public abstract class BaseAlertDialog extends AlertDialog {
    protected Context mContext;
    protected Handler mHandler;
    public BaseAlertDialog(Context context) {
        super(context, THEME_TRADITIONAL);
        mContext = context;
        mHandler = new MyHandler(this);
    }
    
    protected void handleMessage(Message msg) {
        
    }
    
    public BaseAlertDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mHandler = new MyHandler(this);
    }

    protected abstract int getLayoutRes();
    protected abstract void initViews(View content);

    /**
     * Final so subclasses cannot reorder it: initViews always runs after setContentView, so views
     * found from the root are already in the dialog.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the layout's root gets no parent layout params at
        // inflation.
        View content = getLayoutInflater().inflate(getLayoutRes(), null);
        setContentView(content);
        initViews(content);
    }
    
    /**
     * Static and null-tolerant, so callers can pass a dialog field that may never have been
     * created.
     */
    protected static final void releaseDialog(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

/*
 * A loading dialog whose layout comes from getLayoutRes and whose message is applied in initViews.
 * Text set before the views exist is held in mContent until initViews runs; after that, setContent
 * writes straight to the TextView. The static getInstance and dismissDlgLoading pair keeps at most
 * one shared instance in mDlgLoading, releasing the old one before a new one is made.
 */
package calmevo.ifw.base.dlg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.dialog.BaseAlertDialog;

import calmevo.ifw.base.R;

/**
 * 通用显示加载Dialog
 */
public class DlgLoading extends BaseAlertDialog {

    /**
     * 多个地方通用，Dialog实例对象
     */
    private static DlgLoading mDlgLoading;
    /**
     * 文字显示区域控件
     */
    private TextView mContentTv;

    /**
     * 文字信息
     */
    private String mContent;

    public DlgLoading(Context context) {
        // With an empty message, initViews leaves the layout's own text in place.
        this(context,"");
    }

    /**
     * 构造函数{@link #DlgLoading(Context,String,boolean)}
     */
    public DlgLoading(Context context, String content) {
        this(context,content,false);
    }

    /**
     * 构造函数
     * @param context 全局上下文对象
     * @param content 显示的信息
     * @param cancel 对话框是否可以被Touch和退出
     */
    public DlgLoading(Context context, String content, boolean cancel) {
        super(context);
        mContent = content;
        // The shorter constructors pass false, so by default the dialog cannot be cancelled by
        // back or by touching outside.
        setCancelable(cancel);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dlg_loading;
    }

    @Override
    protected void initViews(View rootView) {
        mContentTv = (TextView) rootView.findViewById(R.id.dlg_loading_content);
        if(!TextUtils.isEmpty(mContent)){
            mContentTv.setText(mContent);
        }
    }

    //--------------------------------------------------------------------------------

    /**
     * 更新正在加载的文字信息
     * @param content 加载的文字信息
     * @return 返回对话框对象，方便链式调用
     */
    public DlgLoading setContent(String content){
        // mContentTv is null before initViews and again after dismiss, so in those cases the text
        // is kept for the next initViews instead.
        if(mContentTv != null){
            mContentTv.setText(content);
        }else{
            mContent = content;
        }
        return this;
    }

    /**
     * 更新正在加载的文字信息
     * @param resId 加载的文字信息
     * @return 返回对话框对象，方便链式调用
     */
    public DlgLoading setContent(int resId){
        return setContent(mContext.getString(resId));
    }

    /**
     * 获得一个新的通用Dialog实例
     * @param context 全局上下文
     * @return Dialog对象
     */
    public static DlgLoading getInstance(Context context) {
        dismissDlgLoading();
        mDlgLoading = new DlgLoading(context);
        return mDlgLoading;
    }

    /**
     * 检查是否有Loading框，有则close（dismiss）掉
     */
    public static void dismissDlgLoading(){
        releaseDialog(mDlgLoading);
        mDlgLoading = null;
    }

    @Override
    public void dismiss(){
        super.dismiss();
        mContentTv = null;
    }
}

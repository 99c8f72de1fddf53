package calmevo.ifw.base.fragment;

import calmevo.ifw.base.dlg.DlgLoading;

/**
 * 可以加载Dialog的Fragment基类
 */
public abstract class BaseDlgFragment extends BaseHandlerFragment{

    /**
     * 通用加载框
     */
    protected DlgLoading mDlgLoading;

    /**
     * 显示加载框(默认文本信息)，子类可根据不同的需求选择不显示{@link #showDlgLoading(String)}
     * @see #closeDlgLoading()
     */
    protected void showDlgLoading(){
        showDlgLoading("");
    }

    /**
     * 显示加载框，内容为content，子类可根据不同需求显示{@link #showDlgLoading(String, boolean)}
     * @param content 显示对话框的文本信息
     * @see #showDlgLoading(String)
     * @see #closeDlgLoading()
     */
    public void showDlgLoading(String content){
        showDlgLoading(content,false);
    }

    /**
     * 显示加载框，内容为content，是否可取消由cancel决定，子类可根据不同需求显示
     * @param content 显示对话框的文本信息
     * @param cancel 对话框是否可以被Touch和退出
     * @see #closeDlgLoading()
     * @see #showDlgLoading(String)
     * @see #showDlgLoading(String, boolean)
     */
    protected void showDlgLoading(String content,boolean cancel){
        // Only one dialog per fragment is kept. While one is tracked, later calls are ignored,
        // including their content and cancel arguments.
        if(mDlgLoading == null){
            mDlgLoading = new DlgLoading(mContext,content,cancel);
            mDlgLoading.show();
        }
    }

    /**
     * 关闭Loading对话框{@link DlgLoading#dismiss()}
     */
    public void closeDlgLoading(){
        if(mDlgLoading != null){
            mDlgLoading.dismiss();
            // Clearing the field lets the next showDlgLoading create a fresh dialog.
            mDlgLoading = null;
        }
    }

    /**
     * 最终Override销毁，做一些必须的销毁{@link BaseDlgFragment#closeDlgLoading()}
     */
    @Override
    protected final void onDestroyHandlerFragment(){
        // This method is final so the dialog is always closed. The close happens before subclasses
        // release their own resources.
        closeDlgLoading();// 关闭加载框
        onDestroyDlg();//释放相关资源
    }

    /**
     * 子类根据需求释放相关的资源
     */
    protected abstract void onDestroyDlg();

}

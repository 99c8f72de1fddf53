/*
 * Keeps a view's selected state equal to whether the logged-in user has collected one subject, and
 * turns clicks on that view into collect or cancel requests. setCollectionStatus must run first,
 * since it sets the subject id that every request and event check uses. It also chooses between
 * showing a given flag and asking the server through ProtocolSubjectCollectStatus. The collect and
 * cancel callbacks only show a toast. Selection otherwise changes only through a status query, a
 * login change or onSubjectCollectionChange from SubjectCollectionObservers. On activity destroy
 * it releases the view's click handling, drops the view and unregisters from both observers.
 */
package w.calmevo.ifw.view.collection;

import android.content.Context;
import android.view.View;

import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.utils.SystemUtils;

import calmevo.ifw.base.app.BaseFragmentActivity;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import w.calmevo.ifw.R;
import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.dlg.DlgNotice;
import w.calmevo.ifw.network.protocol.subject.collect.ProtocolSubjectCollectAction;
import w.calmevo.ifw.network.protocol.subject.collect.ProtocolSubjectCollectStatus;
import w.calmevo.ifw.observers.SubjectCollectionObservers;
import w.calmevo.ifw.utils.SymbolUtils;
import w.calmevo.ifw.utils.UserManager;

public class CollectionUtils implements UserManager.UserStatusObserver , SubjectCollectionObservers.OnSubjectCollection ,
        OnActivityDestroyObserver.OnActivityDestroyListener , View.OnClickListener{
    /**
     * Selected means collected. Set by the constructor and set to null by onDestroy.
     */
    private View mView;
    /**
     * Null until setCollectionStatus runs. Until then subjectId.equals(null) is false, so no
     * collection event matches.
     */
    private String mSubjectId;

    public CollectionUtils(Context context , View view){
        mView = view;
        SubjectCollectionObservers.getInst().addOnSubjectCollection(this);
        // Ties this helper's cleanup to the destroy of the activity behind context.
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context,this);
    }

    /**
     * When canRegisterLogin is true, attention is ignored, and the state comes from the login
     * state and the server. When it is false, attention is shown as given, with no click handling
     * and no login observer.
     */
    public void setCollectionStatus(String subjectId , boolean attention ,boolean canRegisterLogin){
        this.mSubjectId = subjectId;
        if(canRegisterLogin){
            mView.setOnClickListener(this);
            UserManager.getIns().addUserStatusObserver(this);
            // Called with the current login state so the view is filled in at once, not only on
            // the next login change.
            login(UserManager.getIns().isLogin());
        } else if(mView != null) {
            mView.setSelected(attention);
        }
    }

    @Override
    public void login(boolean isLogin) {
        if(isLogin){
            getCollectStatus();
        } else {
            mView.setSelected(false);
        }
    }

    private void getCollectStatus(){
        // Success shows the server's answer and failure shows not collected, so an error never
        // leaves a stale selected state.
        new ProtocolSubjectCollectStatus(mView.getContext(), mSubjectId, new OnRequestAction<Boolean>(){

            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, Boolean result) {
                super.onRequestSuccess(requestBean, result);
                mView.setSelected(result);
            }

            @Override
            protected void onRequestFail(int code, String msg) {
                super.onRequestFail(code, msg);
                mView.setSelected(false);
            }
        }).postRequest();
    }

    private void collect(){
        // The success toast shows the server message followed by a symbol from SymbolUtils. The
        // view is not selected here.
        new ProtocolSubjectCollectAction(mView.getContext(), mSubjectId , ProtocolSubjectCollectAction.COLLECTION, new OnRequestAction<Boolean>() {

            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, Boolean result) {
                super.onRequestSuccess(requestBean, result);
                ((BaseFragmentActivity) mView.getContext()).showToast(requestBean.msg + SymbolUtils.getInst().getSymbol(1));
            }
        }).postRequest();
    }

    private void collectCancel(){
        // Same request as collect but with COLLECTION_CANCEL. The toast uses a different
        // SymbolUtils symbol.
        new ProtocolSubjectCollectAction(mView.getContext(), mSubjectId , ProtocolSubjectCollectAction.COLLECTION_CANCEL, new OnRequestAction<Boolean>(){

            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, Boolean result) {
                super.onRequestSuccess(requestBean, result);
                ((BaseFragmentActivity) mView.getContext()).showToast(requestBean.msg + SymbolUtils.getInst().getSymbol(4));
            }
        }).postRequest();
    }

    @Override
    public void onSubjectCollectionChange(String subjectId, boolean collection) {
        // Events for other subjects are ignored, so many helpers can share the one observer list.
        if(subjectId.equals(mSubjectId)){
            mView.setSelected(collection);
        }
    }

    @Override
    public void onClick(View v) {
        // The action is chosen when the Runnable runs. A selected view leads to a confirmation
        // before canceling, and an unselected one collects straight away.
        MyApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                if(mView.isSelected()){
                    showNotice();
                } else {
                    collect();
                }
            }
        });
    }

    /**
     * Protected, so a subclass can replace the confirmation. Only the sure button gets a listener
     * here.
     */
    protected void showNotice(){
        DlgNotice.getInstance(mView.getContext())
                .setNotice(mView.getResources().getString(R.string.dlg_collection_msg))
                .setSureText(mView.getResources().getString(R.string.dlg_sure))
                .setCancelText(mView.getResources().getString(R.string.dlg_cancel))
                .setSureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collectCancel();
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        // Runs before mView is set to null, because releaseClick needs the view.
        SystemUtils.releaseClick(mView);
        this.mView = null;
        UserManager.getIns().removeUserStatusObserver(this);
        SubjectCollectionObservers.getInst().removeOnSubjectCollection(this);
    }
}

/*
 * Reuses the subject card list for the user's saved (collected) subjects and adds a delete action
 * to each card. The collection holder hides the header's share icon and puts a delete icon in the
 * header. Tapping it opens a confirm dialog; confirming posts a cancel-collection request, and on
 * success the server message and row position go to OnUserCollectionAction. releaseAdapter
 * dismisses any open dialog and drops the listener.
 */
package w.calmevo.ifw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrorel.reclyer.BaseHolder;

import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.dlg.DlgNotice;
import w.calmevo.ifw.network.protocol.subject.collect.ProtocolSubjectCollectAction;

/**
 * View types and the item layout come from SubjectListAdapter; only the holder is swapped.
 */
public class UserCollectionAdapter extends SubjectListAdapter {
    private OnUserCollectionAction mAction;

    public void setOnUserCollectionAction(OnUserCollectionAction action) {
        mAction = action;
    }

    @Override
    protected BaseHolder<SubjectItemBean> getBaseHolder(View itemView, int viewType) {
        return new CollectionHolder(itemView, this);
    }

    protected class CollectionHolder extends SubjectListItemHolder {

        /**
         * The share icon is hidden once per holder, which is enough because holders are never
         * shared with the parent adapter.
         */
        protected CollectionHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            //隐藏分享icon
            userItemLayout.hideShareIcon();
        }

        @Override
        public void setEntityData(final SubjectItemBean subjectItemBean, final int position) {
            // The parent bind runs first, so this header action is set on top of the standard
            // card.
            super.setEntityData(subjectItemBean, position);
            // Uses the delete icon as the header action, and the listener captures this bind's
            // subject id and position.
            userItemLayout.setSubjectAction(R.mipmap.calmevo_ifw_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNotice(subjectItemBean.subjectId, position);
                }
            });
        }

        protected void showNotice(final String subjectId, final int position) {
            // Builds the dialog from string resources: the collection message, then sure and
            // cancel labels. Only the sure button gets a listener here, and it starts the cancel
            // request.
            DlgNotice.getInstance(getContext()).setNotice(getContext().getResources().getString(R.string.dlg_collection_msg)).setSureText(getContext().getResources().getString(R.string.dlg_sure)).setCancelText(getContext().getResources().getString(R.string.dlg_cancel))
                    .setSureClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            collectCancel(subjectId, position);
                        }
                    }).show();
        }

        /**
         * 取消收藏
         *
         * @param subjectId
         */
        private void collectCancel(String subjectId,final int position) {
            // COLLECTION_CANCEL asks the server to remove the subject from the collection.
            ProtocolSubjectCollectAction protocolSubjectCollectAction = new ProtocolSubjectCollectAction(getContext(), subjectId, ProtocolSubjectCollectAction.COLLECTION_CANCEL, new OnRequestAction<Boolean>() {
                @Override
                protected void onRequestSuccess(EntityRequestBean requestBean, Boolean result) {
                    super.onRequestSuccess(requestBean, result);
                    if (mAction != null) {
                        // Passes the server's message and the position captured at bind time, so
                        // the listener can remove that row and show the message.
                        mAction.onDelItem(requestBean.msg,position);
                    }
                }
            });
            // Sends the request that was built above.
            protocolSubjectCollectAction.postRequest();
        }
    }

    public interface OnUserCollectionAction {
        /**
         * 删除之后的回调
         *
         * @param msg
         */
        void onDelItem(String msg, int position);
    }

    @Override
    public void releaseAdapter() {
        super.releaseAdapter();
        // Closes any confirm dialog that is still open, so its sure button can no longer start a
        // request once the adapter is released.
        DlgNotice.dismissDlgNotice();
        mAction = null;
    }
}

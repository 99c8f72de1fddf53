/*
 * Shows replies made to the user, reusing the paging of UserReplyByMeFragment with a different
 * request type. It also embeds a ReplyFragment so the user can answer a listed comment. Tapping an
 * item's action hands that comment to the ReplyFragment, which is created in initData and must
 * exist before any tap arrives.
 */
package w.calmevo.ifw.fragments.user.msg;

import android.support.v4.app.FragmentTransaction;

import com.pelrorel.reclyer.CustomRecyclerView;
import com.pelrorel.utils.DisplayUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.adapter.UserReplyCommentAdapter;
import w.calmevo.ifw.bean.SubjectCommentBean;
import w.calmevo.ifw.fragments.subject.reply.ReplyFragment;
import w.calmevo.ifw.network.protocol.subject.comment.ProtocolCommentUser;

public class UserReplyToMeFragment extends UserReplyByMeFragment implements UserReplyCommentAdapter.OnUserReplyCommentAction {

    public ReplyFragment mReplyFragment;

    public UserReplyToMeFragment() {
        // Runs after the parent's field initializer, so the requests and the adapter use the
        // reply-to-me type.
        mType = ProtocolCommentUser.TYPE_REPLY_TO_ME;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_reply_to_me;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.fragment_user_reply_to_me;
    }

    @Override
    protected void initData() {
        super.initData();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        mReplyFragment = new ReplyFragment();
        mReplyFragment.setReplyUser(true);
        mReplyFragment.setOnReplySuccessActon(new ReplyFragment.OnReplySuccessActon() {
            @Override
            public void onReplySuccess(SubjectCommentBean bean) {
            }
        });
        // The reply fragment goes into the same container that also serves as the loading view.
        ft.add(R.id.fragment_user_reply_to_me, mReplyFragment);
        ft.commit();
    }

    @Override
    protected void setUserReplyCommentAdapter(UserReplyCommentAdapter adapter) {
        // Routes the adapter's action clicks to onActionClick.
        adapter.setOnUserReplyCommentAction(this);
    }

    @Override
    protected void addHeaderOrFooterViews(CustomRecyclerView recyclerView) {
        super.addHeaderOrFooterViews(recyclerView);
        // Reserves 65dp of bottom padding, converted to pixels for this screen.
        recyclerView.setPadding(0, 0, 0, DisplayUtils.dip2px(mContext, 65.0f));
    }

    @Override
    public void onActionClick(SubjectCommentBean bean) {
        mReplyFragment.setSubjectId(bean.subjectId);
        mReplyFragment.setFollowId(bean.commentId, bean.userName);
    }
}

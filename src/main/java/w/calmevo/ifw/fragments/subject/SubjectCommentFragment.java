/*
 * Comment screen for one subject. The constructor creates the detail fragment and registers this
 * class as its listener. The caller sets the subject id, the detail bean and the first comments
 * before the views are built. initView adds a ReplyFragment, and postRequest shows the preloaded
 * comments with no request, puts the detail fragment in the list header, and turns on paging when
 * exactly ten comments were preloaded. getNextData fetches pages of ten using the list size as the
 * offset. Reply clicks from the detail header and from the adapter both go to
 * ReplyFragment.setFollowId.
 */
package w.calmevo.ifw.fragments.subject;

import android.view.View;
import android.widget.FrameLayout;

import com.pelrorel.reclyer.BaseRecycleViewAdapter;
import com.pelrorel.reclyer.CustomRecyclerView;
import com.pelrorel.utils.DisplayUtils;
import com.pelrorel.utils.SystemUtils;

import calmevo.ifw.base.fragment.BaseRecycleFragment;
import calmevo.ifw.drawable.LineSpaceDrawable;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.adapter.SubjectCommentAdapter;
import w.calmevo.ifw.bean.SubjectCommentBean;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.fragments.subject.reply.ReplyFragment;
import w.calmevo.ifw.network.protocol.subject.comment.ProtocolCommentList;

public class SubjectCommentFragment extends BaseRecycleFragment<SubjectCommentBean>
		implements SubjectCommentAdapter.OnSubjectCommentReplyAction, SubjectDetailFragment.OnSubjectDetailAction {

	private ReplyFragment mReplyFragment;
	private String mSubjectId;
	private SubjectDetailFragment mDetailFragment;
	private SubjectItemBean mDetailBean;

	public SubjectCommentFragment() {
		super();
		// Created in the constructor so it exists before any view, ready for postRequest to
		// attach.
		mDetailFragment = new SubjectDetailFragment();
		mDetailFragment.setOnSubjectDetailAction(this);
	}

	public void setSubjectDetailBean(SubjectItemBean detailBean) {
		mDetailBean = detailBean;
	}

	public void addSubjectCommentBeans(List<SubjectCommentBean> beans) {
		// No adapter notify happens here; beans added before postRequest are shown by its
		// notifyDataSetChanged.
		mBeans.addAll(beans);
	}

	public void addSubjectCommentBean(SubjectCommentBean bean) {
		if (mBeans.isEmpty()) {
			mBeans.add(bean);
			mAdapter.notifyDataSetChanged();
		} else {
			// getNextData uses mBeans.size() as its offset. A size that is not a multiple of 10
			// means the last page came back partial, so the new comment is appended. At a multiple
			// of 10, for example 20, more pages may exist, so paging is turned on instead, because
			// a local append would shift that offset.
			if (mBeans.size() % 10 != 0) {
				mBeans.add(bean);
				mAdapter.notifyDataSetChanged();
			} else {
				addOnScrollListener(true);
			}
		}
	}

	public void setSubjectId(String subjectId) {
		mSubjectId = subjectId;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_subject_detail;
	}

	@Override
	protected int getLoadingViewId() {
		return R.id.fragment_subject_detail;
	}

	@Override
	protected BaseRecycleViewAdapter<SubjectCommentBean> getAdapter() {
		SubjectCommentAdapter subjectCommentAdapter = new SubjectCommentAdapter();
		subjectCommentAdapter.setOnSubjectCommentReplyAction(this);
		return subjectCommentAdapter;
	}

	@Override
	protected void addHeaderOrFooterViews(CustomRecyclerView customRecyclerView) {
		super.addHeaderOrFooterViews(customRecyclerView);
		FrameLayout frameLayout = (FrameLayout) SystemUtils.inflateView(
				mContext, R.layout.layout_framelayout);
		customRecyclerView.addHeaderView(frameLayout);
		// Leaves 65dp of padding below the last list row.
		mCustomRecyclerView.setPadding(0, 0, 0,
				DisplayUtils.dip2px(mContext, 65f));
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		mReplyFragment = new ReplyFragment();
		// The id is copied here, so setSubjectId must be called before initView.
		mReplyFragment.setSubjectId(mSubjectId);
		mReplyFragment
				.setOnReplySuccessActon(new ReplyFragment.OnReplySuccessActon() {
					@Override
					public void onReplySuccess(SubjectCommentBean commentBean) {
						addSubjectCommentBean(commentBean);
					}
				});
		getChildFragmentManager().beginTransaction()
				.add(R.id.fragment_subject_detail, mReplyFragment).commit();
	}

	@Override
	protected void getNextData() {
		// The offset is the current count and the page size is 10. With 20 comments loaded, the
		// request starts at 20.
		ProtocolCommentList protocolCommentList = new ProtocolCommentList(
				mContext, mSubjectId, "", mBeans.size(), 10,
				new OnRequestAction<List<SubjectCommentBean>>() {
					@Override
					protected void onRequestSuccess(
							EntityRequestBean entityRequestBean,
							List<SubjectCommentBean> data) {
						super.onRequestSuccess(entityRequestBean, data);
						mBeans.addAll(data);
						mAdapter.notifyDataSetChanged();
						// The flag is true when fewer than 10 rows come back, which means no
						// further page follows.
						removeOnScrollListener(10 != data.size());
					}

					@Override
					protected void onRequestFinish() {
						super.onRequestFinish();
						// The footer is hidden when the request finishes.
						showFooterView(false);
					}
				});
		protocolCommentList.postRequest();
	}

	@Override
	public void onReplyComment(String followCommentId, String followUserName) {
		if (mReplyFragment != null) {
			mReplyFragment.setFollowId(followCommentId, followUserName);
		}
	}

	@Override
	protected void postRequest() {
		super.postRequest();
		// No network load happens here; the list is built from the beans given before.
		hideLoadingLayout();
		mCustomRecyclerView.setDividerHeight(7.5f);
		mCustomRecyclerView.setHorizontalDrawable(new LineSpaceDrawable());
		mAdapter.notifyDataSetChanged();
		// Paging is turned on only when exactly 10 comments were preloaded. With 7, no more pages
		// are fetched.
		addOnScrollListener(10 == mBeans.size());
		// The bean is handed over before the fragment is added into the header frame inflated in
		// addHeaderOrFooterViews.
		mDetailFragment.setSubjectDetailBean(mDetailBean);
		getChildFragmentManager().beginTransaction()
				.add(R.id.layout_framelayout, mDetailFragment).commit();
	}

	@Override
	protected void releaseBaseListFragment() {
		mSubjectId = null;
		if (mDetailFragment != null) {
			mDetailFragment.setOnSubjectDetailAction(null);
			mDetailFragment = null;
		}
		if (mReplyFragment != null) {
			mReplyFragment.setOnReplySuccessActon(null);
			mReplyFragment = null;
		}
		mDetailBean = null;
	}

}

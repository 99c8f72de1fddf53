/*
 * Renders the top block of a subject: user header, content text, images and an info row.
 * setSubjectDetailBean stores the bean and then calls the inherited lazyLoadData. postRequest
 * binds every view from that bean, so the bean must be non-null and initView must already have
 * run. A click on the info row asks the listener to start a reply with empty ids. onDestroyBase
 * empties the child layouts and drops every reference.
 */
package w.calmevo.ifw.fragments.subject;

import android.view.View;

import com.pelrorel.utils.SystemUtils;

import calmevo.ifw.base.fragment.BaseFragment;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.view.subject.SubjectContentView;
import w.calmevo.ifw.widget.subject.SubjectDetailHeaderLayout;
import w.calmevo.ifw.widget.subject.SubjectDetailImageLayout;
import w.calmevo.ifw.widget.subject.SubjectInfoLayout;

public class SubjectDetailFragment extends BaseFragment {
	private SubjectItemBean mSubjectDetailBean;
	private SubjectDetailHeaderLayout mDetailHeaderLayout;
	private SubjectContentView mSubjectContentView;
	private SubjectDetailImageLayout mSubjectImageLayout;
	private SubjectInfoLayout mSubjectInfoLayout;
	private OnSubjectDetailAction mOnSubjectDetailAction;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_subject_detail_header;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		// Each of the four widgets is found by id in the header layout and bound later in
		// postRequest.
		mDetailHeaderLayout = (SubjectDetailHeaderLayout) rootView
				.findViewById(R.id.activity_subject_detail_header_user);
		mSubjectContentView = (SubjectContentView) rootView
				.findViewById(R.id.layout_subject_content);
		mSubjectImageLayout = (SubjectDetailImageLayout) rootView
				.findViewById(R.id.layout_subject_detail_header_img);
		mSubjectInfoLayout = (SubjectInfoLayout) rootView
				.findViewById(R.id.layout_subject_list_item_info);
	}

	@Override
	protected void postRequest() {
		super.postRequest();
		mDetailHeaderLayout.setUserInfoBean(this, mSubjectDetailBean, false);
		// Dereferences the bean, so postRequest must not run before setSubjectDetailBean supplies
		// one.
		mSubjectContentView.setText(mSubjectDetailBean.content);
		mSubjectImageLayout.setSubjectItemBean(mSubjectDetailBean);
		mSubjectInfoLayout.setSubjectItemBean(mSubjectDetailBean,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnSubjectDetailAction != null) {
							// Empty strings name no comment, so the reply targets the subject
							// itself.
							mOnSubjectDetailAction.onReplyComment("", "");
						}
					}
				});
	}

	public void setSubjectDetailBean(SubjectItemBean subjectDetailBean) {
		mSubjectDetailBean = subjectDetailBean;
		// The bean is stored before lazyLoadData so it is in place for postRequest.
		lazyLoadData();
	}

	public void setOnSubjectDetailAction(OnSubjectDetailAction action) {
		mOnSubjectDetailAction = action;
	}

	public interface OnSubjectDetailAction {
		public void onReplyComment(String commentId, String replyUserName);
	}

	@Override
	protected void onDestroyBase() {
		// The listener is cleared first, so a late click cannot reach a released host.
		mOnSubjectDetailAction = null;
		SystemUtils.removeAllViews(mDetailHeaderLayout);
		mDetailHeaderLayout = null;
		mSubjectContentView = null;
		SystemUtils.removeAllViews(mSubjectInfoLayout);
		mSubjectInfoLayout = null;
		SystemUtils.removeAllViews(mSubjectImageLayout);
		mSubjectImageLayout = null;
		// Dropped last, after the widgets that were bound from it have been emptied.
		mSubjectDetailBean = null;
	}
}

/*
 * Builds one composite request for the subject detail screen from two child requests for the same
 * aid: the subject detail and its latest comments. parseResult checks which child produced each
 * result and stores it in the matching field of a single SubjectDetailDataBean, which buildBean
 * creates.
 */
package w.calmevo.ifw.network.protocol.data;

import android.content.Context;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolCompositeBase;
import calmevo.ifw.network.request.ProtocolSingle;

import java.util.List;

import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.bean.data.SubjectDetailDataBean;
import w.calmevo.ifw.network.protocol.subject.ProtocolSubjectDetail;
import w.calmevo.ifw.network.protocol.subject.comment.ProtocolCommentList;

/**
 * 初始化详情页数据
 */
public class ProtocolSubjectDetailData extends ProtocolCompositeBase<SubjectDetailDataBean> {

	public ProtocolSubjectDetailData(Context context, String aid,
									 OnRequestAction<SubjectDetailDataBean> action) {
		super(context, action);
		// Both children get the aid passed to this composite and a null action of their own.
		ProtocolSubjectDetail protoDetail = new ProtocolSubjectDetail(context,
				aid, null);
		// 获取最新的十条评论数据
		ProtocolCommentList protoComment = new ProtocolCommentList(context,
				aid, "", 0, 10, null);
		addProtocols(protoDetail, protoComment);
	}

	@Override
	protected void parseResult(SubjectDetailDataBean bean,
			ProtocolSingle protocol, Object result) {
		if (protocol instanceof ProtocolSubjectDetail) {
			bean.subjectDetailBean = (SubjectItemBean) result;
		} else if (protocol instanceof ProtocolCommentList) {
			// addAll appends to commentBeanList, so the bean from buildBean must already hold a
			// non-null list there; the result is cast to a raw List.
			bean.commentBeanList.addAll((List) result);
		}
	}

	@Override
	protected SubjectDetailDataBean buildBean() {
		return new SubjectDetailDataBean();
	}
}

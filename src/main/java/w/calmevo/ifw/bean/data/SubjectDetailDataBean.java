/*
 * Holds one post's detail item together with its reply list; the reply list starts as an empty
 * list rather than null.
 */
package w.calmevo.ifw.bean.data;

import java.util.ArrayList;
import java.util.List;

import w.calmevo.ifw.bean.SubjectCommentBean;
import w.calmevo.ifw.bean.SubjectItemBean;

/**
 * 帖子详情
 */
public class SubjectDetailDataBean {

    public SubjectItemBean subjectDetailBean;

    /**
     * 回复消息列表
     */
    public List<SubjectCommentBean> commentBeanList = new ArrayList<SubjectCommentBean>();

}

/*
 * Holds one comment on a subject, bound from JSON through JSONField names. The text content is
 * stored as parsed span text, not as the raw string.
 */
package w.calmevo.ifw.bean;

import com.alibaba.fastjson.annotation.JSONField;

import w.calmevo.ifw.adapter.FollowInfo;
import w.calmevo.ifw.span.SpanUtils;

public class SubjectCommentBean {
    @JSONField(name = "id")
    public String commentId;
    @JSONField(name = "ref_article_id")
    public String subjectId;
    @JSONField(name = "comment_type")
    public String type;
    @JSONField(name = "uid")
    public String userId;
    @JSONField(name = "au_icon")
    public String userIcon;
    @JSONField(name = "au_name")
    public String userName;
    @JSONField(name = "is_del")
    public int isDel;
    public CharSequence content;
    public long createTime;
    @JSONField(name = "up_count")
    public int praiseCount;
    public int dislikeCount;
    @JSONField(name = "follow_info")
    public FollowInfo followInfo;

    /**
     * These are the values expected in type, which binds to the comment_type JSON field.
     */
    public static final String TYPE_REPLY_SUBJECT = "0";
    public static final String TYPE_REPLY_User = "1";

    /**
     * Stores the result of SpanUtils.parseText2Span, so content holds the parsed span rather than
     * the input text.
     */
    public void setContent(String content) {
        this.content = SpanUtils.parseText2Span(content);
    }
}

/*
 * Holds one reply target ("follow") record parsed from JSON by fastjson, keyed by the follow_*
 * names. The raw follow_content text is kept private, and its display form is stored in content,
 * built through SpanUtils whenever the text is set.
 */
package w.calmevo.ifw.adapter;

import com.alibaba.fastjson.annotation.JSONField;

import w.calmevo.ifw.span.SpanUtils;

public class FollowInfo {
    @JSONField(name = "follow_id")
    public String followId;
    @JSONField(name = "follow_content")
    private String followContent;
    /**
     * Has no JSON mapping; it is only filled by setFollowContent, so it stays null until that
     * setter runs.
     */
    public CharSequence content;
    @JSONField(name = "follow_uid")
    public String followUid;
    @JSONField(name = "follow_name")
    public String followName;
    @JSONField(name = "follow_del")
    public int isDel;

    /**
     * Stores the raw text and rebuilds the spanned content from it, so the two fields always
     * change together.
     */
    public void setFollowContent(String followContent) {
        this.followContent=followContent;
        this.content=SpanUtils.parseText2Span(followContent);
    }

    @Override
    public String toString() {
        StringBuilder builder=new StringBuilder();
        builder.append("followId").append(":").append(followId).append("\n");
        builder.append("followContent").append(":").append(followContent).append("\n");
        builder.append("followUid").append(":").append(followUid).append("\n");
        builder.append("followName").append(":").append(followName).append("\n");
        builder.append("content").append(":").append(content).append("\n");
        return builder.toString();
    }
}

/*
 * Describes one subject post with its counts, author info, timestamps and image list, bound from
 * JSON through JSONField names or plain field names. Text content goes through setContent, which
 * turns the raw string into span text. toString writes every field as a name:value line.
 */
package w.calmevo.ifw.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import w.calmevo.ifw.span.SpanUtils;

public class SubjectItemBean{
    @JSONField(name = "id")
    public String subjectId;
    @JSONField(name = "cat_id")
    public String catId;
    public String uid;
    public CharSequence content;
    @JSONField(name = "comment_count")
    public int replyCount;
    @JSONField(name = "up_count")
    public int upCount;
    @JSONField(name = "down_count")
    public int downCount;
    /**
     * The nested user_info object binds as a UserInfoBean.
     */
    @JSONField(name = "user_info")
    public UserInfoBean userInfoBean;
    @JSONField(name = "create_time")
    public long createTime;
    @JSONField(name = "update_time")
    public long updateTime;
    @JSONField(name = "release_time")
    public long releaseTime;

    /**
     * Assigns the span parsed by SpanUtils, so content is a CharSequence rather than the plain
     * input string.
     */
    public void setContent(String content) {
        this.content = SpanUtils.parseText2Span(content);
    }

    public String shareUrl = "http://www.baidu.com";

    /**
     * The image array binds to a list of strings.
     */
    @JSONField(name = "image")
    public List<String> bitmaps;
    @JSONField(name = "is_recommend")
    public int isRecommend;
    /**
     * sort, state, reason, like and disLike have no JSONField annotation, so they bind by field
     * name.
     */
    public int sort;
    public int state;
    public String reason;
    public int like;
    public int disLike;


    @Override
    public String toString() {
        // Each field goes on its own name:value line. Null references print as "null", and content
        // prints its characters.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("subjectId").append(":").append(subjectId).append("\n");
        stringBuilder.append("catId").append(":").append(catId).append("\n");
        stringBuilder.append("uid").append(":").append(uid).append("\n");
        stringBuilder.append("content").append(":").append(content).append("\n");
        stringBuilder.append("replyCount").append(":").append(replyCount).append("\n");
        stringBuilder.append("upCount").append(":").append(upCount).append("\n");
        stringBuilder.append("downCount").append(":").append(downCount).append("\n");
        // userInfoBean is written through its own toString, which adds several lines of its own.
        stringBuilder.append("userInfoBean").append(":").append(userInfoBean).append("\n");
        stringBuilder.append("createTime").append(":").append(createTime).append("\n");
        stringBuilder.append("updateTime").append(":").append(updateTime).append("\n");
        stringBuilder.append("releaseTime").append(":").append(releaseTime).append("\n");
        stringBuilder.append("shareUrl").append(":").append(shareUrl).append("\n");
        stringBuilder.append("bitmaps").append(":").append(bitmaps).append("\n");
        stringBuilder.append("isRecommend").append(":").append(isRecommend).append("\n");
        stringBuilder.append("sort").append(":").append(sort).append("\n");
        stringBuilder.append("state").append(":").append(state).append("\n");
        stringBuilder.append("reason").append(":").append(reason).append("\n");
        stringBuilder.append("like").append(":").append(like).append("\n");
        stringBuilder.append("disLike").append(":").append(disLike).append("\n");

        return stringBuilder.toString();
    }
}

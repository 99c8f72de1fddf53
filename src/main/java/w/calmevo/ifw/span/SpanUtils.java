/*
 * Turns plain text with embedded JSON tags into styled, clickable text, and prepends reply or
 * comment prefixes to comment text. parseText2Span walks the text from left to right, copies plain
 * runs and replaces each brace-delimited JSON object with a UrlSpan, SubjectSpan or UserSpan built
 * from its fields. The two parseTo methods leave the text untouched unless the follow info has a
 * non-empty followId.
 */
package w.calmevo.ifw.span;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.R;
import w.calmevo.ifw.adapter.FollowInfo;
import w.calmevo.ifw.adapter.SubjectCommentAdapter;
import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.bean.SubjectCommentBean;

public class SpanUtils {
    private static final String TYPE = "type";
    private static final String TYPE_URL = "url";
    private static final String TYPE_URL_TITLE = "url_title";
    private static final String TYPE_USER = "user";
    private static final String TYPE_USER_NAME = "user_name";
    private static final String TYPE_USER_ID = "user_id";
    private static final String TYPE_SUBJECT = "subject";
    private static final String TYPE_SUBJECT_TITLE = "subject_title";
    private static final String TYPE_SUBJECT_ID = "subject_id";
    private static final String TYPE_ACTION = "action";

    /**
     * Example: "hi {"type":"user","user_id":"7","user_name":"Ann"} ok" yields "hi ", the built
     * user span text and " ok".
     */
    public static CharSequence parseText2Span(CharSequence sText) {
        StringBuilder sb = new StringBuilder(sText);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int tempEnd = 0;
        int length = sb.length();
        while (true) {
            // tempEnd marks how much of the input has already been copied or consumed.
            int end = sb.indexOf(BRACKET_RIGHT, tempEnd);
            if (end != -1) {
                String midContent = sb.substring(tempEnd, end);
                // The last "{" before the first "}" is taken, so nested braces only yield the
                // innermost object.
                int start = midContent.lastIndexOf(BRACKET_LEFT);
                if (start != -1) {
                    start += tempEnd;
                    // end now points just past the closing brace, so both substrings below include
                    // it.
                    end++;
                    String allTags = sb.substring(start, end);
                    builder.append(sb.substring(tempEnd, start));
                    try {
                        JSONObject jsonObject = new JSONObject(allTags);
                        String type = jsonObject.getString(TYPE);
                        // A type that matches no case, including "action", appends nothing, so the
                        // tag silently disappears from the output.
                        switch (type) {
                            case TYPE_URL: {
                                String url = jsonObject.getString(TYPE_URL);
                                // An empty url drops the tag without output, and the same holds
                                // for the subject and user cases below.
                                if (!TextUtils.isEmpty(url)) {
                                    final UrlSpan urlSpan = new UrlSpan();
                                    urlSpan.setUrl(url);
                                    // getString throws when the title key is missing, which sends
                                    // control to the catch and keeps the raw tag.
                                    urlSpan.setTitle(jsonObject.getString(TYPE_URL_TITLE));
                                    builder.append(UrlSpan.buildUrlSpannable(urlSpan));
                                }
                            }
                            break;
                            case TYPE_SUBJECT: {
                                String subject_id = jsonObject.getString(TYPE_SUBJECT_ID);
                                if (!TextUtils.isEmpty(subject_id)) {
                                    final SubjectSpan subjectSpan = new SubjectSpan();
                                    subjectSpan.setSubjectId(subject_id);
                                    subjectSpan.setSubjectTitle(jsonObject.getString(TYPE_SUBJECT_TITLE));
                                    builder.append(SubjectSpan.buildSubjectSpannable(subjectSpan));
                                }
                            }
                            break;
                            case TYPE_USER: {
                                String user_id = jsonObject.getString(TYPE_USER_ID);
                                if (!TextUtils.isEmpty(user_id)) {
                                    final UserSpan userSpan = new UserSpan();
                                    userSpan.setUserId(user_id);
                                    userSpan.setUserName(jsonObject.getString(TYPE_USER_NAME));
                                    builder.append(UserSpan.buildUserSpannable(userSpan));
                                }
                            }
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        builder.append(sb.substring(start, end));
                    }
                    tempEnd = end;
                } else {
                    // A "}" with no "{" since tempEnd is copied as plain text: "a}b" yields "a}",
                    // then "b" at the end.
                    builder.append(sb.substring(tempEnd, end + 1));
                    tempEnd = end + 1;
                }
            } else {
                builder.append(sb.substring(tempEnd, length));
                break;
            }
        }
        return builder;
    }

    private static final String BRACKET_LEFT = "{";
    private static final String BRACKET_RIGHT = "}";

    /**
     * Without a followId, the original text object is returned unchanged; otherwise a
     * CommentReplySpan for the followed user comes first, followed by the text.
     */
    public static CharSequence parseToReplyUser(CharSequence text,
                                                FollowInfo commentInfo,
                                                SubjectCommentAdapter.OnSubjectCommentReplyAction action) {
        CharSequence sequence = text;
        if (commentInfo != null && !TextUtils.isEmpty(commentInfo.followId)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            sequence = builder;
            CommentReplySpan replySpan = new CommentReplySpan();
            replySpan.setUserId(commentInfo.followUid);
            replySpan.setUserName(commentInfo.followName);
            replySpan.setCommentId(commentInfo.followId);
            replySpan.setOnSubjectCommentReplyAction(action);
            builder.append(CommentReplySpan.buildCommentReplySpannable(replySpan));
            builder.append(text);
        }
        return sequence;
    }

    /**
     * bean must be non-null; its type picks the prefix, which is drawn in light blue before the
     * text when followId is non-empty.
     */
    public static CharSequence parseToSpan(CharSequence text, SubjectCommentBean bean) {
        CharSequence sequence = text;
        FollowInfo commentInfo = bean.followInfo;
        if (commentInfo != null && !TextUtils.isEmpty(commentInfo.followId)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            sequence = builder;
            UserCommentSpan userCommentSpan = new UserCommentSpan(MyApplication.mApplication.getResources()
                    .getColor(R.color.common_blue_light));
            builder.append(UserCommentSpan.buildUserCommentSpannable(bean.type, userCommentSpan));
            builder.append(text);
        }
        return sequence;
    }
}

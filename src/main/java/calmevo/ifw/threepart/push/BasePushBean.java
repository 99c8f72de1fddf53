/*
 * Holds one push message as parsed from a JSON payload and carries it between Android components
 * as a Parcelable. JSON parsing fills the fields, and the receiver id arrives under the key uid.
 * The fields are written to a Parcel and read back in one fixed order. The Parcel constructor and
 * writeToParcel must list the same fields with the same types in the same sequence, or every later
 * field is read from the wrong place.
 */
package calmevo.ifw.threepart.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class BasePushBean implements Parcelable {
    /**
     * Values compared against the action field. The ones in MyReceiver's per-user group are shown
     * and stored only for the matching user. ACTION_MSG and ACTION_SUBJECT_DEL are not in that
     * group.
     */
    public static final String ACTION_ATTENTION_USER = "action_attention_user";
    /**
     * 系统消息
     */
    public static final String ACTION_MSG = "action_msg";
    /**
     * 评论了你的话题
     */
    public static final String ACTION_SUBJECT_COMMENT = "action_subject_comment";
    /**
     * 回复了你的话题
     */
    public static final String ACTION_SUBJECT_REPLY = "action_subject_reply";
    /**
     * 话题审核失败
     */
    public static final String ACTION_SUBJECT_CHECK_FAIL = "action_subject_check_fail";
    /**
     * 话题审核成功
     */
    public static final String ACTION_SUBJECT_CHECK_SUCCESS = "action_subject_check_success";
    /**
     * 评论的回复被删除
     */
    public static final String ACTION_SUBJECT_COMMENT_DEL = "action_subject_comment_del";
    /**
     * 删除话题
     */
    public static final String ACTION_SUBJECT_DEL = "action_subject_del";
    public static final String ACTION_ANY_ONE = "action_any_one";
    /**
     * MyReceiver fills this from the push service's message id after parsing, replacing any id in
     * the JSON. It is also the stored row id and the id reported when a notification is opened.
     */
    public String   id;
    /**
     * 标题
     */
    public String   title;
    /**
     * 跑马灯标题
     */
    public String   ticker;
    /**
     * 消息跳转的action
     */
    public String   action;
    /**
     * 是否可以点击
     */
    public int      click;

    /**
     * 此消息是接收者id
     */
    @JSONField(name = "uid")
    public String userId;
    /**
     * 跳转的json
     */
    public String   results;
    /**
     * 是否已经读过这条push
     */
    public int read;
    /**
     * 接收此消息的时间
     */
    public long time;
    public BasePushBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, title, ticker, action, click, userId,
     * results, read, time.
     */
    protected BasePushBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        ticker = in.readString();
        action = in.readString();
        click = in.readInt();
        userId = in.readString();
        results = in.readString();
        read = in.readInt();
        time = in.readLong();
    }

    public static final Creator<BasePushBean> CREATOR = new Creator<BasePushBean>() {
        @Override
        public BasePushBean createFromParcel(Parcel in) {
            return new BasePushBean(in);
        }

        @Override
        public BasePushBean[] newArray(int size) {
            return new BasePushBean[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(ticker);
        dest.writeString(action);
        dest.writeInt(click);
        dest.writeString(userId);
        dest.writeString(results);
        dest.writeInt(read);
        dest.writeLong(time);
    }
}

/*
 * String keys for HTTP request parameters, kept in one place so every protocol names its fields
 * the same way.
 */
package w.calmevo.ifw.network;

public class HttpConstants {

    /**
     * Key for the access token parameter.
     */
    public static final String ACTION_KEY_TOKEN = "access_token";
    /**更新用户头像key*/
    public static final String ACTION_KEY_USER_ICON = "user_icon";
    /**更新用户昵称key*/
    public static final String ACTION_KEY_NICK_NAME = "nick_name";
    /**更新用户签名key*/
    public static final String ACTION_KEY_SIGNATURE = "signature";
    /**openId*/
    public static final String ACTION_KEY_OPEN_ID = "open_id";

    /**
     * Generic type key, separate from the share image and link keys that follow.
     */
    public static final String ACTION_KEY_TYPE = "type";
    /**分享图片链接*/
    public static final String ACTION_KEY_IMAGE = "image";
    /**分享链接*/
    public static final String ACTION_KEY_LINK = "link";
    /**获取主题评论数据排序*/
    public static final String ACTION_KEY_SORT = "sort";

    /**
     * Keys for the aid, uid and content parameters.
     */
    public static final String ACTION_KEY_AID = "aid";

    public static final String ACTION_KEY_UID = "uid";

    public static final String ACTION_KEY_CONTENT = "content";
    /**回复时被回复评论的id*/
    public static final String ACTION_KEY_COMMENT_ID = "comment_id";

    public static final String ACTION_KEY_FOLLOW_ID = "follow_id";
    /**被关注者的uid*/
    public static final String ACTION_KEY_FOLLOW_UID = "follow_uid";

    /**
     * Key for the reason_type parameter.
     */
    public static final String ACTION_KEY_REASON_TYPE = "reason_type";
}

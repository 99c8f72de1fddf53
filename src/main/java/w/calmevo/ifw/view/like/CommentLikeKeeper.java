/*
 * Keeps, for each user and comment, whether the comment was liked or disliked, as one int in the
 * private "COMMENT_LIKE" SharedPreferences file. Each method builds the same commentId_userId key,
 * so the value written by writeStatus is what readStatus, hasLike and hasDisLike see, and another
 * user id reads separate entries.
 */
package w.calmevo.ifw.view.like;

import android.content.Context;
import android.content.SharedPreferences;

import w.calmevo.ifw.utils.UserManager;

/**
 * 对评论的赞处理状态保存
 */

public class CommentLikeKeeper {

    private static final String FILE_NAME = "COMMENT_LIKE";

    /**
     * 赞
     */
    public static  final int TYPE_LIKE = 1;
    /**
     * 什么都不是
     */
    public static final int TYPE_NONE = 0;
    /**
     * 踩
     */
    public static final int TYPE_DISLIKE = -11;



    /**
     * 判断是否针对此评论的赞
     */
    public static final boolean hasLike(Context context, String commentId) {
        // The key is the comment id, "_" and the user id,
        // e.g. comment "42" and user 7 give "42_7".
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(commentId + "_" + UserManager.getIns().getUserId(), TYPE_NONE) == TYPE_LIKE;
    }


    /**
     * 判断是否针对此评论的踩
     */
    public static final boolean hasDisLike(Context context, String commentId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A key never written reads as TYPE_NONE (0), so an unknown comment is neither liked nor
        // disliked; only a stored -11 gives true.
        return sharedPreferences.getInt(commentId + "_" + UserManager.getIns().getUserId(), TYPE_NONE) == TYPE_DISLIKE;
    }


    /**
     * 写入状态
     */
    public static final void writeStatus(Context context, String commentId, int status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so a readStatus right after this sees the new status.
        sharedPreferences.edit().putInt(commentId + "_" + UserManager.getIns().getUserId(), status).apply();
    }



    /**
     * 读取状态
     */
    public static final int readStatus(Context context, String commentId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(commentId + "_" + UserManager.getIns().getUserId(), TYPE_NONE);
    }




}

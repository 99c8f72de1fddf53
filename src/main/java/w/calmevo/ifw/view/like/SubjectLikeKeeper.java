/*
 * Keeps, for each user and subject, the like state as an int in the private "SUBJECT_LIKE"
 * SharedPreferences file, apart from the comment states, with the same values: TYPE_LIKE 1,
 * TYPE_NONE 0 and TYPE_DISLIKE -11. All four methods use the key subjectId_userId, e.g. subject
 * "9" and user 3 give "9_3".
 */
package w.calmevo.ifw.view.like;

import android.content.Context;
import android.content.SharedPreferences;

import w.calmevo.ifw.utils.UserManager;

/**
 * 对专题的赞处理状态保存
 */

public class SubjectLikeKeeper {

    private static final String FILE_NAME = "SUBJECT_LIKE";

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
     * 判断是否针对此专题的赞
     */
    public static final boolean hasLike(Context context, String subjectId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key yields TYPE_NONE, so only a stored 1 counts as liked.
        return sharedPreferences.getInt(subjectId + "_" + UserManager.getIns().getUserId(), TYPE_NONE) == TYPE_LIKE;
    }


    /**
     * 判断是否针对此专题的踩
     */
    public static final boolean hasDisLike(Context context, String subjectId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(subjectId + "_" + UserManager.getIns().getUserId(), TYPE_NONE) == TYPE_DISLIKE;
    }


    /**
     * 写入状态
     */
    public static final void writeStatus(Context context, String subjectId, int status) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Any int is stored as given; readStatus returns it unchanged, while hasLike and
        // hasDisLike treat values other than 1 and -11 as neither.
        sharedPreferences.edit().putInt(subjectId + "_" + UserManager.getIns().getUserId(), status).apply();
    }



    /**
     * 读取状态
     */
    public static final int readStatus(Context context, String subjectId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(subjectId + "_" + UserManager.getIns().getUserId(), TYPE_NONE);
    }





}

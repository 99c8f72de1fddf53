package com.pelrorel.utils;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

/*标识符相关工具类：获取资源drawable，layout等id信息*/
public class IdentifierUtils {
    /**
     * 用于查找R类的包名，为空时使用应用包名
     */
    private static String mPackageName;

    /**
     * 手动设置R类所在的包名，与应用包名不一样时需要手动设置
     *
     * @param packageName 包名
     */
    public static void setPackageName(String packageName) {
        // Affects only the reflection lookups of R fields. getIdentifier always uses
        // context.getPackageName.
        mPackageName = packageName;
    }

    /*获取包名资源的id,其中type有drawable、layout等*/

    /**
     * @param context 上下文
     * @param name    资源名称
     * @param type    类型
     * @return 资源id
     */
    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 for an empty name, an unknown name or a failed lookup. 0 is never a valid
        // resource id.
        int id = 0;
        if (!TextUtils.isEmpty(name)) {
            try {
                id = context.getResources().getIdentifier(name, type,
                        context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * @param context 上下文
     * @param name    名称
     * @return anim资源id
     */
    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    /**
     * @param context 上下文
     * @param name    名称
     * @return arrays资源id
     */
    public static int getArraysId(Context context, String name) {
        // The resource type is "array", not "arrays".
        return getIdentifier(context, name, "array");
    }

    /**
     * @param context 上下文
     * @param name    名称
     * @return dimen资源id
     */
    public static int getDimenId(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    /**
     * @param context 上下文
     * @param name    名称
     * @return drawable资源id
     */
    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * @param context 上下文
     * @param name    名称
     * @return color资源id
     */
    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    /**
     * @param context 上下文
     * @param name    名称
     * @return id资源id
     */
    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * @param context 上下文
     * @param name    名称
     * @return layout资源id
     */
    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * @param context 上下文
     * @param name    名称
     * @return style资源id
     */
    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * @param context 上下文
     * @param name    名称
     * @return styleable资源id
     */
    public static int getStyleableId(Context context, String name) {
        return getIdentifier(context, name, "styleable");
    }

    /**
     * @param context 上下文
     * @param name    名称
     * @return XML资源id
     */
    public static int getXmlId(Context context, String name) {
        return getIdentifier(context, name, "xml");
    }


    /**
     * @param context   上下文
     * @param name      名称
     * @param className R下的类名，如styleable
     * @return 资源字段的值，找不到时为null
     */
    private static Object getResourceId(Context context, String name, String className) {
        /*获取包名*/
        if (TextUtils.isEmpty(mPackageName)) {
            // The first call with no package set stores the app's package, so setPackageName must
            // come before any call that needs a different one.
            mPackageName = context.getPackageName();
        }

        /*通过字符串拼接“包名.R$”+className（如：styleable）来定义R下的类*/
        String rClassName = mPackageName + ".R$" + className;

        try {
            Class<?> rClass = Class.forName(rClassName);
            Field[] fields = rClass.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                if (fieldName.equals(name)) {
                    // The fields are static, so the argument to get is ignored.
                    return field.get(rClass);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param context 上下文
     * @param name    名称 得到styleable资源ID
     */
    public static int getStyleable(Context context, String name) {
        // Unboxing throws NullPointerException when the field is not found, while
        // getStyleableArray returns null instead.
        return (Integer) getResourceId(context, name, "styleable");
    }

    /**
     * 获取Int数组
     *
     * @param context 上下文
     * @param name    名称
     * @return styleable数组
     */
    public static int[] getStyleableArray(Context context, String name) {
        // Styleable arrays are what obtainStyledAttributes takes. The int fields from getStyleable
        // are indexes into such arrays.
        return (int[]) getResourceId(context, name, "styleable");
    }
}

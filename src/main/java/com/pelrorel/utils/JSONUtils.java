/*
 * Wraps fastjson parsing so that failures are logged instead of thrown and replaced by a fresh
 * object or an empty list; serialisation is passed straight through.
 */
package com.pelrorel.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson的封装。解析结果不会为null：空文本或解析失败时返回新建的对象或空列表。
 */
public class JSONUtils {

    /**
     * An empty or bad text gives a new instance of the class (null only if it has no public
     * no-arg constructor).
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        T t = null;
        try {
            t = JSON.parseObject(text, clazz);
        } catch (Exception e) {
            Logger.e(e);
        }
        // Covers both a thrown parse error and a parse that returned null, as it does for empty
        // text.
        if (t == null) {
            try {
                t = clazz.newInstance();
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return t;
    }

    /**
     * An empty or bad text gives an empty list.
     */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        List<T> list = null;
        try {
            list = JSON.parseArray(text, clazz);
        } catch (Exception e) {
            Logger.e(e);
        }
        // Same rule as parseObject: a thrown error or a null result both end as a new empty list.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public static String toJSONString(Object object) {
        // Not wrapped, so any exception from serialisation reaches the caller.
        return JSON.toJSONString(object);
    }
}

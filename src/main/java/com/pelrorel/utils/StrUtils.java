/*
 * Small string normalisers: one maps null and the literal text "null" to an empty string, the
 * other upper-cases only the first character.
 */
package com.pelrorel.utils;

import android.text.TextUtils;

public class StrUtils {

    /**
     * Turns null and the text "null" (what optString gives for a JSON null) into "".
     */
    public static String changeNullStr(String str) {
        if (str == null || "null".equals(str)) {
            return "";
        }
        return str;
    }

    /**
     * Upper-cases the first character, e.g. "samsung" gives "Samsung". Null and "" are returned
     * as they are.
     */
    public static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Only the first char changes, so "iPhone" becomes "IPhone" and the rest keeps its case.
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }
}

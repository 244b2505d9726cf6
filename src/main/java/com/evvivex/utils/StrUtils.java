package com.evvivex.utils;

/**
 * 字符串工具类
 */
public class StrUtils {

    /**
     * True for null or for text that is empty once trimmed.
     */
    public static boolean isNull(Object obj) {
        // This holds for any object whose toString is blank, not only for strings.
        return obj == null || obj.toString().trim().isEmpty();
    }

    /**
     * "" for null, else the trimmed text.
     */
    public static String trimStr(Object obj) {
        return obj == null ? "" : obj.toString().trim();
    }

    public static void append(StringBuilder builder, String... strs) {
        for (String str : strs) {
            // A null entry appends the text "null".
            builder.append(str);
        }
    }
}

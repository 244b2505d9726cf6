/*
 * Static string helpers for expressions; most delegate to one String method, so a null text throws
 * NullPointerException. nul tests for null only, rep replaces the entire text, num turns a value
 * into a BigDecimal with eight decimal places, and join concatenates without a separator.
 */
package com.evvivex.jexl.list;

import com.evvivex.logger.Ulog;
import com.evvivex.utils.StrUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class StringUtil {

    /**
     * Objects.isNull is true for null only; an empty string gives false.
     */
    public static boolean nul(Object str) {
        Ulog.debug("进入====================================");
        return Objects.isNull(str);
    }


    public static String trim(String text) {
        return text.trim();
    }


    /**
     * end is exclusive: sub("abcdef", 1, 3) gives "bc"; indexes out of range throw
     * StringIndexOutOfBoundsException.
     */
    public static String sub(String text, int start, int end) {
        return text.substring(start, end);
    }


    public static boolean sw(String text, String start) {
        return text.startsWith(start);
    }


    public static boolean ew(String text, String end) {
        return text.endsWith(end);
    }


    /**
     * Returns -1 when at does not occur.
     */
    public static int idx(String text, String at) {
        return text.indexOf(at);
    }


    public static int lidx(String text, String at) {
        return text.lastIndexOf(at);
    }


    public static int len(String text) {
        return text.length();
    }


    /**
     * The whole text is the search text, so rep("abc", "x") returns "x".
     */
    public static String rep(String text, String rep) {
        return text.replace(text, rep);
    }


    public static String upper(String text) {
        return text.toUpperCase();
    }


    public static String lower(String text) {
        return text.toLowerCase();
    }

    public static BigDecimal num(Object value) {
        // This branch returns BigDecimal.ZERO, whose scale is 0 rather than 8.
        if (StrUtils.isNull(value)) {
            return BigDecimal.ZERO;
        }
        // num("1.5") gives 1.50000000; setScale without a rounding mode throws ArithmeticException
        // when more than eight non-zero decimals would be lost.
        return new BigDecimal(value.toString()).setScale(8);
    }

    /**
     * Values are appended without a separator: join("a", "b", "c") gives "abc". A null text throws
     * NullPointerException.
     */
    public static String join(String text,String... values){
        StringBuilder str=new StringBuilder(text);
        List<String> strings = Arrays.asList(values);
        strings.forEach(e->{str.append(e);});
        return str.toString();
    }

}

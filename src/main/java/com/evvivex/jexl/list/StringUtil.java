package com.evvivex.jexl.list;

import com.evvivex.logger.Ulog;
import com.evvivex.utils.StrUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class StringUtil {

    /**
     * True only for null, so an empty string gives false.
     */
    public static boolean nul(Object str) {
        Ulog.debug("进入====================================");
        return Objects.isNull(str);
    }


    public static String trim(String any) {
        return any.trim();
    }


    /**
     * end is exclusive. Indexes out of range throw StringIndexOutOfBoundsException.
     */
    public static String sub(String any, int start, int end) {
        return any.substring(start, end);
    }


    public static boolean sw(String any, String start) {
        return any.startsWith(start);
    }


    public static boolean ew(String any, String end) {
        return any.endsWith(end);
    }


    public static int idx(String any, String at) {
        return any.indexOf(at);
    }


    public static int lidx(String any, String at) {
        return any.lastIndexOf(at);
    }


    public static int len(String any) {
        return any.length();
    }


    /**
     * The search text is any itself, so rep("abc", "x") returns "x".
     */
    public static String rep(String any, String rep) {
        return any.replace(any, rep);
    }


    public static String upper(String any) {
        return any.toUpperCase();
    }


    public static String lower(String any) {
        return any.toLowerCase();
    }

    /**
     * "1.5" becomes 1.50000000. More than 8 decimal places throws ArithmeticException because no
     * rounding mode is given.
     */
    public static BigDecimal num(Object any) {
        if (StrUtils.isNull(any)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(any.toString()).setScale(8);
    }

    /**
     * Values are appended without a separator: join("a", "b", "c") gives "abc". A null any throws
     * NullPointerException.
     */
    public static String join(String any,String... values){
        StringBuilder str=new StringBuilder(any);
        List<String> strings = Arrays.asList(values);
        strings.forEach(e->{str.append(e);});
        return str.toString();
    }

}

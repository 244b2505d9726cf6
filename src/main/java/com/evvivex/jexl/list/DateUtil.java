package com.evvivex.jexl.list;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * 日期操作
 */
public class DateUtil {
    /**
     * Every input other than a java.util.Date is parsed from its toString() with this exact
     * pattern, e.g. "2020-01-31 08:00:00". Text without the time part throws
     * DateTimeParseException.
     */
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returns epoch seconds as a long, which the parsing methods below cannot read back.
     */
    public Object sys() {
        return Instant.now().getEpochSecond();
    }
    /**
     * 获取某个日期的年份
     *
     * @param date 日期
     * @return 年份
     */
    public int y(Object date) {
        return dateConvertToLocalDateTime(date).getYear();
    }

    /**
     * 获取某个日期的月份
     *
     * @param date date
     * @return int
     */
    public int m(Object date) {
        return dateConvertToLocalDateTime(date).getMonthValue();
    }
    /**
     * 获取某个日期的天
     * 对应的是 d 在 jexl  表达式中使用 {@code d(表达式或者自定义方法)}
     *
     * @param date date
     * @return 天
     */
    public int d(Object date) {
        return dateConvertToLocalDateTime(date).getDayOfMonth();
    }

    public int h(Object date) {
        return dateConvertToLocalDateTime(date).getHour();
    }

    public int min(Object date) {
        return dateConvertToLocalDateTime(date).getMinute();
    }

    public int s(Object date) {
        return  dateConvertToLocalDateTime(date).getSecond();
    }

    /**
     * ISO numbering: 1 is Monday and 7 is Sunday.
     */
    public int wk(Object date) {
        return dateConvertToLocalDateTime(date).getDayOfWeek().getValue();
    }

    /**
     * The add methods return LocalDateTime, whose toString gives e.g. "2020-01-31T08:00". That
     * text does not match the parse pattern, so it must be formatted before it is passed back in.
     */
    public Object aY(Object date, int number) {
        return dateConvertToLocalDateTime(date).plusYears(number);
    }

    /**
     * Month ends are clamped: 2020-01-31 plus one month is 2020-02-29.
     */
    public Object aM(Object date, int number) {
        return dateConvertToLocalDateTime(date).plusMonths(number);
    }

    public Object aD(Object date, int number) {
        return  dateConvertToLocalDateTime(date).plusDays(number);
    }

    public Object aH(Object date, int number) {
        return dateConvertToLocalDateTime(date).plusHours(number);
    }

    public Object aMin(Object date, int number) {
        return  dateConvertToLocalDateTime(date).plusMinutes(number);
    }

    public Object aS(Object date, int number) {
        return dateConvertToLocalDateTime(date).plusSeconds(number);
    }

    /**
     * 两个日期之间的年份相差值
     *
     * @param date1 date1
     * @param date2 date2
     * @return 年份的相差值 两个日期之间的年份相差值
     */
    public Object difY(Object date1, Object date2) {
        // Counts complete years only and is negative when date1 is after date2. For example,
        // 2020-03-01 00:00:00 to 2021-02-28 00:00:00 gives 0.
        LocalDateTime ldt1 = dateConvertToLocalDateTime(date1);
        LocalDateTime ldt2 = dateConvertToLocalDateTime(date2);
        return ChronoUnit.YEARS.between(ldt1, ldt2);
    }

    public Object difM(Object date1, Object date2) {
        LocalDateTime ldt1 = dateConvertToLocalDateTime(date1);
        LocalDateTime ldt2 = dateConvertToLocalDateTime(date2);
        return  ChronoUnit.MONTHS.between(ldt1, ldt2);
    }

    /**
     * 计算两个日期之间的相差天数
     * date2 - date1
     * @param date1 date1
     * @param date2 date2
     * @return 日期之间的相差天数
     * @throws Exception 可能抛出的异常 Exception
     */
    public Object difD(Object date1, Object date2) throws Exception {
        // Counts whole 24-hour days, so 2020-01-01 23:00:00 to 2020-01-02 01:00:00 gives 0.
        LocalDateTime ldt1 = dateConvertToLocalDateTime(date1);
        LocalDateTime ldt2 = dateConvertToLocalDateTime(date2);
        return ChronoUnit.DAYS.between(ldt1, ldt2);
    }

    public Object difH(Object date1, Object date2) {
        LocalDateTime ldt1 = dateConvertToLocalDateTime(date1);
        LocalDateTime ldt2 = dateConvertToLocalDateTime(date2);
        return   ChronoUnit.HOURS.between(ldt1, ldt2);
    }

    public Object difMin(Object date1, Object date2) {
        LocalDateTime ldt1 = dateConvertToLocalDateTime(date1);
        LocalDateTime ldt2 = dateConvertToLocalDateTime(date2);
        return  ChronoUnit.MINUTES.between(ldt1, ldt2);
    }

    public Object difS(Object date1, Date date2) {
        LocalDateTime ldt1 = dateConvertToLocalDateTime(date1);
        LocalDateTime ldt2 = dateConvertToLocalDateTime(date2);
        return  ChronoUnit.SECONDS.between(ldt1, ldt2);
    }

    public Object difWK(Object date1, Object date2) {
        LocalDateTime ldt1 = dateConvertToLocalDateTime(date1);
        LocalDateTime ldt2 = dateConvertToLocalDateTime(date2);
        return ChronoUnit.WEEKS.between(ldt1, ldt2);
    }

    /**
     * Reads the date as the other methods do and formats it with fm, e.g. "2020-01-31 08:00:00"
     * with "yyyy/MM/dd" gives "2020/01/31".
     */
    public String fmt(String date, String fm) {
        DateTimeFormatter df = DateTimeFormatter.ofPattern(fm);
        return df.format(dateConvertToLocalDateTime(date));
    }

    /**
     * Object 转 LocalDateTime
     *
     * @param time date
     * @return LocalDateTime LocalDateTime 对象
     */
    public static LocalDateTime dateConvertToLocalDateTime(Object time) {
        // A null argument throws NullPointerException. A Date is taken at the system's zone.
        if (time instanceof Date) {
            return LocalDateTime.ofInstant(((Date) time).toInstant(), ZoneId.systemDefault());
        }
        DateTimeFormatter df = DateTimeFormatter.ofPattern(YYYY_MM_DD_HH_MM_SS);
        return LocalDateTime.parse(time.toString(), df);
    }
}

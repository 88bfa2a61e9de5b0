/*
 * Parses and formats date strings with SimpleDateFormat. dateToString is the shared formatting
 * step: formatDate and the current* helpers all route through it. It caches one formatter per
 * pattern in a static map and is synchronized so the cached, mutable formatters are never used by
 * two threads at once. Parsing in stringToDate and getDay builds a fresh formatter per call, so it
 * touches no shared state. Bad or empty input yields null or "" rather than an exception, except
 * getDay, which hands back its input.
 */
package com.xh.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 时间转换解析工具
 *
 */
public class DateTime {

    /**
     * 存储SimpleDateFormat
     */
    private static HashMap<String, SimpleDateFormat> simpleDateFormat = new HashMap<>();

    /**
     * Maps a yyyy-MM-dd string to a Chinese weekday label. If parsing fails, the catch leaves date
     * untouched, so the original string is returned.
     */
    public static String getDay(String date) {
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String[] weeks = {"周日","周一","周二","周三","周四","周五","周六"};
        try {
            c.setTime(format.parse(date));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index
            // into weeks; Sunday gives 1-1=0, which is 周日.
            int dayForWeek= c.get(Calendar.DAY_OF_WEEK)-1;
            date = weeks[dayForWeek];
        }catch (ParseException e){}
        return date;
    }

    /**
     * 转换日期格式
     *
     * @param dateStr    日期
     * @param dateFormat 日期表达形式
     */
    public static String formatDate(String dateStr, String dateFormat) {
        String s = "";
        // The input must match yyyy-MM-dd HH:mm:ss exactly. A date-only string fails to parse,
        // stringToDate returns null, and dateToString then returns "".
        if(dateStr != null && !"".equals(dateStr) && dateFormat != null && !"".equals(dateFormat)){
            Date date = stringToDate(dateStr, "yyyy-MM-dd HH:mm:ss");
            s = dateToString(date,dateFormat);
        }

        return s;
    }

    /**
     * 使用用户格式提取字符串日期
     *
     * @param dateStr    日期字符串
     * @param dateFormat 日期格式
     */
    public static Date stringToDate(String dateStr, String dateFormat) {
        Date date = null;
        if(dateStr != null && !"".equals(dateStr) && dateFormat != null && !"".equals(dateFormat)){
            // A new formatter per call, not the cache, so this method needs no synchronization. It
            // returns null on null or empty arguments or on a parse failure, after printing the
            // stack trace.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            try {
                date = sdf.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return date;
    }


    /**
     * 使用用户格式格式化日期
     *
     * @param date       日期
     * @param dateFormat 日期格式
     */
    public static synchronized String dateToString(Date date, String dateFormat) {
        // The map gains one entry per distinct pattern and nothing here removes entries. Without
        // the synchronized lock, concurrent format calls could corrupt a shared SimpleDateFormat.
        String s = "";
        if(date != null && dateFormat != null && !"".equals(dateFormat)){
            SimpleDateFormat sdf;
            if(simpleDateFormat.containsKey(dateFormat)){
                sdf = simpleDateFormat.get(dateFormat);
            }else{
                // The default locale is captured when a pattern is first seen; later formats with
                // that pattern keep that locale.
                sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                simpleDateFormat.put(dateFormat,sdf);
            }
            s = sdf.format(date);
        }
        return s;
    }

    /**
     * 提取当前日期
     */
    public static String currentDate() {
        long current = System.currentTimeMillis();//当前时间毫秒数
        return dateToString(new Date(current), "yyyy-MM-dd HH:mm:ss");
    }

    public static String currentDay(){
        long current = System.currentTimeMillis();//当前时间毫秒数
        return dateToString(new Date(current),"yyyy-MM-dd");
    }

    /**
     * The date part comes from the formatter, in the default time zone, and a fixed midnight time
     * is appended, giving yyyy-MM-dd 00:00:00 for today.
     */
    public static String currentDayStart(){
        long current = System.currentTimeMillis();//当前时间毫秒数
        Date date = new Date(current);
        return dateToString(date,"yyyy-MM-dd")+" 00:00:00";

    }
}

package com.renlavia.nurse.renlavia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String GetNowDate() {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
    }

    /** Now, as yyyy年MM月dd日 HH:mm. */
    public static String GetNowDate2() {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(new Date());
    }

    /** The time the given number of days before now, as yyyy-MM-dd HH:mm:ss. */
    public static String getBeforeToday(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(calendar.getTime());
    }

    public static String getBeforeToday30() {
        return getBeforeToday(30);
    }

    /** A number made from the current time, unique enough for file names. */
    public static String genBillNum() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}

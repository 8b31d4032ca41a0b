/*
 * Formats timestamps and places a radio programme against the current time. getPlayState returns
 * yuyue before the start, live while the programme runs and huifang after it ends.
 */
package com.melnodex.xgplayer.utils;

import com.melnodex.xgplayer.fm.FMListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getTime(long millis) {
        // A new formatter on each call; the result has minute precision in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Where a programme stands now. day is the programme's day key ("4" yesterday, "5" today,
     * "6" tomorrow), start_time is "HH:mm" and duration is in seconds.
     */
    public static FMListener.FM getPlayState(String day, String start_time, String duration) {
        String[] hourMinute = start_time.split(":");
        Calendar start = Calendar.getInstance();
        // The offset from "5" moves the start day: "4" goes back one day and "6" goes forward one.
        start.add(Calendar.DAY_OF_MONTH, Integer.parseInt(day) - 5);
        start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
        start.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        long begin = start.getTimeInMillis();
        long now = System.currentTimeMillis();
        if (now < begin) {
            return FMListener.FM.yuyue;
        }
        // Example: a start of 20:00 today with duration "1800" ends at 20:30. At 20:10 the result
        // is live; at 20:30 it is huifang.
        return now < begin + Long.parseLong(duration) * 1000 ? FMListener.FM.live : FMListener.FM.huifang;
    }
}

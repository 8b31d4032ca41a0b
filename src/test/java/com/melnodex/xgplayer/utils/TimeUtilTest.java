/*
 * Checks how TimeUtil.getPlayState sorts a programme, given its day key ("4", "5", "6"), start
 * "HH:mm" and duration in seconds, into FM.live, FM.huifang or FM.yuyue relative to the current
 * minute.
 */
package com.melnodex.xgplayer.utils;

import com.melnodex.xgplayer.AppTestBase;
import com.melnodex.xgplayer.fm.FMListener.FM;

import org.junit.Test;

import java.time.LocalTime;

import static org.junit.Assert.assertEquals;

public class TimeUtilTest extends AppTestBase {

    @Test
    public void playTimeStartsAtItsMinuteOnItsDayAndEndsAfterDuration() {
        LocalTime now = LocalTime.now();
        String minute = String.format("%02d:%02d", now.getHour(), now.getMinute());
        String next = String.format("%02d:%02d", (now.getHour() * 60 + now.getMinute() + 1) / 60, (now.getMinute() + 1) % 60);
        assertEquals(FM.live, TimeUtil.getPlayState("5", minute, "60"));
        assertEquals(FM.huifang, TimeUtil.getPlayState("5", minute, "0"));
        assertEquals(FM.yuyue, TimeUtil.getPlayState("5", next, "60"));
        // A programme that began at this minute on day "4" and lasts 86460 s (a day plus 60 s) is
        // still live now; with exactly 86400 s it has ended and counts as huifang.
        assertEquals(FM.live, TimeUtil.getPlayState("4", minute, "86460"));
        assertEquals(FM.huifang, TimeUtil.getPlayState("4", minute, "86400"));
        // Midnight on day "6" always lies ahead, so it is yuyue.
        assertEquals(FM.yuyue, TimeUtil.getPlayState("6", "00:00", "60"));
    }
}

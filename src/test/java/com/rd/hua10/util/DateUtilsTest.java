/*
 * These tests check DateUtils' relative-time hints and date formatting, with second-based Unix
 * timestamps measured from the current time.
 */
package com.rd.hua10.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    /**
     * The value is in seconds, not milliseconds, because the DateUtils methods take seconds; for
     * formatting it is multiplied back by 1000.
     */
    private final long now = System.currentTimeMillis() / 1000;

    @Test
    public void timeAgoHints() {
        assertEquals("刚刚", DateUtils.convertTimeToFormat3(now - 5));
        // Ten seconds of slack over 5 minutes keeps the expected bucket stable if the clock ticks
        // during the test.
        assertEquals("5分钟前", DateUtils.convertTimeToFormat3(now - 5 * 60 - 10));
        assertEquals("3小时前", DateUtils.convertTimeToFormat3(now - 3 * 3600 - 10));
        assertEquals("2天前", DateUtils.convertTimeToFormat3(now - 2 * 86400 - 10));
        // 61 days gives 2个月前 and 400 days gives 1年前, so months and years are whole-unit buckets.
        assertEquals("2个月前", DateUtils.convertTimeToFormat3(now - 61 * 86400));
        assertEquals("1年前", DateUtils.convertTimeToFormat3(now - 400 * 86400));
        // A timestamp in the future still reads 刚刚 rather than a negative interval.
        assertEquals("刚刚", DateUtils.convertTimeToFormat3(now + 100));
    }

    @Test
    public void messageHintsAndDates() {
        long old = now - 40 * 86400;
        assertEquals("刚刚", DateUtils.getHintFromDate3(String.valueOf(now - 5)));
        assertEquals("今天", DateUtils.getHintFromDate3(String.valueOf(now - 2 * 3600)));
        // A 40-day-old time drops the hint and shows the month and day in the default time zone.
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date(old * 1000)), DateUtils.getHintFromDate3(String.valueOf(old)));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(old * 1000)), DateUtils.formatDate5(String.valueOf(old)));
        // Input that does not parse as a number gives an empty string rather than an exception.
        assertEquals("", DateUtils.formatDate5("not a time"));
    }
}

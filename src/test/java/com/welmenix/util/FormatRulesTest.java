package com.welmenix.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

/** How server times, the pay countdown, money and device readings are shown. */
public class FormatRulesTest {
    private TimeZone zone;

    @Before
    public void shanghai() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void serverTimesAreUnixSeconds() {
        assertEquals("2023-11-15 06:13:20", TimeUtil.formatTime("1700000000", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("", TimeUtil.formatTime((String) null, "yyyy-MM-dd"));
        // the birthday is stored as parseTime's seconds and read back with formatTime
        assertEquals(1699977600L, TimeUtil.parseTime("2023-11-15", "yyyy-MM-dd"));
    }

    @Test
    public void countdownMoneyAndReadings() {
        assertEquals("15分05秒", CommonUtils.formatDateTime(905000));
        assertEquals("28.00", MoneyUtil.formatMoney(12.50 * 2 + 3 * 1));
        assertEquals("220.5", MoneyUtil.formatIntger1("220.46"));
    }
}

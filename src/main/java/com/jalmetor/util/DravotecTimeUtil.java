package com.jalmetor.util;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the old client. A time range is "yyyy-MM-dd HH:mm-HH:mm" for one date, or
 * "w HH:mm-HH:mm" for a weekday of every week (w = 1 for Monday … 7 for Sunday). The time picker
 * shows seven days of {@link #SLOTS_PER_DAY} half hours.
 */
public class DravotecTimeUtil {
    public static final int DAYS = 7;
    public static final int SLOTS_PER_DAY = 48;
    private static final long DOUBLE_CLICK_MS = 800;
    private static long lastClickTime;

    /** True for a second click that comes too soon after the first. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    public static String getReadableNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Where a dated range lies from today: 1 before today, 0 within the seven days shown, -2 after
     * them; -1 when either cannot be read.
     */
    public static int compareDate(String today, String timeRange) {
        try {
            int days = daysBetween(today, timeRange.split(" ")[0]);
            if (days < 0) {
                return 1;
            }
            return days < DAYS ? 0 : -2;
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Marks the half hours of a range with value in array[day][slot]. With a today date, the day is
     * counted from today (a weekday range falls on its next date); without one, a weekday range
     * marks its weekday column (Monday first). A range outside the seven days marks nothing.
     */
    public static void FromTimerangeToTimePickArray(String today, String timeRange, int[][] array, int value) {
        String[] parts = timeRange.trim().split(" ");
        if (parts.length != 2) {
            return;
        }
        int day;
        try {
            if (parts[0].length() == 1) {
                int weekday = Integer.parseInt(parts[0]);
                day = today == null ? weekday - 1 : (weekday - weekdayOf(today) + DAYS) % DAYS;
            } else {
                if (today == null) {
                    return;
                }
                day = daysBetween(today, parts[0]);
            }
        } catch (ParseException e) {
            return;
        } catch (NumberFormatException e) {
            return;
        }
        String[] times = parts[1].split("-");
        if (day < 0 || day >= DAYS || times.length != 2) {
            return;
        }
        int from = toSlot(times[0]);
        int to = toSlot(times[1]);
        for (int slot = Math.max(0, from); slot < Math.min(SLOTS_PER_DAY, to); slot++) {
            array[day][slot] = value;
        }
    }

    /** The date that is the given number of days after today, as "yyyy-MM-dd". */
    public static String addDays(String today, int days) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat().parse(today));
        } catch (ParseException e) {
            return today;
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dateFormat().format(calendar.getTime());
    }

    /** 1 for Monday … 7 for Sunday. */
    public static int weekdayOf(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateFormat().parse(date));
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    public static String slotToTime(int slot) {
        return String.format(Locale.US, "%02d:%02d", slot / 2, (slot % 2) * 30);
    }

    private static int toSlot(String time) {
        String[] hm = time.trim().split(":");
        return Integer.parseInt(hm[0]) * 2 + (Integer.parseInt(hm[1]) >= 30 ? 1 : 0);
    }

    private static int daysBetween(String from, String to) throws ParseException {
        long diff = dateFormat().parse(to).getTime() - dateFormat().parse(from).getTime();
        return (int) Math.round(diff / (24.0 * 60 * 60 * 1000));
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setLenient(false);
        return format;
    }
}

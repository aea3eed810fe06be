// Stand-in for Android-PickerView 4.x (not served by Maven): year/month/day/hour/minute/second
// columns (as the type flags choose) kept within the start and end dates.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final WheelView[] columns = new WheelView[6];
    private final int[] firstValue = new int[6];
    private final Calendar start;
    private final Calendar end;
    private Calendar base;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : yearStart(1900);
        end = options.endDate != null ? options.endDate : yearStart(2100);
        for (int i = 0; i < 6; i++) {
            if (options.type[i]) {
                WheelView column = addWheel();
                column.setLabel(LABELS[i], options.centerLabel);
                column.setCyclic(options.cyclic);
                int field = i;
                column.setOnItemSelectedListener(index -> fill(current(), field + 1));
                columns[i] = column;
            }
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar;
    }

    public void setDate(Calendar date) {
        base = (Calendar) date.clone();
        fill(date, 0);
    }

    /** Rebuilds the columns from the given one on, so that each lists only values inside the range. */
    private void fill(Calendar date, int fromField) {
        Calendar value = clamp(date);
        for (int i = fromField; i < 6; i++) {
            int min = value.getActualMinimum(FIELDS[i]);
            int max = value.getActualMaximum(FIELDS[i]);
            if (i == 0) {
                min = start.get(Calendar.YEAR);
                max = end.get(Calendar.YEAR);
            } else {
                if (sameUpTo(value, start, i)) {
                    min = start.get(FIELDS[i]);
                }
                if (sameUpTo(value, end, i)) {
                    max = end.get(FIELDS[i]);
                }
            }
            firstValue[i] = min;
            WheelView column = columns[i];
            if (column != null) {
                List<String> items = new ArrayList<>();
                for (int v = min; v <= max; v++) {
                    items.add(String.valueOf(i == 1 ? v + 1 : v));
                }
                column.setItems(items);
                column.setSelectedIndex(value.get(FIELDS[i]) - min);
            }
        }
    }

    private static boolean sameUpTo(Calendar a, Calendar b, int field) {
        for (int i = 0; i < field; i++) {
            if (a.get(FIELDS[i]) != b.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    private Calendar clamp(Calendar date) {
        Calendar value = (Calendar) date.clone();
        if (value.before(start)) {
            value = (Calendar) start.clone();
        } else if (value.after(end)) {
            value = (Calendar) end.clone();
        }
        return value;
    }

    /** The date the columns show; fields without a column keep the last date set. */
    private Calendar current() {
        Calendar value = (Calendar) base.clone();
        value.set(Calendar.MILLISECOND, 0);
        int day = value.get(Calendar.DAY_OF_MONTH);
        value.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (columns[i] != null) {
                int v = firstValue[i] + columns[i].getSelectedIndex();
                if (i == 2) {
                    day = v;
                } else {
                    value.set(FIELDS[i], v);
                }
            }
        }
        value.set(Calendar.DAY_OF_MONTH, Math.min(day, value.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return clamp(value);
    }

    /** Hands the chosen date to the OnTimeSelectListener. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            // This stub always passes null as the view, unlike the library, which passes the view
            // that was clicked to return the date.
            mPickerOptions.timeSelectListener.onTimeSelect(current().getTime(), null);
        }
    }
}

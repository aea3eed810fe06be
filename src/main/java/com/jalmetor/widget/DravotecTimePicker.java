/*
 * Draws a grid of DAYS columns by SLOTS_PER_DAY rows and colours each cell from freeArray and
 * circleArray. Cell sizes come from the view's width and height. Touches become one picked range
 * in a single column: a press picks a cell, and dragging moves the end but never above the start.
 * Lifting the finger opens a confirm dialog whose message is getSubmitTimeRange(). Its OK button
 * calls the submit listener, which then reads getSubmitTimeRange() and getTimeType(). Callers fill
 * the arrays through the getters and call setTodayDate before initDateArray.
 */
package com.jalmetor.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalmetor.util.DravotecTimeUtil;

/**
 * Seven columns of half hours (dates from today, or weekdays in week-day mode). Free half hours are
 * green; booked ones carry a circle. Dragging down a column picks a range, and after a confirm
 * dialog the submit listener is told; the picked range is then read with getSubmitTimeRange().
 */
public class DravotecTimePicker extends View {
    private static final int DAYS = DravotecTimeUtil.DAYS;
    private static final int SLOTS = DravotecTimeUtil.SLOTS_PER_DAY;

    /**
     * Indexed [day][slot]; the value 1 marks the half hour free and draws it green, and any other
     * value draws it white.
     */
    private int[][] freeArray = new int[DAYS][SLOTS];
    /**
     * The value 1 marks a booked cell; its red circle is drawn only while circleInstruction is on.
     */
    private int[][] circleArray = new int[DAYS][SLOTS];
    private String today;
    private String[] dates = new String[DAYS];
    private boolean weekDay;
    private boolean circleInstruction;
    private String alertTitle = "确认提交?";
    private TimePickerSubmitListener commitListener;
    /**
     * -1 means nothing is picked; getSubmitTimeRange then returns null and getTimeType returns
     * false.
     */
    private int pickDay = -1;
    private int pickFrom;
    private int pickTo;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface TimePickerSubmitListener {
        void onSubmit();
    }

    public DravotecTimePicker(Context context) {
        super(context);
    }

    public DravotecTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCommitListener(TimePickerSubmitListener listener) {
        commitListener = listener;
    }

    public void setWeekDay(boolean weekDay) {
        this.weekDay = weekDay;
    }

    public void setCircleInstruction(boolean show) {
        circleInstruction = show;
    }

    public void setAlertTitle(String title) {
        alertTitle = title;
    }

    public void setTodayDate(String today) {
        this.today = today;
    }

    public String getToday() {
        return today;
    }

    /** Dates of the seven columns, from today. */
    public void initDateArray() {
        // Must run after setTodayDate; while today is null every column's date stays null, and
        // getSubmitTimeRange then computes the date from today directly.
        for (int day = 0; day < DAYS; day++) {
            dates[day] = today == null ? null : DravotecTimeUtil.addDays(today, day);
        }
    }

    public void initFreeTimeArray() {
        // Replaces the array, so an array taken earlier from getFreeArray no longer feeds the
        // drawing or getTimeType.
        freeArray = new int[DAYS][SLOTS];
    }

    public int[][] getFreeArray() {
        return freeArray;
    }

    public int[][] getCircleArray() {
        return circleArray;
    }

    /** True when the picked range starts on a free half hour: it is then marked busy. */
    public boolean getTimeType() {
        // Only the first cell of the range is checked, so a range that starts free and runs into
        // busy cells still counts as free.
        return pickDay >= 0 && freeArray[pickDay][pickFrom] == 1;
    }

    /** The picked range, "w HH:mm-HH:mm" in week-day mode, else "yyyy-MM-dd HH:mm-HH:mm". */
    public String getSubmitTimeRange() {
        if (pickDay < 0) {
            return null;
        }
        String day;
        if (weekDay) {
            // Columns count from 1 in week-day mode, so column 0 gives "1".
            day = String.valueOf(pickDay + 1);
        } else {
            day = dates[pickDay] != null ? dates[pickDay] : DravotecTimeUtil.addDays(today, pickDay);
        }
        // The end time is the start of the slot after pickTo, so a one-cell pick spans a whole
        // half hour; pickFrom 2 and pickTo 3 give slotToTime(2) to slotToTime(4).
        return day + " " + DravotecTimeUtil.slotToTime(pickFrom) + "-" + DravotecTimeUtil.slotToTime(pickTo + 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the size is 0 and the divisions below would divide by zero; the touch is
        // then not consumed.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // With a width of 700 and 7 columns, each column is 100 pixels wide and x = 250 gives
        // column 2. Positions outside the view are clamped to the edge column or row, so a drag
        // may leave the view.
        int day = Math.min(DAYS - 1, Math.max(0, (int) (event.getX() * DAYS / getWidth())));
        int slot = Math.min(SLOTS - 1, Math.max(0, (int) (event.getY() * SLOTS / getHeight())));
        switch (event.getAction()) {
            // A press always starts a new pick and drops the previous one.
            case MotionEvent.ACTION_DOWN:
                pickDay = day;
                pickFrom = slot;
                pickTo = slot;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pickDay >= 0) {
                    // The column stays the one pressed, and dragging above the start stops at the
                    // start cell.
                    pickTo = Math.max(pickFrom, slot);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pickDay >= 0) {
                    pickTo = Math.max(pickFrom, slot);
                    // The dialog opens on every release, including a tap with no drag.
                    confirm();
                }
                break;
            default:
                break;
        }
        // Redraws after every event so the yellow range follows the finger.
        invalidate();
        // Returning true keeps the MOVE and UP events of this gesture coming to this view.
        return true;
    }

    private void confirm() {
        // Cancel only closes the dialog; the pick stays set and drawn until the next press.
        new AlertDialog.Builder(getContext()).setTitle(alertTitle).setMessage(getSubmitTimeRange())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (commitListener != null) {
                            commitListener.onSubmit();
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) DAYS;
        float cellHeight = getHeight() / (float) SLOTS;
        for (int day = 0; day < DAYS; day++) {
            for (int slot = 0; slot < SLOTS; slot++) {
                float left = day * cellWidth;
                float top = slot * cellHeight;
                // Picked cells are yellow whatever their free state; a booked circle is still
                // drawn over them.
                boolean picked = day == pickDay && slot >= pickFrom && slot <= pickTo;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(picked ? Color.YELLOW : freeArray[day][slot] == 1 ? Color.GREEN : Color.WHITE);
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, paint);
                if (circleInstruction && circleArray[day][slot] == 1) {
                    paint.setColor(Color.RED);
                    // The radius is a third of the shorter cell side, so the circle fits inside
                    // the cell.
                    canvas.drawCircle(left + cellWidth / 2, top + cellHeight / 2, Math.min(cellWidth, cellHeight) / 3, paint);
                }
                // The grey outline is drawn after the fill and the circle, so each cell keeps a
                // visible border.
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, paint);
            }
        }
    }
}

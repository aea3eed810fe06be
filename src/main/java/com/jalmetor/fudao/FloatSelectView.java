/*
 * Draws a dimmed overlay with a blue frame that follows a drag, and on release reports the frame
 * together with a snapshot of the parent view's pixels. onTouchEvent keeps the press point and
 * rebuilds the rectangle on each move, onDraw paints it, and parentPixels renders the parent with
 * this overlay hidden. A selection under 2 pixels wide or high counts as a cancel.
 */
package com.jalmetor.fudao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lies over a view; a drag chooses an area of it. On release the listener gets the area and the
 * pixels of the whole view under it (row by row, its width); a tap without a drag cancels.
 */
public class FloatSelectView extends View {
    private final Paint frame = new Paint();
    private final Rect area = new Rect();
    private float startX;
    private float startY;
    private FloatSelectListener listener;

    public interface FloatSelectListener {
        void onSelectComplete(Rect selectArea, int[] pixels, boolean isNeedSync);

        void onSelectCancel();
    }

    public FloatSelectView(Context context) {
        super(context);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(3);
        frame.setColor(Color.BLUE);
    }

    public void setSelectListener(FloatSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                // Clearing the area on each press keeps the previous frame from showing until the
                // finger moves.
                area.setEmpty();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // min and max order the corners whichever way the drag ran: a drag from 100,80 to
                // 40,20 gives left 40, top 20, right 100, bottom 80.
                area.set((int) Math.min(startX, event.getX()), (int) Math.min(startY, event.getY()),
                        (int) Math.max(startX, event.getX()), (int) Math.max(startY, event.getY()));
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    if (area.width() < 2 || area.height() < 2) {
                        listener.onSelectCancel();
                    } else {
                        // The listener gets a copy, because the next drag reuses the same Rect.
                        listener.onSelectComplete(new Rect(area), parentPixels(), true);
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private int[] parentPixels() {
        View parent = (View) getParent();
        // With no parent, or a parent not yet laid out, there is nothing to capture and the
        // listener gets an empty array.
        if (parent == null || parent.getWidth() == 0 || parent.getHeight() == 0) {
            return new int[0];
        }
        Bitmap shot = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
        // Hiding this view while the parent draws keeps the dimming and the frame out of the
        // snapshot.
        setVisibility(INVISIBLE);
        parent.draw(new Canvas(shot));
        setVisibility(VISIBLE);
        int[] pixels = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(pixels, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        shot.recycle();
        return pixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(40, 0, 0, 0));
        canvas.drawRect(area, frame);
    }
}

/*
 * Transparent touch layer that decides, at the start of each gesture, whether the finger landed on
 * an element of the ElementGroup or should draw a line through LineDrawHelper. Coordinates sent to
 * either are shifted by the parent DrawPlate's page scroll. The view must therefore sit directly
 * inside a DrawPlate, and both setters must be called before touches arrive.
 */
package com.allalix.fudao.palette.v4_newui;

import android.content.Context;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.allalix.fudao.palette.v4_newui.element.ElementGroup;

public class DrawOverlayView extends View implements EraserEnable {
    boolean eraseMode;
    private LineDrawHelper lineHelper;
    private ElementGroup elementGroup;

    public DrawOverlayView(Context context) {
        super(context);
    }

    public void drawPoint(float x, float y) {
        lineHelper.startLine(x, y, getOffset());
    }

    public void resetPath() {
        if (lineHelper != null) {
            lineHelper.getPath().reset();
        }
    }

    int getOffset() {
        return ((DrawPlate) getParent()).getPageScrollY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A hit on DOWN routes the whole gesture to the element: MOVE is ignored and UP
                // becomes a click at the release point.
                eraseMode = elementGroup.hitTest((int) event.getX(), (int) event.getY() + getOffset());
                if (!eraseMode) {
                    lineHelper.handleTouch(event, getOffset());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!eraseMode) {
                    lineHelper.handleTouch(event, getOffset());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (eraseMode) {
                    elementGroup.handleClick((int) event.getX(), (int) event.getY() + getOffset());
                } else {
                    lineHelper.handleTouch(event, getOffset());
                }
                break;
        }
        // Returning true for every action keeps MOVE and UP events coming to this view.
        return true;
    }

    public void setDrawLineListener(LineDrawHelper.OnDrawLineListener drawLineListener) {
        this.lineHelper = new LineDrawHelper(drawLineListener);
        lineHelper.getPath().setFillType(Path.FillType.WINDING);
    }

    public void setElementGroup(ElementGroup elementGroup) {
        this.elementGroup = elementGroup;
    }
}

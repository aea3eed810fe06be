/*
 * A touch layer that either records a stroke through LineDrawHelper or, when a gesture starts on
 * an element of the ElementGroup, treats the gesture as a tap on that element. Touch y values are
 * shifted by the parent DrawPlate's scroll offset so they are in content coordinates.
 * setDrawLineListener and setElementGroup must both be called before touch events arrive, since
 * both helpers start null.
 */
package com.allalix.fudao.palette.v4;

import android.content.Context;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.allalix.fudao.palette.v4.element.ElementGroup;

public class DrawLayerView extends View implements EraserEnable {

    private LineDrawHelper lineDrawHelper;
    private ElementGroup elementGroup;
    /**
     * Chosen once per gesture on ACTION_DOWN and held until ACTION_UP.
     */
    boolean eraseMode;
    public DrawLayerView(Context context) {
        super(context);
    }

    public void addPoint(float x, float y) {
        // lineDrawHelper is null until setDrawLineListener has been called.
        lineDrawHelper.startStroke(x, y, getOffset());
    }

    public void resetPath() {
        if (lineDrawHelper != null) {
            Path path = lineDrawHelper.getPath();
            path.reset();
        }
    }

    /**
     * Assumes the parent is a DrawPlate, so the cast fails under any other parent.
     */
    int getOffset() {
        return ((DrawPlate) getParent()).getPageScrollY();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction keeps pointer index bits for secondary pointers, so their events match none of
        // these cases and fall through.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // For example, a touch at y=120 with scroll 800 is tested at content y=920.
                eraseMode = elementGroup.contains((int) event.getX(), (int) event.getY() + getOffset());
                if (!eraseMode) {
                    lineDrawHelper.onTouchEvent(event, getOffset());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!eraseMode) {
                    lineDrawHelper.onTouchEvent(event, getOffset());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (eraseMode) {
                    // In erase mode only the final up position reaches the element group; moves
                    // are not forwarded.
                    elementGroup.performClick((int) event.getX(), (int) event.getY() + getOffset());
                } else {
                    lineDrawHelper.onTouchEvent(event, getOffset());
                }
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setDrawLineListener(LineDrawHelper.OnDrawLineListener listener) {
        // Each call builds a new helper with an empty path.
        lineDrawHelper = new LineDrawHelper(listener);
        lineDrawHelper.getPath().setFillType(Path.FillType.WINDING);
    }

    public void setElementGroup(ElementGroup elementGroup) {
        this.elementGroup = elementGroup;
    }


}

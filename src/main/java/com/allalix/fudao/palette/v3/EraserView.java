/*
 * A view that either erases or draws, depending on where a touch begins. On down it asks the
 * element group whether the point hits an element, and that answer decides the whole gesture. Hit
 * gestures call handleClick on release, and all other gestures go to the line draw helper. Touch y
 * values are shifted by the parent's page scroll, so the view must sit inside a DrawPlate, and
 * setDrawLineListener and setElementGroup must be called before touches arrive.
 */
package com.allalix.fudao.palette.v3;

import android.content.Context;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.allalix.fudao.palette.v3.element.ElementGroup;

public class EraserView extends View implements EraserEnable {
    private LineDrawHelper drawHelper;
    private ElementGroup elementGroup;
    /**
     * Set on each down event and read by the following move and up events.
     */
    boolean erasing;

    public void addPoint(float x, float y) {
        this.drawHelper.startStroke(x, y, getOffset());
    }

    public void resetPath() {
        LineDrawHelper lineDrawHelper = this.drawHelper;
        if (lineDrawHelper != null) {
            lineDrawHelper.getPath().reset();
        }
    }

    /**
     * Casts the parent, so this throws if the view is attached under any other parent type.
     */
    int getOffset() {
        return ((DrawPlate) getParent()).getPageScrollY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Actions other than down, up and move are ignored but still consumed.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE && !this.erasing) {
                    this.drawHelper.onTouchEvent(event, getOffset());
                }
            } else if (this.erasing) {
                // Only the release point is used, because moves during a hit gesture are dropped
                // above.
                this.elementGroup.handleClick((int) event.getX(), ((int) event.getY()) + getOffset());
            } else {
                this.drawHelper.onTouchEvent(event, getOffset());
            }
        } else {
            this.erasing = this.elementGroup.hitTest((int) event.getX(), ((int) event.getY()) + getOffset());
            if (!this.erasing) {
                this.drawHelper.onTouchEvent(event, getOffset());
            }
        }
        return true;
    }

    public void setDrawLineListener(LineDrawHelper.OnDrawLineListener listener) {
        // Each call makes a new helper, so any stroke path built by the previous one is discarded.
        this.drawHelper = new LineDrawHelper(listener);
        this.drawHelper.getPath().setFillType(Path.FillType.WINDING);
    }

    public void setElementGroup(ElementGroup elementGroup) {
        this.elementGroup = elementGroup;
    }

    public EraserView(Context context) {
        super(context);
    }
}

/*
 * Overlay that frames one rectangle in red and turns the next finger lift into a decision: inside
 * the rectangle it reports a 90-degree rotation about the rectangle's centre with type 0, anywhere
 * else a cancel.
 */
package com.jalmetor.fudao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.jalmetor.NetLib.SyncRotatePkg;

/** Frames the last inserted image; a tap in it turns it 90 degrees about its centre, a tap outside cancels. */
public class ImageSelectView extends View {
    private final Rect select;
    private final Paint frame = new Paint();
    private ImageRotateListener rotateListener;

    public interface ImageRotateListener {
        void onSelectCancel();

        /** type 0: rotated here (screen coordinates); 1: the peer's rotation. */
        void onRotate(Rect selectArea, SyncRotatePkg.RotateDegree degree, int pivotX, int pivotY, int type);
    }

    public ImageSelectView(Context context, Rect select) {
        super(context);
        this.select = select;
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4);
        frame.setColor(Color.RED);
    }

    public void setRotateListener(ImageRotateListener listener) {
        rotateListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && rotateListener != null) {
            // A null rectangle sends every lift to cancel. For a rectangle 100,100 to 300,200, a
            // lift at 150,150 rotates about 200,150.
            if (select != null && select.contains((int) event.getX(), (int) event.getY())) {
                rotateListener.onRotate(new Rect(select), SyncRotatePkg.RotateDegree.D90,
                        select.centerX(), select.centerY(), 0);
            } else {
                rotateListener.onSelectCancel();
            }
        }
        // Consuming every event keeps touches from reaching the views below while the overlay is
        // up.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (select != null) {
            canvas.drawRect(select, frame);
        }
    }
}

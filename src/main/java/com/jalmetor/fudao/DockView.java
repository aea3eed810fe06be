/*
 * A floating view added to the decor at the board area's place, holding its own bitmap of that
 * area in content coordinates. A touch in it becomes a content-coordinate stroke by adding the
 * area's corner. That stroke is drawn here and on the drawer board, then scaled by 1/globalScale
 * and sent. The peer's strokes and images are drawn here only when they overlap the area. Control
 * packages go out through sendRect; the close mark sends 1, tells the listener and releases the
 * view.
 */
package com.jalmetor.fudao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmetor.NetLib.AbstractSendable;
import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.core.OnNeedSyncCoDataListener;
import com.jalmetor.draw_plate_core.DrawLines;
import com.jalmetor.draw_plate_core.DrawPlate;

/**
 * A dock area ("跟屏区域"): a board area that floats over the screen, showing its pixels, so both
 * sides keep it in sight while the board scrolls. Strokes drawn in it go to the board and the peer;
 * the peer's strokes and images in its area are drawn in it too. Its control packages are
 * "SyncDockView|0#0#n#1": n 1 closes, 2 minimizes, 3 maximizes.
 */
public class DockView extends FrameLayout {
    /**
     * The given decor view must be a ViewGroup, or the cast throws.
     */
    private final ViewGroup decor;
    /**
     * Added to the area's left when placing the view in the decor.
     */
    private final int leftOffset;
    private final ImageView image;
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * Content coordinates, set by setContent; null before that.
     */
    private Rect area;
    private Paint paint = new Paint();
    private float globalScale = 1;
    private boolean noActive;
    private DrawLines stroke;
    private OnNeedSyncCoDataListener syncListener;
    private DrawPlate drawer;
    private OnDockViewOperate operateListener;

    public interface OnDockViewOperate {
        void onCloseClick();
    }

    public DockView(Context context, View decorView, int leftOffset) {
        super(context);
        decor = (ViewGroup) decorView;
        this.leftOffset = leftOffset;
        setBackgroundColor(Color.LTGRAY);
        setPadding(2, 2, 2, 2);
        image = new ImageView(context);
        addView(image);
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(20);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The peer is told first, then the listener, and the view removes itself last.
                send(1);
                onOperate(DockView.this, 0);
                release();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    public void setLocalPaint(Paint paint) {
        // A copy, so later changes to the board's paint do not reach this view.
        this.paint = new Paint(paint);
    }

    public void setNeedSyncCoDataListener(OnNeedSyncCoDataListener listener) {
        syncListener = listener;
    }

    public void setDrawerWidthAndHeight(int width, int height) {
        // The minimum size is capped at 120 by 60.
        setMinimumWidth(Math.min(width, 120));
        setMinimumHeight(Math.min(height, 60));
    }

    public void setDrawerSyncListener(DrawPlate drawer) {
        this.drawer = drawer;
    }

    public void setGlobalScale(float scale) {
        globalScale = scale;
    }

    public void setOnDockViewOperateListener(OnDockViewOperate listener) {
        operateListener = listener;
    }

    /** Shows the area's pixels (content coordinates) floating at the area's place. */
    public void setContent(int[] pixels, Rect area) {
        // The bitmap has the area's size, so the area must not be empty. The row stride equals the
        // area's width, matching DrawPlate.getPixels.
        this.area = new Rect(area);
        bitmap = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, area.width(), 0, 0, area.width(), area.height());
        canvas = new Canvas(bitmap);
        image.setImageBitmap(bitmap);
        LayoutParams lp = new LayoutParams(area.width(), area.height());
        lp.leftMargin = leftOffset + area.left;
        // The scroll is subtracted once. Example: area top 2500 at scroll 2000 gives a margin of
        // 500. Later scrolling does not move the view.
        lp.topMargin = area.top - (drawer == null ? 0 : drawer.getPageScrollY());
        // Attaches this view, so it must not already have a parent.
        decor.addView(this, lp);
    }

    /** Tells the peer to open the same area (remote units). */
    public void syncOpen(final Rect outRect) {
        sendRect(outRect);
    }

    private void send(int control) {
        // Example: control 3 sends "0#0#3#1".
        sendRect(new Rect(0, 0, control, 1));
    }

    private void sendRect(final Rect rect) {
        if (syncListener != null) {
            syncListener.onNeedSendToRemote(new AbstractSendable() {
                @Override
                public String getPackageType() {
                    return "SyncDockView";
                }

                @Override
                public String getPackageContent() {
                    return rect.left + "#" + rect.top + "#" + rect.right + "#" + rect.bottom;
                }
            });
        }
    }

    /** A silenced side cannot draw in the area. */
    public void convertMode(boolean noActive) {
        this.noActive = noActive;
    }

    public boolean isInDockViewArea(Rect rect) {
        return area != null && area.contains(rect);
    }

    public void syncCoData(DataWrap data, Rect srcRect, Rect dstRect) {
        // Skipped until setContent runs. Only overlap is checked; the parts outside the area fall
        // off the bitmap.
        if (canvas != null && Rect.intersects(area, dstRect)) {
            Bitmap part = Bitmap.createBitmap(data.getPixels(), srcRect.width(), srcRect.height(), Bitmap.Config.ARGB_8888);
            Rect at = new Rect(dstRect);
            at.offset(-area.left, -area.top);
            canvas.drawBitmap(part, null, at, null);
            part.recycle();
            image.invalidate();
        }
    }

    public void syncCoDrawLines(DrawLines lines) {
        // Translating by the area's corner maps content coordinates onto this bitmap.
        if (canvas != null && Rect.intersects(area, lines.computeBounds())) {
            Paint linePaint = new Paint(paint);
            linePaint.setColor(lines.getColor());
            canvas.save();
            canvas.translate(-area.left, -area.top);
            canvas.drawPath(lines.toPath(0), linePaint);
            canvas.restore();
            image.invalidate();
        }
    }

    /** 0 closes, 2 shows only the frame's close mark, 3 shows the area again. */
    public void onOperate(DockView view, int operate) {
        if (operate == 0) {
            if (operateListener != null) {
                operateListener.onCloseClick();
            }
        } else {
            // 2 hides the picture and shrinks the frame to its close mark. Any other nonzero value
            // restores the area's size, which needs the view attached and area set.
            image.setVisibility(operate == 2 ? GONE : VISIBLE);
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = operate == 2 ? LayoutParams.WRAP_CONTENT : area.width();
            lp.height = operate == 2 ? LayoutParams.WRAP_CONTENT : area.height();
            setLayoutParams(lp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Silenced or empty: touches are consumed and ignored.
        if (noActive || bitmap == null) {
            return true;
        }
        // Adding the area's corner turns view coordinates into content coordinates.
        float x = event.getX() + area.left;
        float y = event.getY() + area.top;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            stroke = new DrawLines(paint.getColor());
        }
        if (stroke != null) {
            stroke.addPoint(x, y);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                DrawLines done = stroke;
                stroke = null;
                syncCoDrawLines(done);
                if (drawer != null) {
                    drawer.syncCoDrawLines(done);
                }
                // Changes done in place, so it must follow local drawing. Example: with
                // globalScale 2, content x 800 is sent as 400.
                done.scaleLinesForOutput(globalScale);
                if (syncListener != null) {
                    syncListener.onNeedSendToRemote(new DrawLinesPkg(done));
                }
            }
        }
        return true;
    }

    public void release() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The image is cleared before its bitmap is recycled. With canvas null, later sync calls
        // are skipped.
        image.setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            canvas = null;
        }
    }
}

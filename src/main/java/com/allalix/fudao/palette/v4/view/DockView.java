/*
 * A floating dock inside a PopupWindow over a parent view: a bar with toggle and close buttons
 * that also drags the popup, a scale marker that resizes it, and a DockViewDrawer showing one
 * region (contentRect) of a larger page. Page-coordinate input from drawLine, drawWrap and
 * eraseRect is dropped unless it intersects contentRect; the rest is shifted by
 * -contentRect.left/top into drawer coordinates. Lines and erase bounds coming back out of the
 * drawer are shifted by +left/top before they reach the outside listeners. setBitmaps must come
 * before any drawing, because it sets contentRect and contentWidth. Button clicks change the
 * collapse state and report it to Callback, with the view id split into four 16-bit parts.
 */
package com.allalix.fudao.palette.v4.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.allalix.fudao.palette.v4.DataWrap;
import com.allalix.fudao.palette.v4.DrawableIds;
import com.allalix.fudao.palette.v4.IdRes;
import com.allalix.fudao.palette.v4.LayoutRes;
import com.allalix.fudao.palette.v4.OnDrawLineListener;
import com.allalix.fudao.palette.v4.OnEraseFinishedListener;
import com.allalix.fudao.palette.v4.PaintStore;
import com.allalix.fudao.palette.v4.PolylineShape;
import com.allalix.fudao.palette.v4.Syncable;
import com.allalix.fudao.palette.v4.shape.ShapeGeometry;

/**
 * just a docked view
 * resize
 * hide
 * close
 * using this view container.
 */
public class DockView extends LinearLayout implements Syncable {
    private LinearLayout barLayout;
    private ImageView closeButton;
    private ImageView toggleButton;

    /**
     * The inflated layout. It is attached to this view, used as the popup's content and resized by
     * the scale marker.
     */
    private final View rootView;
    /**
     * collapsedState
     */
    private boolean collapsed = false;

    /**
     * Bounds used to clamp dragging. Until setScreenSize runs both are 0, so the upper clamps push
     * the popup to negative coordinates.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * position x & y
     * whole view dock position
     */
    private int posX = 48;
    /**
     * position x & y
     * whole view dock position
     */
    private int posY = 0;

    /**
     * Last raw touch point, shared by the drag and scale listeners, which both overwrite it on
     * DOWN and MOVE.
     */
    private float touchRawX;
    private float touchRawY;

    private PopupWindow popupWindow;

    /**
     * Resizes the root by the ratio of the new and previous touch distances from the screen
     * origin, so moving away from the top-left corner enlarges it. Example: previous (300,400) is
     * 500 away and new (600,800) is 1000 away, giving factor 2, so a 200px width becomes 400. A
     * touch that started exactly at (0,0) makes the divisor 0.
     */
    private View.OnTouchListener scaleTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();

                    float touchDist = ShapeGeometry.distance(new PointF(0f, 0f),
                            new PointF(touchRawX, touchRawY));

                    float moveDist = ShapeGeometry.distance(new PointF(0f, 0f),
                            new PointF(rawX, rawY));

                    float sanclev = moveDist / touchDist;
                    ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                    // Negative layout sizes (MATCH_PARENT or WRAP_CONTENT) are replaced by the
                    // measured size so the multiplication works on real pixels.
                    int width = layoutParams.width < 0 ? rootView.getWidth() : layoutParams.width;
                    int height = layoutParams.height < 0 ? rootView.getHeight() : layoutParams.height;
                    layoutParams.width = (int) (sanclev * width);
                    layoutParams.height = (int) (sanclev * height);
                    rootView.setLayoutParams(layoutParams);
                    touchRawX = rawX;
                    touchRawY = rawY;
                    // fall through: apply the new scale to the content
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The content scale is the root's current width over the width set in
                    // setBitmaps. Before setBitmaps, contentWidth is 0 and the result is not
                    // finite.
                    float scale = rootView.getLayoutParams().width * 1.0f / contentWidth;
                    drawer.setContentScale(scale);
                    break;
            }
            return true;
        }

    };

    /**
     * Close always reports to the callback. Toggle sets the opposite of the current collapse state
     * locally (3 opens, 2 collapses) and reports the same value.
     */
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == closeButton) {
                notifyClose();
            } else if (v == toggleButton) {
                if (collapsed) {
                    setCollapsedState(3);
                    notifyCollapse(3);
                } else {
                    setCollapsedState(2);
                    notifyCollapse(2);
                }
            }
        }
    };

    /**
     * Splits the id into four 16-bit parts, lowest first, by repeated remainder and division.
     * Example: 131073 gives [1,2,0,0]. Because getId() is an int, the last two parts are always 0,
     * and a negative id yields negative remainders.
     */
    private void unpackId(long id, int[] components) {
        components[0] = (int) (id % 65536l);
        id /= 65536l;
        components[1] = (int) (id % 65536l);
        id /= 65536l;
        components[2] = (int) (id % 65536l);
        id /= 65536l;
        components[3] = (int) (id % 65536l);
    }

    private void notifyClose() {
        Rect rect = new Rect(0, 0, 1, 1);
        int[] components = new int[4];
        unpackId(getId(), components);
        if (callback != null) {
            callback.onClose(components, rect);
        }
    }

    private void notifyCollapse(int state) {
        // The state is encoded as the rect's right edge, so collapsing sends (0,0,2,1).
        Rect rect = new Rect(0, 0, state, 1);
        int[] components = new int[4];
        unpackId(getId(), components);
        if (callback != null) {
            callback.onCollapse(components, rect, state);
        }
    }

    /**
     * Lower bound for posX while dragging, taken from the constructor's width argument.
     */
    private int minX;

    /**
     * Moves the popup by the raw touch delta and clamps the result. x stays in [minX, screenWidth
     * - width - 50] and y in [0, screenHeight - height - 50]. The upper clamps run last, so they
     * win when the screen is too small. Example: screen width 1080 and root width 400 allow x up
     * to 630.
     */
    View.OnTouchListener dragTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchRawX = event.getRawX();
                    touchRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    float offsetX = rawX - touchRawX;
                    float offsetY = rawY - touchRawY;

                    touchRawX = rawX;
                    touchRawY = rawY;
                    // The compound assignment casts back to int, so the fractional part of each
                    // step is dropped while touchRawX has already advanced.
                    posX += offsetX;
                    posY += offsetY;
                    if(posX < minX) {
                        posX = minX;
                    }
                    if(posX > screenWidth - rootView.getWidth() - 50) {
                        posX = screenWidth - rootView.getWidth() - 50;
                    }
                    if(posY < 0) {
                        posY = 0;
                    }
                    if(posY > screenHeight - rootView.getHeight() - 50) {
                        posY = screenHeight - rootView.getHeight() - 50;
                    }

                    // Passing -1 for width and height tells PopupWindow.update to keep the current
                    // size.
                    popupWindow.update(posX, posY, -1, -1);
                    break;
                default:
                    break;
            }


            return true;
        }

    };

    private boolean broadcaster = true;

    public DockView(Context context, View parent, int width, int forground, boolean isBroadBaster) {
        super(context);
        // Assigned before bindViews, which reads it to decide button visibility and the touch
        // block.
        broadcaster = isBroadBaster;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(LayoutRes.dock_view, this);
        bindViews(rootView);
        setBackground(forground);
        // width serves as both the starting x and the minimum x. The popup is shown immediately at
        // y 0, so later calls find it already on screen.
        posX = width;
        this.minX = width;
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, posX, posY);
    }

    /**
     * 内容的原始宽度, 用于计算缩放比例.
     */
    private int contentWidth;

    /**
     * bound is the page region this dock shows. It sizes the drawer and the bar, becomes
     * contentRect, and its width is the reference for the content scale.
     */
    public void setBitmaps(Bitmap[] bitmapPair, Rect bound) {

        contentWidth = bound.width();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bound.width(),
                bound.height());
        drawer.setLayoutParams(layoutParams);

        // The drawer keeps bitmapPair[0] and copies bitmapPair[1] into its own overlay before
        // releasing it.
        drawer.setBitmaps(bitmapPair, bound.width(),
                bound.height());
        contentRect = bound;
        final ViewGroup.LayoutParams barLayoutParams = barLayout.getLayoutParams();
        barLayoutParams.width = bound.width();

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
        layoutParams2.height = bound.height();
        layoutParams2.width = bound.width();
        maskView.setLayoutParams(layoutParams);
    }

    public void setScreenSize(int width, int height) {
        screenHeight = height;
        screenWidth = width;
    }

    /**
     * dstRectF is in page coordinates and is copied before the offset, so the caller's rect is
     * left unchanged. Example: contentRect at (100,50) maps (120,60,220,160) to (20,10,120,110).
     * srcRectF is passed through untouched.
     */
    public void drawWrap(DataWrap data, Rect srcRectF, Rect dstRectF) {

        if (drawer == null) {
            return;
        }

        if (!isIntersecting(dstRectF)) {
            return;
        }

        Rect absDstRect = new Rect(dstRectF);
        absDstRect.offset(-contentRect.left, -contentRect.top);

        drawer.drawWrap(data, srcRectF, absDstRect);
    }

    public int getBarHeight() {
        return barLayout.getHeight();
    }

    public View getMaskView() {
        return maskView;
    }

    private OnDockViewOperate operateListener;

    /**
     * Also takes drawer and maskView from the layout, so they are ready before the constructor
     * calls setBackground. The broadcaster branch leaves the drawer's touch block at its default.
     */
    private void bindViews(View rootView2) {
        barLayout = (LinearLayout) rootView2.findViewById(IdRes.dock_bar);
        toggleButton = (ImageView) barLayout.findViewById(IdRes.dock_toggle);
        closeButton = (ImageView) barLayout.findViewById(IdRes.dock_close);

        toggleButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        barLayout.setOnTouchListener(dragTouchListener);
        View scaleMarker = rootView2.findViewById(IdRes.dock_scale);
        scaleMarker.setOnTouchListener(scaleTouchListener);

        drawer = (DockViewDrawer) rootView2.findViewById(IdRes.dock_drawer);
        maskView = rootView2.findViewById(IdRes.dock_mask);

        if (broadcaster) {
            toggleButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);

        } else {
            toggleButton.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            drawer.setTouchBlocked(true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void recycle() {
        drawer.recycleBitmaps();
    }

    /**
     * An int overload, separate from View.setBackground(Drawable). The colour goes to the drawer,
     * which paints it last in onDraw.
     */
    public void setBackground(int forground) {
        this.drawer.setForgroundColor(forground);
    }

    public void setCallback(Callback c) {

        this.callback = c;
    }

    public void setEraserState(boolean eraserMode) {

        drawer.setEraserState(eraserMode);
    }

    /**
     * Switching back to broadcaster restores the buttons and clears a touch block set earlier.
     */
    public void setIsBroadcaster(boolean isBroadBaster) {
        // Assigned before the visibility changes so broadcaster and the button state stay in step.
        broadcaster = isBroadBaster;

        if (isBroadBaster) {
            toggleButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            drawer.setTouchBlocked(false);
        } else {
            toggleButton.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
            drawer.setTouchBlocked(true);
        }
    }

    public void setLocalPaint(PaintStore lp) {
        drawer.setPaintStore(lp);
    }

    public void setOnDockViewOperateListener(OnDockViewOperate l) {
        this.operateListener = l;
    }

    /**
     * The drawer reports lines in its own coordinates. The wrapper shifts each line in place by
     * the current contentRect origin before forwarding it, so the outer listener sees page
     * coordinates.
     */
    public void setOnDrawLineListener(final OnDrawLineListener listener) {
        OnDrawLineListener lineListener = new OnDrawLineListener() {

            @Override
            public void onLineAdded(PolylineShape line) {
                line.offsetPoints(contentRect.left, contentRect.top);
                listener.onLineAdded(line);
            }
        };

        drawer.setOnDrawLineListener(lineListener);
    }

    /**
     * Offsets the drawer's rect in place by the contentRect origin, turning local erase bounds
     * into page coordinates.
     */
    public void setOnEraseFinishedListener(final OnEraseFinishedListener listener) {
        OnEraseFinishedListener l = new OnEraseFinishedListener() {

            @Override
            public void onEraseFinished(Rect bound) {
                bound.offset(contentRect.left, contentRect.top);
                listener.onEraseFinished(bound);
            }
        };

        this.drawer.setOnEraseFinishedListener(l);
    }

    /**
     * Draws a page-coordinate line into the drawer. It returns early with no drawer, before
     * setBitmaps, for a line with no points, or when the line's bounds miss contentRect. The point
     * count is checked before computeBounds runs.
     */
    public void drawLine(PolylineShape line) {

        if (drawer == null) {
            return;
        }

        if (contentRect == null) {
            return;
        }

        if (line.getPointCount() == 0) {
            return;
        }

        Rect bound = line.computeBounds();

        if (bound == null) {
            return;
        }

        if (!contentRect.intersects(bound.left, bound.top, bound.right, bound.bottom)) {
            return;
        }

        drawer.drawLine(line, -contentRect.left, -contentRect.top);

    }

    /**
     * A full-page wrap makes the drawer clear the given rect on its overlay layer with the clear
     * paint, so the same rect serves as source and destination.
     */
    public void eraseRect(Rect bound2) {
        DataWrap wrap = new DataWrap();
        wrap.setFullPage(true);
        drawWrap(wrap, bound2, bound2);
    }

    /**
     * False until both the drawer and contentRect exist. Rect.intersects needs a real overlap, so
     * rects that only share an edge do not count.
     */
    public boolean isIntersecting(Rect srcRect) {

        if (drawer == null) {
            return false;
        }

        if (contentRect == null) {
            return false;
        }
        return contentRect.intersects(srcRect.left, srcRect.top, srcRect.right, srcRect.bottom);
    }

    /**
     * 0: hidden, 2: collapsed, 3: opened.
     */
    public void setCollapsedState(int state) {
        // State 0 dismisses the popup but leaves collapsed unchanged. Values other than 0, 2 and 3
        // do nothing.
        if (state == 0) {
            popupWindow.dismiss();
            return;
        } else if (state == 2) {
            drawer.setVisibility(GONE);
            maskView.setVisibility(GONE);
            toggleButton.setImageResource(DrawableIds.ic_dock_expand);
            // Re-applies the popup after the drawer and mask change visibility, so the
            // wrap-content window can resize.
            popupWindow.update();
            collapsed = true;
        } else if (state == 3) {
            drawer.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
            toggleButton.setImageResource(DrawableIds.ic_dock_collapse);
            popupWindow.update();
            collapsed = false;
        }
    }

    private Callback callback;

    /**
     * 操作界面带来的view的动作.
     *
     */
    public interface DockViewOperate {

    }

    /**
     * 操作界面带来的view的动作.
     *
     */
    public interface OnDockViewOperate {
    }

    /**
     * 回调.
     *
     */
    public interface Callback {

        /**
         * dockViewId is the four-part id from unpackId, and offset is the rect built by the notify
         * methods.
         */
        public void onCollapse(int[] dockViewId, Rect offset, int state);

        public void onClose(int[] dockViewId, Rect offset);
    }

    private DockViewDrawer drawer;
    /**
     * Page region shown by this dock, in page coordinates. It is null until setBitmaps.
     */
    private Rect contentRect;
    private View maskView;
}

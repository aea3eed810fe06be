/*
 * Floating dock shown in a PopupWindow: a bar with toggle, close and drag handling sits above a
 * DockViewDrawer canvas and a mask, and a scale handle resizes the content. setBitmaps fixes
 * contentRect, the board-space rectangle the dock mirrors. Incoming data and strokes are shifted
 * into drawer coordinates by subtracting the origin of contentRect. Strokes or erase areas drawn
 * locally are shifted back by adding it before the listeners see them. Close and collapse/expand
 * actions go out through Callback, with the view id split into four parts.
 */
package com.allalix.fudao.palette.v3.view;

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

import com.allalix.fudao.palette.v3.DataWrap;
import com.allalix.fudao.palette.v3.DrawLines;
import com.allalix.fudao.palette.v3.DrawableIds;
import com.allalix.fudao.palette.v3.LayoutIds;
import com.allalix.fudao.palette.v3.OnDrawLineListener;
import com.allalix.fudao.palette.v3.OnEraseFinishedListener;
import com.allalix.fudao.palette.v3.PaintStore;
import com.allalix.fudao.palette.v3.Syncable;
import com.allalix.fudao.palette.v3.ViewIds;
import com.allalix.fudao.palette.v3.shape.ShapeUtils;

/**
 * 浮窗控件
 */

public class DockView extends LinearLayout implements Syncable {

    /**
     * Resizes the dock by the ratio of the finger's distances from the screen origin (0,0) in raw
     * coordinates. Example: the old touch (300,400) is 500 away and the new touch (360,480) is 600
     * away, so a scale of 1.2 turns a 200px width into 240.
     */
    private View.OnTouchListener scaleTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    PointF center = new PointF(0, 0);
                    PointF oldTouch = new PointF(lastRawX, lastRawY);
                    PointF newTouch = new PointF(rawX, rawY);
                    float oldDistance = ShapeUtils.distance(center, oldTouch);
                    float newDistance = ShapeUtils.distance(center, newTouch);
                    float scale = newDistance / oldDistance;
                    ViewGroup.LayoutParams params = rootView.getLayoutParams();
                    // WRAP_CONTENT and MATCH_PARENT are negative, so the measured size replaces
                    // them before the multiplication.
                    if (params.width < 0) params.width = rootView.getWidth();
                    if (params.height < 0) params.height = rootView.getHeight();
                    params.width = (int) (params.width * scale);
                    params.height = (int) (params.height * scale);
                    rootView.setLayoutParams(params);
                    lastRawX = rawX;
                    lastRawY = rawY;
                // ACTION_MOVE has no break and falls through to here. The drawer's content scale
                // (current width divided by baseWidth from setBitmaps) is therefore refreshed on
                // every move as well as on release.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    int contentWidth = rootView.getLayoutParams().width;
                    if (contentWidth < 0) contentWidth = rootView.getWidth();
                    drawer.setContentScale(contentWidth * 1.0f / baseWidth);
                    break;
            }
            return true;
        }
    };
    private OnDockViewOperate operateListener;
    /**
     * True while the drawer and mask are hidden. Only applyState changes it, and clickListener
     * reads it to choose the next state.
     */
    private boolean collapsed = false;
    private LinearLayout barLayout;
    private ImageView toggleButton;
    private ImageView closeButton;
    /**
     * Close sends a close notice. The toggle switches between state 3 (expanded) and state 2
     * (collapsed), applying the state locally before telling the callback.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == closeButton) {
                notifyClose();
            } else if (v == toggleButton) {
                if (collapsed == true) {
                    applyState(3);
                    notifyStateChanged(3);
                } else {
                    applyState(2);
                    notifyStateChanged(2);
                }

            }
        }


    };
    private PopupWindow popup;
    /**
     * Popup position relative to the anchor's window. The constructor overwrites the 48 with its
     * _posX, and posY starts at 0.
     */
    private int posX = 48;
    private int posY;
    /**
     * Set by setParentSize and read by the drag clamp.
     */
    private int parentWidth;
    private int parentHeight;
    /**
     * Last raw touch position, shared by the drag and scale listeners. Each listener resets it on
     * ACTION_DOWN before using it during moves.
     */
    private float lastRawX;
    private float lastRawY;
    View.OnTouchListener dragTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    float dx = rawX - lastRawX;
                    float dy = rawY - lastRawY;
                    lastRawX = rawX;
                    lastRawY = rawY;
                    // posX and posY are ints, so the compound += casts each sum back to int, and
                    // the fractional part of each move event is dropped.
                    posX += dx;
                    posY += dy;
                    // Clamps x to [minX, parentWidth - width - 50] and y to [0, parentHeight -
                    // height - 50]. The upper bound is applied last, so it wins when the parent is
                    // too small. Example: a parent 1000 wide and a dock 300 wide give a maximum x
                    // of 650.
                    if (posX < minX) {
                        posX = minX;
                    }
                    if (posX > parentWidth - rootView.getWidth() - 50) {
                        posX = parentWidth - rootView.getWidth() - 50;
                    }

                    if (posY < 0) {
                        posY = 0;
                    }

                    if (posY > parentHeight - rootView.getHeight() - 50) {
                        posY = parentHeight - rootView.getHeight() - 50;
                    }
                    // A width and height of -1 tell PopupWindow to keep its current size and only
                    // move.
                    popup.update(posX, posY, -1, -1);
                    break;
            }
            return true;
        }
    };
    /**
     * Left limit for dragging; it equals the starting x.
     */
    private int minX;
    private Rect contentRect;
    private boolean broadcaster = true;
    private Callback callback;
    /**
     * Content width recorded by setBitmaps; the scale ratio divides by it.
     */
    private int baseWidth;
    private final View rootView;
    private DockViewDrawer drawer;
    private View maskView;

    /**
     * broadcaster must be stored before bindViews, which reads it to hide the buttons and lock the
     * drawer. setBackground needs the drawer that bindViews looks up. The popup is shown at once,
     * at (posX, 0).
     */
    public DockView(Context context, View anchorView, int _posX, int background, boolean broadcaster) {
        super(context);
        this.broadcaster = broadcaster;
        rootView = LayoutInflater.from(context).inflate(LayoutIds.dockView, this);
        bindViews(rootView);
        setBackground(background);
        posX = _posX;
        minX = _posX;
        popup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, posX, posY);
    }

    /**
     * Reports a close with a fixed 1×1 rect and the id parts. Nothing is sent if no callback is
     * set.
     */
    private void notifyClose() {
        Rect rect = new Rect(0, 0, 1, 1);
        int[] ints = new int[4];
        splitIdParts(getId(), ints);
        if (callback != null) callback.onClose(ints, rect);
    }

    // 将 id 按 16 位拆成四段
    private void splitIdParts(long id, int[] result) {
        // getId() is an int widened to long, so for a non-negative id the last two parts are 0:
        // 74565 (0x12345) gives 9029, 1, 0, 0. Java's % keeps the sign of the dividend, so a
        // negative id gives negative parts.
        result[0] = (int) (id % (256 * 256));
        result[1] = (int) ((id / (256 * 256)) % (256 * 256));
        result[2] = (int) ((id / ((256L * 256L) * 256L * 256L)) % (256 * 256));
        result[3] = (int) ((id / ((256L * 256L) * 256L * 256L * 256L * 256L)) % (256 * 256));
    }

    private void notifyStateChanged(int state) {
        // The state number is carried as the rect's right edge, which makes the rect state pixels
        // wide.
        Rect rect = new Rect(0, 0, state, 1);
        int[] ints = new int[4];
        splitIdParts(getId(), ints);
        if (callback != null) callback.onStateChange(ints, rect, state);
    }

    /**
     * Wires the bar for dragging, the toggle and close buttons for clicks, and the scale handle
     * for resizing. A non-broadcaster sees neither button and cannot draw.
     */
    private void bindViews(View rootView) {
        barLayout = (LinearLayout) rootView.findViewById(ViewIds.dockBar);
        toggleButton = (ImageView) barLayout.findViewById(ViewIds.dockToggle);
        closeButton = (ImageView) barLayout.findViewById(ViewIds.dockClose);
        toggleButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        barLayout.setOnTouchListener(dragTouchListener);
        View scaleButton = rootView.findViewById(ViewIds.dockScale);
        scaleButton.setOnTouchListener(scaleTouchListener);
        drawer = (DockViewDrawer) rootView.findViewById(ViewIds.dockDrawer);
        maskView = rootView.findViewById(ViewIds.dockMask);
        if (broadcaster) {
            toggleButton.setVisibility(VISIBLE);
            closeButton.setVisibility(VISIBLE);
        } else {
            toggleButton.setVisibility(INVISIBLE);
            closeButton.setVisibility(INVISIBLE);
            // setIsBroadcaster(true) unlocks the drawer again.
            drawer.setLocked(true);
        }

    }

    public void releaseBitmaps() {
        drawer.recycleBitmaps();
    }

    /**
     * 设置一个背景对象，保证被浮窗覆盖的白板内容能够同步过来。
     *
     * @param bitmap 被覆盖的部分形成一张图片。
     */
    public void setBitmaps(Bitmap[] bitmap, Rect bounds) {
        // Records the board-space area the dock covers. baseWidth feeds the scale ratio, the
        // drawer takes the bitmaps at the size of bounds, and the bar is made as wide as the
        // content.
        baseWidth = bounds.width();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bounds.width(), bounds.height());
        drawer.setLayoutParams(params);
        drawer.setBitmaps(bitmap, bounds.width(), bounds.height());
        contentRect = bounds;
        barLayout.getLayoutParams().width = bounds.width();
        // maskView is given the same params object as the drawer, so it is sized to bounds too.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
        lp.height = bounds.height();
        lp.width = bounds.width();
        maskView.setLayoutParams(params);
    }


    /**
     * @param width  父窗口的宽度
     * @param height 父窗口的高度
     */
    public void setParentSize(int width, int height) {
        this.parentHeight = height;
        this.parentWidth = width;
    }

    public void applyData(DataWrap data, Rect bounds, Rect visibleRect) {
        if (drawer == null) return;
        // Data outside contentRect is ignored. The visible rect is copied so the caller's rect is
        // not offset. Example: with contentRect at (100,200), a visible rect of (150,250,180,300)
        // becomes (50,50,80,100) in drawer coordinates. bounds is passed on unchanged.
        Rect r = visibleRect;
        if (!isRectVisible(r)) {
            return;
        }
        Rect r2 = new Rect(r);
        r2.offset(-contentRect.left, -contentRect.top);
        drawer.applyData(data, bounds, r2);
    }

    /**
     * Returns 0 until the bar has been laid out.
     */
    public int getBarHeight() {
        return barLayout.getHeight();
    }

    public View getMaskView() {
        return maskView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Takes a color rather than a Drawable and forwards it to the drawer, which paints it over the
     * finished content.
     */
    public void setBackground(int color) {
        drawer.setForgroundColor(color);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setEraserState(boolean isErase) {
        drawer.setEraserState(isErase);
    }

    /**
     * Switches between broadcaster mode, with visible toggle and close buttons and an unlocked
     * drawer, and viewer mode, where both buttons are hidden and drawing is locked.
     */
    public void setIsBroadcaster(boolean broadcaster) {
        this.broadcaster = broadcaster;
        if (broadcaster) {
            toggleButton.setVisibility(VISIBLE);
            closeButton.setVisibility(VISIBLE);
            drawer.setLocked(false);
        } else {
            toggleButton.setVisibility(INVISIBLE);
            closeButton.setVisibility(INVISIBLE);
            drawer.setLocked(true);
        }
    }

    public void setLocalPaint(PaintStore store) {
        drawer.setPaintStore(store);
    }

    public void setOnDockViewOperateListener(OnDockViewOperate listener) {
        operateListener = listener;
    }

    public void setOnDrawLineListener(final OnDrawLineListener listener) {
        // Wraps the listener so each finished stroke is translated in place from drawer
        // coordinates back to board coordinates. contentRect must be set by setBitmaps before a
        // stroke finishes.
        drawer.setOnDrawLineListener(new OnDrawLineListener() {
            @Override
            public void onStrokeFinished(DrawLines line) {
                line.translate(contentRect.left, contentRect.top);
                listener.onStrokeFinished(line);
            }
        });
    }

    public void setOnEraseFinishedListener(final OnEraseFinishedListener listener) {
        drawer.setOnEraseFinishedListener(new OnEraseFinishedListener() {
            @Override
            public void onEraseFinished(Rect rect) {
                // Applies the same translation to erase areas: the rect is shifted by the origin
                // of contentRect before it is passed on.
                rect.offset(contentRect.left, contentRect.top);
                listener.onEraseFinished(rect);
            }
        });

    }

    public void renderStroke(DrawLines stroke) {
        if (drawer == null) return;
        if (contentRect == null) return;
        if (stroke.getPointCount() == 0) return;
        Rect r = stroke.computeBounds();
        if (r == null) return;
        // Stroke 和自己的画布没有交集时不渲染。
        if (!contentRect.intersects(r.left, r.top, r.right, r.bottom)) {
            return;
        }
        // The negative offset moves board points into drawer space. Example: with contentRect
        // starting at (100,200), the board point (150,250) becomes (50,50).
        drawer.drawStroke(stroke, -contentRect.left, -contentRect.top);
    }

    /**
     * A selected DataWrap makes the drawer clear rect on its overlay layer. rect is in board
     * coordinates and serves as both the bounds and the visible area.
     */
    public void eraseRect(Rect rect) {
        DataWrap data = new DataWrap();
        data.setSelected(true);
        applyData(data, rect, rect);
    }

    /**
     * 所传矩形是否有绘制在此MiniCanvas中
     */
    public boolean isRectVisible(Rect bounds) {
        if (drawer == null) return false;
        if (contentRect == null) return false;
        // Rect.intersects is strict, so a rectangle that only shares an edge with contentRect
        // counts as not visible.
        return contentRect.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    /**
     * States: 0 dismisses the popup, 2 hides the drawer and mask, and 3 shows them; any other
     * value does nothing. popup.update() lets the wrap-content popup resize after the visibility
     * change.
     */
    public void applyState(int state) {
        if (state == 0) {
            popup.dismiss();
        } else if (state == 2) {
            drawer.setVisibility(GONE);
            maskView.setVisibility(GONE);
            toggleButton.setImageResource(DrawableIds.dockExpand);
            popup.update();
            collapsed = true;
        } else if (state == 3) {
            drawer.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
            toggleButton.setImageResource(DrawableIds.dockCollapse);
            popup.update();
            collapsed = false;
        }
    }

    public interface DockViewOperate {
    }

    /**
     * idParts comes from splitIdParts. For onStateChange, bounds is (0,0,state,1); for onClose it
     * is a 1×1 rect.
     */
    public interface Callback {
        public void onStateChange(int[] idParts, Rect bounds, int state);
        public void onClose(int[] idParts, Rect contentRect);
    }

    public interface OnDockViewOperate {
    }
}

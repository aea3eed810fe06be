/*
 * Works in two modes. Without a content bitmap or a sync listener, touches draw on one page: live
 * Paths plus "color:x,y;…" record lines and a dirty box, which getDirtyAreaForOnePage renders.
 * Once calculationScaleAndLayoutPlate has made content and a listener is set, touches go to
 * onBoardTouch instead. There a stroke is kept live only while drawn, then painted into content,
 * recorded, copied to the dock view, scaled by 1/xScale and sent. The peer's strokes and images
 * come in through syncCoDrawLines, syncCoData and insertImage. onDraw shows content shifted by
 * pageScrollY, then the live paths over it.
 */
package com.jalmetor.draw_plate_core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.core.OnNeedSyncCoDataListener;
import com.jalmetor.fudao.DockView;
import com.jalmetor.fudao.DrawLinesPkg;
import com.jalmetor.fudao.FloatSelectView;
import com.jalmetor.util.FileCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A board drawn on with a finger, one page of pageHeight at a time. Each stroke is recorded
 * ("color:x,y;x,y…" a line); the drawn area of the page can be taken as a picture.
 * On the tutoring screen the board is laid out for the session (calculationScaleAndLayoutPlate):
 * its content is then one tall picture that scrolls, strokes go to the peer, and the peer's
 * strokes and images are drawn into it.
 */
public class DrawPlate extends FrameLayout implements FloatSelectView.FloatSelectListener {
    /**
     * paths and colors are parallel: the entry at index i of each belongs to the same stroke.
     */
    private final List<Path> paths = new ArrayList<Path>();
    private final List<Integer> colors = new ArrayList<Integer>();
    private final StringBuilder recordLines = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The union of touched points in view coordinates, used only by the single-page mode.
     */
    private final Rect dirty = new Rect();
    /**
     * The path being drawn, or null between strokes.
     */
    private Path current;
    private int paintColor = Color.BLACK;
    /**
     * 0 means no page limit.
     */
    private int pageHeight;

    public DrawPlate(Context context) {
        this(context, null);
    }

    public DrawPlate(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setWillNotDraw(false);
    }

    private Bitmap content;
    private Canvas contentCanvas;
    /**
     * Content y at the view's top edge.
     */
    private int pageScrollY;
    /**
     * The lowest bottom of any drawn image; insertImage places the next image here.
     */
    private int insertY;
    private Rect lastImageRect;
    private boolean canWrite = true;
    private boolean scrollOnSync = true;
    /**
     * The board-mode stroke in progress, in content coordinates.
     */
    private DrawLines stroke;
    private OnNeedSyncCoDataListener syncListener;
    private LongPressRunnable longPress;
    private FloatSelectView selectView;
    private FloatSelectView.FloatSelectListener floatSelectListener;
    private DockView dockView;
    private float xScale = 1;

    /** Lays the board out for a remote board of maxWidth x maxHeight; returns local pixels per remote unit. */
    public float calculationScaleAndLayoutPlate(int maxWidth, int maxHeight) {
        // Needs a laid-out view. Example: width 1080 and maxWidth 540 give 2, so a maxHeight of
        // 2000 makes content 4000 tall unless the view is taller. A maxWidth of 0 or less gives 1.
        xScale = maxWidth > 0 ? (float) getWidth() / maxWidth : 1;
        int height = Math.max(getHeight(), (int) (maxHeight * xScale));
        // Replaces any earlier content, so everything drawn before is lost. Math.max(1, …) avoids
        // a zero-sized bitmap before layout.
        content = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, height), Bitmap.Config.ARGB_8888);
        content.eraseColor(Color.WHITE);
        contentCanvas = new Canvas(content);
        return xScale;
    }

    public boolean isContentReady() {
        return content != null;
    }

    public void setOnNeedSyncCoData(OnNeedSyncCoDataListener listener) {
        syncListener = listener;
    }

    public void setLongPressHandler(LongPressRunnable handler) {
        longPress = handler;
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    public void shouldScrollPage(boolean scroll) {
        scrollOnSync = scroll;
    }

    public int getPageScrollY() {
        return pageScrollY;
    }

    public void scrollContentTo(int y, boolean smooth) {
        // Example: content 4000 tall in an 1800-tall view allows a scroll of at most 2200, so 3000
        // clamps to 2200. When content is shorter than the view, the limit is negative and the
        // outer max clamps the scroll to 0.
        int max = content == null ? 0 : content.getHeight() - getHeight();
        pageScrollY = Math.max(0, Math.min(y, max));
        invalidate();
    }

    public Paint getLocalPaint() {
        return paint;
    }

    /** The board that holds the pages (this one); a dock view draws its strokes into it too. */
    public DrawPlate getPageContainer() {
        return this;
    }

    public void setDockViewSyncListener(DockView dockView) {
        this.dockView = dockView;
    }

    /** Content pixels of the area (content coordinates), optionally cleared to white after. */
    public int[] getPixels(Rect area, boolean clear) {
        // Clips the caller's Rect in place; the stride below equals the clipped width.
        area.intersect(0, 0, content.getWidth(), content.getHeight());
        int[] pixels = new int[area.width() * area.height()];
        content.getPixels(pixels, 0, area.width(), area.left, area.top, area.width(), area.height());
        if (clear) {
            Paint white = new Paint();
            white.setColor(Color.WHITE);
            contentCanvas.drawRect(area, white);
        }
        return pixels;
    }

    /**
     * The width by height pixel array is scaled into dst. insertY only grows here; onResetAllPage
     * is what brings it back to 0.
     */
    private void drawPixels(Rect dst, int[] pixels, int width, int height) {
        Bitmap image = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        contentCanvas.drawBitmap(image, null, dst, null);
        image.recycle();
        lastImageRect = new Rect(dst);
        insertY = Math.max(insertY, dst.bottom);
        invalidate();
    }

    /**
     * rect is both the pixel size and the place drawn.
     */
    public void insertImageForScroll(Rect rect, DataWrap data, int scrollY, int type) {
        drawPixels(rect, data.getPixels(), rect.width(), rect.height());
        scrollContentTo(scrollY, true);
    }

    /** Puts the image below the last one, its area moved there. */
    public void insertImage(Rect area, DataWrap data, boolean scroll) {
        int width = area.width();
        int height = area.height();
        // Moves the caller's rect and keeps its size. Example: 100,50-400,250 with insertY 600
        // becomes 0,600-300,800, and insertY becomes 800.
        area.offsetTo(0, insertY);
        drawPixels(area, data.getPixels(), width, height);
        if (scroll) {
            scrollContentTo(area.top, true);
        }
    }

    public int getInsertImageYPosition() {
        return insertY;
    }

    public Rect getLastImageRect() {
        return lastImageRect == null ? null : new Rect(lastImageRect);
    }

    /**
     * srcRect gives the pixel array's size; dstRect is where it is scaled into content.
     */
    public void syncCoData(DataWrap data, Rect srcRect, Rect dstRect) {
        drawPixels(dstRect, data.getPixels(), srcRect.width(), srcRect.height());
    }

    /** Draws a stroke in content coordinates, scrolling to it when it is out of sight. */
    public void syncCoDrawLines(DrawLines lines) {
        // Uses the shared view paint; its colour is reset for each stroke.
        paint.setColor(lines.getColor());
        contentCanvas.drawPath(lines.toPath(0), paint);
        Rect bounds = lines.computeBounds();
        // Example: at scroll 1000 in an 1800-tall view, a stroke with top 3000 is out of sight, so
        // the view scrolls to 3000, clamped.
        if (scrollOnSync && (bounds.top < pageScrollY || bounds.bottom > pageScrollY + getHeight())) {
            scrollContentTo(bounds.top, true);
        }
        invalidate();
    }

    /**
     * Requires content; clears the images, the insert point and the live strokes.
     */
    public void onResetAllPage() {
        content.eraseColor(Color.WHITE);
        insertY = 0;
        lastImageRect = null;
        clearContentForOnePage();
        scrollContentTo(0, false);
    }

    /** Opens the area selection of a dock view over the board. */
    public void startDockViewSelecting() {
        // Each call adds a new full-size overlay whose result comes back to this board.
        selectView = new FloatSelectView(getContext());
        selectView.setSelectListener(this);
        addView(selectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isDockViewSelectOpened() {
        return selectView != null;
    }

    public void closeSelectView() {
        if (selectView != null) {
            removeView(selectView);
            selectView = null;
        }
    }

    public void setFloatSelectListener(FloatSelectView.FloatSelectListener listener) {
        floatSelectListener = listener;
    }

    /** An area chosen here (screen coordinates) or asked by the peer: its content pixels go to the listener. */
    @Override
    public void onSelectComplete(Rect selectArea, int[] pixels, boolean isNeedSync) {
        closeSelectView();
        Rect area = new Rect(selectArea);
        // Only when isNeedSync is set is the rect moved down by pageScrollY into content
        // coordinates; otherwise it is used as given.
        if (isNeedSync) {
            area.offset(0, pageScrollY);
        }
        // The listener hears nothing when the area misses the content. A copy goes to getPixels so
        // its clipping does not change area.
        if (floatSelectListener != null && area.intersect(0, 0, content.getWidth(), content.getHeight())) {
            floatSelectListener.onSelectComplete(area, getPixels(new Rect(area), false), isNeedSync);
        }
    }

    @Override
    public void onSelectCancel() {
        closeSelectView();
    }

    /**
     * Posted 800 ms after a touch down. If the stroke is still in progress, it is dropped and the
     * press point is reported in view coordinates.
     */
    private final Runnable longPressCheck = new Runnable() {
        @Override
        public void run() {
            if (stroke != null && longPress != null) {
                PointF at = stroke.getPoints().get(0);
                discardStroke();
                longPress.setPressLocation(at.x, at.y - pageScrollY);
                longPress.run();
            }
        }
    };

    /**
     * Assumes the in-progress stroke is the last path.
     */
    private void discardStroke() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            colors.remove(colors.size() - 1);
        }
        stroke = null;
        current = null;
        invalidate();
    }

    /** On the tutoring screen: a stroke goes into the content, to the dock view and to the peer. */
    private boolean onBoardTouch(MotionEvent event) {
        // Read-only: the events are still consumed so nothing under the board gets them.
        if (!canWrite) {
            return true;
        }
        float x = event.getX();
        // The stroke uses content y, but the live Path uses the raw y because it is drawn over the
        // view unscrolled.
        float y = event.getY() + pageScrollY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stroke = new DrawLines(paintColor);
                stroke.addPoint(x, y);
                current = new Path();
                current.moveTo(x, event.getY());
                paths.add(current);
                colors.add(paintColor);
                postDelayed(longPressCheck, 800);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (stroke == null) {
                    return true;
                }
                PointF first = stroke.getPoints().get(0);
                // Moving more than 10 px on either axis from the first point cancels the long
                // press.
                if (Math.abs(first.x - x) > 10 || Math.abs(first.y - y) > 10) {
                    removeCallbacks(longPressCheck);
                }
                stroke.addPoint(x, y);
                current.lineTo(x, event.getY());
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    removeCallbacks(longPressCheck);
                    DrawLines done = stroke;
                    // The live path is removed before the stroke is painted into content, so it is
                    // not drawn twice.
                    discardStroke();
                    syncCoDrawLines(done);
                    // Recorded in content coordinates, before scaling.
                    recordLines.append(new DrawLinesPkg(done).getPackageContent()).append('\n');
                    if (dockView != null) {
                        dockView.syncCoDrawLines(done);
                    }
                    // Scaling changes done in place, so it must come after local drawing,
                    // recording and the dock view. The listener is not null here because
                    // onTouchEvent checked it.
                    done.scaleLinesForOutput(xScale);
                    syncListener.onNeedSendToRemote(new DrawLinesPkg(done));
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setPageHeight(int height) {
        pageHeight = height;
    }

    public boolean isPlateDirty() {
        return !paths.isEmpty();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Board mode needs both the content and a listener.
        if (content != null && syncListener != null) {
            return onBoardTouch(event);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touches below pageHeight are ignored when a limit is set.
        if (pageHeight > 0 && y > pageHeight) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                paths.add(current);
                colors.add(paintColor);
                recordLines.append(paintColor).append(':').append(x).append(',').append(y);
                // The first stroke sets an empty box at the point; later points widen it.
                if (paths.size() == 1) {
                    dirty.set(x, y, x, y);
                } else {
                    dirty.union(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.lineTo(x, y);
                    recordLines.append(';').append(x).append(',').append(y);
                    dirty.union(x, y);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The newline ends the record. current becomes null, so moves without a
                        // new down are ignored.
                        recordLines.append('\n');
                        current = null;
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Content scrolls under the view; live paths are drawn on top in view coordinates.
        if (content != null) {
            canvas.drawBitmap(content, 0, -pageScrollY, null);
        }
        for (int i = 0; i < paths.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawPath(paths.get(i), paint);
        }
    }

    /** The drawn part of the page as a picture, or null when nothing is drawn. */
    public Bitmap getDirtyAreaForOnePage() {
        if (!isPlateDirty()) {
            return null;
        }
        Rect area = new Rect(dirty);
        // Grows the box by 4 px on each side to keep the stroke width, then clips it to the view.
        // Example: 10,20-110,70 becomes 6,16-114,74, a 108 by 58 picture.
        area.inset(-4, -4);
        area.intersect(0, 0, Math.max(1, getWidth()), Math.max(1, getHeight()));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, area.width()), Math.max(1, area.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // Shifts drawing so the box's corner lands at 0,0. onDraw also draws content when there is
        // any.
        canvas.translate(-area.left, -area.top);
        onDraw(canvas);
        return bitmap;
    }

    public String getRecordLines() {
        return recordLines.toString();
    }

    public void clearContentForOnePage() {
        paths.clear();
        colors.clear();
        recordLines.setLength(0);
        dirty.setEmpty();
        invalidate();
    }

    /** Keeps the page's strokes in the draw cache, so a restarted board can be told what was drawn. */
    public void saveCurrentPages() {
        // Overwrites page0.txt each time; write errors are only printed.
        try {
            FileOutputStream out = new FileOutputStream(new File(FileCacheUtil.getCacheDir("draw"), "page0.txt"));
            out.write(recordLines.toString().getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        clearContentForOnePage();
    }
}

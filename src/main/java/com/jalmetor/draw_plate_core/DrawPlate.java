package com.jalmetor.draw_plate_core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalmetor.util.FileCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A board drawn on with a finger, one page of pageHeight at a time. Each stroke is recorded
 * ("color:x,y;x,y…" a line); the drawn area of the page can be taken as a picture.
 */
public class DrawPlate extends View {
    private final List<Path> paths = new ArrayList<Path>();
    private final List<Integer> colors = new ArrayList<Integer>();
    private final StringBuilder recordLines = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect dirty = new Rect();
    private Path current;
    private int paintColor = Color.BLACK;
    private int pageHeight;

    public DrawPlate(Context context) {
        this(context, null);
    }

    public DrawPlate(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setStrokeCap(Paint.Cap.ROUND);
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
        int x = (int) event.getX();
        int y = (int) event.getY();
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
                dirty.union(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.lineTo(x, y);
                    recordLines.append(';').append(x).append(',').append(y);
                    dirty.union(x, y);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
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
        area.inset(-4, -4);
        area.intersect(0, 0, Math.max(1, getWidth()), Math.max(1, getHeight()));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, area.width()), Math.max(1, area.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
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

/*
 * Same line, bounds, touch handling and handles as LineShape; only drawBody differs, stroking the
 * segment from point 0 to point 1 with the shared paint switched to the dashed style.
 */
package com.allalix.fudao.palette.v3.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public class DashedLineShape extends LineShape {

    public DashedLineShape(Rect bounds) {
        super(bounds);
    }

    @Override
    public void drawBody(Canvas canvas, ShapePaint shapePaint) {
        shapePaint.setDashedStroke();
        Path path = new Path();
        path.moveTo(vertices[0].x, vertices[0].y);
        path.lineTo(vertices[1].x, vertices[1].y);
        canvas.drawPath(path, shapePaint.getPaint());
    }
}

/*
 * Draws a line as one dashed stroke between the two points that LineShape places at the vertical
 * middle of the bounds, and inherits LineShape's touch handling and selection drawing unchanged.
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public class DashedLineShape extends LineShape {
    public DashedLineShape(Rect bounds) {
        super(bounds);
    }

    @Override
    public void drawShape(Canvas canvas, ShapePaints paints) {
        paints.setDashedPaint();
        Path p = new Path();
        p.moveTo(vertices[0].x, vertices[0].y);
        p.lineTo(vertices[1].x, vertices[1].y);
        canvas.drawPath(p, paints.getPaint());
    }
}

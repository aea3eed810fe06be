/*
 * Draws a line shape's outline as a dashed stroke, using the same two end points as LineShape and
 * inheriting its touch handling and selection drawing unchanged.
 */
package com.allalix.fudao.palette.v4.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public class DashedLineShape extends LineShape {

    public DashedLineShape(Rect initRect) {
        super(initRect);
    }

    @Override
    public void drawOutline(Canvas canvas, ShapePainter painter) {
        // Puts the shared Paint into the dashed style; the dash stays on the Paint until a later
        // apply call clears the path effect.
        painter.applyDashedStroke();
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        path.lineTo(points[1].x, points[1].y);
        canvas.drawPath(path, painter.getPaint());
    }
}

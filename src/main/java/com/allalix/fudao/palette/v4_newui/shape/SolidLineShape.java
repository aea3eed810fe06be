/*
 * Draws a line shape as one straight segment from its first vertex to its second, stroked with the
 * outline paint set on the shared ShapePaints.
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public class SolidLineShape extends LineShape{
  public SolidLineShape(Rect box) {
    super(box);
  }

  @Override
  public void drawShape(Canvas canvas, ShapePaints paints) {
    Path path = new Path();
    path.moveTo(vertices[0].x, vertices[0].y);
    path.lineTo(vertices[1].x, vertices[1].y);
    paints.setOutlinePaint();
    canvas.drawPath(path, paints.getPaint());
  }

}

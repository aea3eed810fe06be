/*
 * Turns a stroke into the text body of a network package and back. getPackageContent writes the
 * color, a colon, then the points as rounded x,y pairs joined by semicolons, and the static
 * parseLinesContent reads that same text into a new DrawLines. The only loss on a round trip is
 * the fraction of each coordinate.
 */
package com.jalmetor.fudao;

import android.graphics.PointF;

import com.jalmetor.NetLib.AbstractSendable;
import com.jalmetor.draw_plate_core.DrawLines;

/**
 * A stroke on the wire, "SyncDraw|color:x,y;x,y…", the same record the board keeps a line of
 * each stroke in (and a common phrase file holds).
 */
public class DrawLinesPkg extends AbstractSendable {
    public static final String TYPE = "SyncDraw";
    private final DrawLines lines;

    public DrawLinesPkg(DrawLines lines) {
        this.lines = lines;
    }

    /**
     * Expects a colon; without one, indexOf gives -1 and substring throws. A piece with no comma
     * after its first character, such as the empty piece after a trailing ';', is skipped, so
     * "255:3,4;;7,8" yields two points.
     */
    public static DrawLines parseLinesContent(String content) {
        int colon = content.indexOf(':');
        DrawLines lines = new DrawLines(Integer.parseInt(content.substring(0, colon).trim()));
        for (String point : content.substring(colon + 1).trim().split(";")) {
            int comma = point.indexOf(',');
            if (comma > 0) {
                lines.addPoint(Float.parseFloat(point.substring(0, comma)), Float.parseFloat(point.substring(comma + 1)));
            }
        }
        return lines;
    }

    @Override
    public String getPackageType() {
        return TYPE;
    }

    @Override
    public String getPackageContent() {
        StringBuilder b = new StringBuilder().append(lines.getColor()).append(':');
        for (int i = 0; i < lines.getPoints().size(); i++) {
            PointF p = lines.getPoints().get(i);
            // Rounding sends a point at 3.6,4.4 as 4,4, and the separator is left off before the
            // first pair so the text has no leading ';'.
            b.append(i == 0 ? "" : ";").append(Math.round(p.x)).append(',').append(Math.round(p.y));
        }
        return b.toString();
    }
}

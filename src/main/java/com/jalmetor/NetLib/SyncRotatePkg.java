/*
 * Carries a rotation of a board rectangle around a pivot by 90, 180 or 270 degrees, read from or
 * written to seven '#' fields.
 */
package com.jalmetor.NetLib;

import android.graphics.Rect;

/**
 * A rotation of a board area: "SyncRotate|left#top#right#bottom#degree-ordinal#pivotX#pivotY", in
 * remote units.
 */
public class SyncRotatePkg extends AbstractSendable {
    public static final String TYPE = "SyncRotate";

    /** The order is the wire's: a degree travels as its ordinal. */
    public enum RotateDegree {
        D90(90), D180(180), D270(270);

        private final int degree;

        RotateDegree(int degree) {
            this.degree = degree;
        }

        public int getDegree() {
            return degree;
        }
    }

    private Rect imageRect;
    /**
     * Kept as the raw ordinal, so parse and getPackageContent pass it through unchanged.
     */
    private int rotateType;
    private int pivotX;
    private int pivotY;

    public static SyncRotatePkg parse(String content) {
        // Needs seven numeric fields; e.g. "0#0#100#50#1#50#25" gives the rectangle 0,0 to 100,50,
        // D180 and pivot 50,25. Fewer fields throw ArrayIndexOutOfBoundsException.
        String[] p = content.split("#");
        SyncRotatePkg pkg = new SyncRotatePkg();
        pkg.setImageRect(new Rect(Integer.parseInt(p[0]), Integer.parseInt(p[1]),
                Integer.parseInt(p[2]), Integer.parseInt(p[3])));
        pkg.setRotateType(Integer.parseInt(p[4]));
        pkg.setCenter(Integer.parseInt(p[5]), Integer.parseInt(p[6]));
        return pkg;
    }

    public Rect getImageRect() {
        return imageRect;
    }

    public void setImageRect(Rect imageRect) {
        this.imageRect = imageRect;
    }

    public RotateDegree getRotateType() {
        // Ordinals 0, 1 and 2 map to D90, D180 and D270; any other stored value throws here. An
        // unset value is 0, so D90.
        return RotateDegree.values()[rotateType];
    }

    public void setRotateType(int ordinal) {
        rotateType = ordinal;
    }

    public void setCenter(int x, int y) {
        pivotX = x;
        pivotY = y;
    }

    public int getPivotX() {
        return pivotX;
    }

    public int getPivotY() {
        return pivotY;
    }

    @Override
    public String getPackageType() {
        return TYPE;
    }

    @Override
    public String getPackageContent() {
        // imageRect must be set before this is called.
        return imageRect.left + "#" + imageRect.top + "#" + imageRect.right + "#" + imageRect.bottom + "#"
                + rotateType + "#" + pivotX + "#" + pivotY;
    }
}

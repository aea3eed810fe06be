/*
 * Contract for placing and drawing a guide arrow: a side location, a bias, and building the arrow
 * Path around a content rectangle; Location maps sides to codes 1 to 4.
 */
package com.allalix.fudaoagora.corev4.fudao.widget.guide;

public interface GuideIndicator {

    void setIndicatorLocation(int location);

    void setBias(float bias);

    android.graphics.Path createArrowPath(android.graphics.Path path, android.graphics.RectF contentBound);

    public static enum Location {
        LEFT(1), TOP(2), RIGHT(3), BOTTOM(4);

        private final int value;

        private Location(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

}

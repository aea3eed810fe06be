/*
 * Declares Location, which tags the four sides left, top, right and bottom with the integer codes
 * 1 to 4, readable through getValue.
 */
package com.allalix.fudaoagora.core.fudao.widget.guide;

public interface GuideIndicator {
    enum Location {
        LEFT(1), TOP(2), RIGHT(3), BOTTOM(4);

        private final int value;

        Location(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }
}

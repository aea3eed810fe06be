/*
 * Declares how an indicator draws into a Path around a content rectangle, positioned by a bias and
 * a location.
 */
package com.allalix.fudaoagora.corev3.fudao.widget.guide;

import android.graphics.Path;
import android.graphics.RectF;

public interface GuideIndicator {
    public enum Location {
        /**
         * getValue numbers run 1 to 4, one above each ordinal.
         */
        LEFT(1), TOP(2), RIGHT(3), BOTTOM(4);

        private final int value;

        private Location(final int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }

    Path drawArrow(Path path, RectF contentBound);

    void setBias(float bias);

    void setLocation(int location);
}

/*
 * A palette element built from a Rect, which is passed unchanged to BaseElement; adds no behavior.
 */
package com.allalix.fudaoagora.corev3.fudao.element;

import android.graphics.Rect;

import com.allalix.fudao.palette.v3.element.BaseElement;

public class RectElement2 extends BaseElement{
    public RectElement2(Rect rect) {
        super(rect);
    }
}

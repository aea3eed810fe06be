/*
 * Palette element that only passes its Rect to the BaseElement constructor and adds no behavior.
 */
package com.allalix.fudaoagora.corev4.fudao.element;

import android.graphics.Rect;

import com.allalix.fudao.palette.v4.element.BaseElement;

public class RectElement2 extends BaseElement {

    public RectElement2(Rect rect) {
        super(rect);
    }

}

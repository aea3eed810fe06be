/*
 * Wraps a Rect as a BaseElement by passing it unchanged to the superclass constructor.
 */
package com.allalix.fudaoagora.corev4.newui.tool.top.resource.element;

import android.graphics.Rect;

import com.allalix.fudao.palette.v4_newui.element.BaseElement;

public class RectElement extends BaseElement {
    public RectElement(Rect rect) {
        super(rect);
    }
}

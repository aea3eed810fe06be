/*
 * Wraps an android Rect as a palette element by passing it to BaseElement.
 */
package com.allalix.fudaoagora.corev3.fudao.element

import android.graphics.Rect
import com.allalix.fudao.palette.v3.element.BaseElement

class RectElement(val rect: Rect) : BaseElement(rect)

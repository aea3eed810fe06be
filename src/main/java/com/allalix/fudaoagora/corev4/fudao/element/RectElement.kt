/*
 * A palette element built from a Rect, which it also exposes as rect.
 */
package com.allalix.fudaoagora.corev4.fudao.element

import android.graphics.Rect
import com.allalix.fudao.palette.v4.element.BaseElement

class RectElement(val rect: Rect) : BaseElement(rect)

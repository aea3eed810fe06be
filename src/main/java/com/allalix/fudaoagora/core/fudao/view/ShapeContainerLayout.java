/*
 * A FrameLayout subclass with no behaviour of its own; both constructors pass context, XML
 * attributes and the optional default style straight to FrameLayout, so it can be inflated from
 * layout XML.
 */
package com.allalix.fudaoagora.core.fudao.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShapeContainerLayout extends FrameLayout {

    public ShapeContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

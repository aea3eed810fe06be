/*
 * Image view that clips its drawing to a rectangle with four separately sized rounded corners read
 * from XML attributes; a corner left at zero takes the shared radius. onLayout records the view
 * size, and onDraw builds the clip path from it before the image is drawn. The clip is skipped
 * when the corners would not fit.
 */
package com.allalix.hfs.fudao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.module.res.values.Styleable;

public class CustomRoundAngleImageView extends ImageView {

    private int radius;

    /**
     * Pixel radii per corner; after initAttributes, each holds its own attribute or, if that is 0,
     * the general radius.
     */
    private int leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius;

    /**
     * Cached by onLayout; both are 0 before the first layout, and the strict height test then
     * makes onDraw skip the clip.
     */
    float viewWidth, viewHeight;

    private int defaultRadius = 0;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {

        // Below API 18, clipPath is not supported on hardware-accelerated canvases, so the view
        // falls back to software drawing.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, Styleable.Custom_Round_Image_View);

        radius = typedArray.getDimensionPixelOffset(Styleable.Custom_Round_Image_View_radius, defaultRadius);

        leftTopRadius = typedArray.getDimensionPixelOffset(Styleable.Custom_Round_Image_View_left_top_radius, defaultRadius);

        rightTopRadius = typedArray.getDimensionPixelOffset(Styleable.Custom_Round_Image_View_right_top_radius, defaultRadius);

        rightBottomRadius = typedArray.getDimensionPixelOffset(Styleable.Custom_Round_Image_View_right_bottom_radius, defaultRadius);

        leftBottomRadius = typedArray.getDimensionPixelOffset(Styleable.Custom_Round_Image_View_left_bottom_radius, defaultRadius);

        // An explicit corner value of 0 cannot be told apart from an absent one, so both fall back
        // to radius; for example, radius 8 with left_top_radius 0 gives 8.
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = radius;
        }
        if (defaultRadius == rightTopRadius) {
            rightTopRadius = radius;
        }

        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = radius;
        }
        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = radius;
        }

        typedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width and height the corners need side by side. For example, corners LT 10, RT 20, RB 5,
        // LB 0 need width max(10,0)+max(20,5)=30 and height max(10,20)+max(0,5)=25.
        int maxWidthRadius = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int maxHeightRadius = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        // The width may equal the needed sum, but the height must exceed it; otherwise the image
        // is drawn unclipped.
        if (viewWidth >= maxWidthRadius && viewHeight > maxHeightRadius) {
            Path path = new Path();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(viewWidth - rightTopRadius, 0);
            // Each corner is a quadratic curve with the corner point as its control, which
            // approximates a quarter arc.
            path.quadTo(viewWidth, 0, viewWidth, rightTopRadius);
            path.lineTo(viewWidth, viewHeight - rightBottomRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - rightBottomRadius, viewHeight);
            path.lineTo(leftBottomRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            // Clipping before super.onDraw limits the image that ImageView draws to the path.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}

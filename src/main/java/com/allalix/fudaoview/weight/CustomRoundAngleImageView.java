/*
 * Draws an ImageView clipped to a rounded rectangle whose four corner radii come from XML
 * attributes. A corner left at 0 falls back to the shared radius. onLayout caches the view size,
 * and onDraw builds the clip path from that size before the image is drawn.
 */
package com.allalix.fudaoview.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mellarel.resources.values.StyleableIds;

public class CustomRoundAngleImageView extends ImageView {
	
	/**
	 * Shared radius used by any corner whose own attribute reads 0.
	 */
	private int radius;/*圆角的大小*/
	private int topLeftRadius;/*左上角圆角的大小*/
	private int topRightRadius;/*右上角圆角的大小*/
	private int bottomLeftRadius;/*左下角圆角的大小*/
	private int bottomRightRadius;/*右下角圆角的大小*/
	private int defaultDimen = 0;
	
	/**
	 * Cached in onLayout; both stay 0 before the first layout.
	 */
	float viewWidth, viewHeight;

	public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		readAttributes(context ,attrs);
	}

	public CustomRoundAngleImageView(Context context, AttributeSet attrs, int pDefStyleAttr) {
		super(context, attrs, pDefStyleAttr);
		readAttributes(context ,attrs);
	}

	private void readAttributes( Context aContext, AttributeSet aAttrs){
		  // Canvas.clipPath is not hardware-accelerated before API 18, so the view draws in
		  // software there.
		  if (Build.VERSION.SDK_INT < 18){
			   setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		   }
		// 获取在AttributeSet里定义的属性
			TypedArray ta = aContext.obtainStyledAttributes(aAttrs,
					StyleableIds.CustomRoundAngleImageView);
			radius = ta.getDimensionPixelOffset(StyleableIds.CustomRoundAngleImageView_radius, defaultDimen);
			topLeftRadius = ta.getDimensionPixelOffset(StyleableIds.CustomRoundAngleImageView_topLeftRadius, defaultDimen);
			topRightRadius = ta.getDimensionPixelOffset(StyleableIds.CustomRoundAngleImageView_topRightRadius, defaultDimen);
			bottomRightRadius = ta.getDimensionPixelOffset(StyleableIds.CustomRoundAngleImageView_bottomRightRadius, defaultDimen);
			bottomLeftRadius = ta.getDimensionPixelOffset(StyleableIds.CustomRoundAngleImageView_bottomLeftRadius, defaultDimen);
		// A corner value of 0, unset or written as 0, takes radius. For example, radius=12 with
		// topLeftRadius unset gives topLeftRadius=12, so an explicit 0 cannot square a corner
		// while radius is nonzero.
		if (defaultDimen == topLeftRadius) {
			topLeftRadius = radius;
		}
		if (defaultDimen == topRightRadius) {
			topRightRadius = radius;
		}
		if (defaultDimen == bottomRightRadius) {
			bottomRightRadius = radius;
		}
		if (defaultDimen == bottomLeftRadius) {
			bottomLeftRadius = radius;
		}
		//释放资源
		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip needs room for the widest corners on each side. For example, topLeft 20 and
		// topRight 10 with bottoms 0 need viewWidth ≥ 30 and viewHeight > 20; otherwise the image
		// draws unclipped.
		int maxTopCorner = Math.max(topLeftRadius, topRightRadius);
		int maxBottomCorner = Math.max(bottomLeftRadius, bottomRightRadius);
		int maxLeftCorner = Math.max(topLeftRadius, bottomLeftRadius);
		int maxRightCorner = Math.max(topRightRadius, bottomRightRadius);

		int width = maxLeftCorner + maxRightCorner;
		int height = maxTopCorner + maxBottomCorner;

		if (viewWidth >= width && viewHeight > height) {
			Path path = new Path();

			// The path runs clockwise from the top edge. Each corner is a quadratic curve whose
			// control point is the rectangle's corner, so corners approximate arcs rather than
			// trace true circles.
			path.moveTo(topLeftRadius, 0);

			path.lineTo(viewWidth - topRightRadius, 0);
			path.quadTo(viewWidth, 0,
					viewWidth, topRightRadius);

			path.lineTo(viewWidth, viewHeight - bottomRightRadius);
			path.quadTo(viewWidth, viewHeight,
					viewWidth - bottomRightRadius, viewHeight);

			path.lineTo(bottomLeftRadius, viewHeight);
			path.quadTo(0, viewHeight,
					0, viewHeight - bottomLeftRadius);

			path.lineTo(0,  topLeftRadius);
			path.quadTo(0,  0,
					topLeftRadius, 0);

			// The clip must be set before super.onDraw so the image itself is drawn inside the
			// path.
			canvas.clipPath(path);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean aChanged, int aLeft, int aTop, int aRight, int aBottom) {
		super.onLayout(aChanged, aLeft, aTop, aRight, aBottom);
		viewWidth = getWidth();
		viewHeight = getHeight();
	}

}

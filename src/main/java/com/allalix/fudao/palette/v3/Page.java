package com.allalix.fudao.palette.v3;

import android.graphics.Bitmap;

/**
 * 页面。代表一页画板上的内容。
 */
public interface Page {
	/**
	 * 页码
	 */
	int getPageNum();

	/**
	 * 页内已绘制内容。
	 */
	Bitmap getContent();

	/**
	 * 页面宽度
	 */
	int getWidth();
}

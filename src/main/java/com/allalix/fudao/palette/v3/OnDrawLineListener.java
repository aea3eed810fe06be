package com.allalix.fudao.palette.v3;

/**
 * 绘制线条回调接口
 */
public interface OnDrawLineListener {
	/**
	 * @param lines 线条数据
	 */
	void onStrokeFinished(DrawLines lines);
}

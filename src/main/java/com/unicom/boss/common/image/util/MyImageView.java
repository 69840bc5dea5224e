/*
 * An ImageView that fits its drawable into its own bounds with an explicit matrix, once both sizes
 * are known.
 */
package com.unicom.boss.common.image.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片浏览用的 ImageView
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置图片后调用：把图片居中缩放到视图内。视图尚未布局时交给 FIT_CENTER 完成同样的适配。
	 */
	public void setupView() {
		Drawable d = getDrawable();
		// With no drawable, no layout yet, or no intrinsic size, there is nothing to build a
		// matrix from, so the scale type does the fitting.
		if (d == null || getWidth() <= 0 || getHeight() <= 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			setScaleType(ScaleType.FIT_CENTER);
			return;
		}
		Matrix m = new Matrix();
		// CENTER keeps the aspect ratio: a 400x200 image in a 200x200 view is scaled by 0.5 to
		// 200x100 and moved down by 50.
		m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(m);
	}
}

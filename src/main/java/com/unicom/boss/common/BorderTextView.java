/*
 * Draws a one-pixel rectangle around the text view after its normal drawing.
 */
package com.unicom.boss.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * 带边框的 TextView，边框颜色与文字颜色相同
 */
public class BorderTextView extends TextView {
	private Paint borderPaint = new Paint();

	public BorderTextView(Context context) {
		super(context);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		borderPaint.setColor(getCurrentTextColor());
		// The minus one keeps the right and bottom lines inside the view; a 100 by 40 view gets a
		// rectangle from 0,0 to 99,39.
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, borderPaint);
	}
}

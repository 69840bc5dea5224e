/*
 * Turns each fling into one arrow-key step, so a swipe moves the banner by exactly one image
 * whatever its speed.
 */
package com.unicom.boss.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 首页轮播图：一次滑动只翻一张
 */
@SuppressWarnings("deprecation")
public class GuideGallery extends Gallery {

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向左滑看下一张，向右滑看上一张
		if (e1 != null && e2 != null && e2.getX() > e1.getX()) {
			// A fling with a missing start or end event takes the else branch and moves forward.
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		// Returning true without calling super skips Gallery's own fling scrolling.
		return true;
	}
}

/*
 * ScrollView that can cap its own height. A maxHeight of zero or more, read from XML or set in
 * code, turns the incoming height spec into AT_MOST maxHeight; -1 leaves normal measuring
 * untouched.
 */
package com.unicom.boss.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.unicom.boss.igrid.R;

public class ScrollViewEx extends ScrollView {
	/**
	 * -1 means no cap; it stays -1 for the one-argument constructor and when the XML attribute is
	 * absent.
	 */
	private int maxHeight = -1;

	public ScrollViewEx(Context context) {
		super(context);		
	}

	public ScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxHeight = getMaxHeight(context, attrs);
	}
	
	public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		maxHeight = getMaxHeight(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's spec is replaced, not combined: with maxHeight 300, an EXACTLY 200 spec
		// from the parent becomes AT_MOST 300.
		super.onMeasure(
				widthMeasureSpec,
				maxHeight > -1 ? MeasureSpec.makeMeasureSpec(maxHeight,
						MeasureSpec.AT_MOST) : heightMeasureSpec);
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	/**
	 * Takes effect at the next measure pass; this setter does not request a new layout itself.
	 */
	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}
	
	private int getMaxHeight(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ScrollViewExAttrs);
		float def = -1;
		// Reads index 0 of ScrollViewExAttrs as a dimension converted to pixels and truncated to
		// int, with -1 when it is not set.
		return (int) a.getDimension(0, def);
	}
}

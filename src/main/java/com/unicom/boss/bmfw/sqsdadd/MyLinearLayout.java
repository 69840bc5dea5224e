/*
 * Tag row that reports the type of each child by its position, reading the type from the child's
 * Integer tag.
 */
package com.unicom.boss.bmfw.sqsdadd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 标签行：MyDialog 按位置取标签类型。第 index 个子视图的 tag 为其类型，没有时为 -1（自定义标签）。
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * An index past the last child, or a tag that is not an Integer, gives -1.
	 */
	public int getItemType(int index) {
		View child = getChildAt(index);
		return (child != null && child.getTag() instanceof Integer) ? (Integer) child.getTag() : -1;
	}
}

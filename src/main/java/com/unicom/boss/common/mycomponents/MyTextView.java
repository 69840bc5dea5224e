/*
 * A TextView that can paint an icon near its right edge and then draw its text shifted left. Only
 * the constructor that reads attributes loads the icon, from the iconSrc attribute, decoding it
 * once into bitmap. onDraw paints that bitmap first and then hands the moved canvas to TextView to
 * draw the text.
 */
package com.unicom.boss.common.mycomponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

public class MyTextView extends TextView {

	/**
	 * Stays null for the one- and three-argument constructors, and onDraw then draws plain text
	 * with no icon and no shift.
	 */
	private Bitmap bitmap;

	private final String namespace = "http://www.unicom.igrid";
	public int resourceId = 0;

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// getAttributeResourceValue returns the given default drawable id when iconSrc is not set,
		// so the bitmap is loaded unless the id resolves to 0.
		resourceId = attrs.getAttributeResourceValue(namespace, "iconSrc", R.drawable.xinghao3);
		if (resourceId>0) {
			bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		}
	}

	public MyTextView(Context context, AttributeSet attrs, int imageID) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(bitmap!=null){

			Rect src = new Rect(); 
			Rect target = new Rect(); 
			src.left = 0; 
			src.top = 0; 
			src.right = bitmap.getWidth(); 
			src.bottom = bitmap.getHeight(); 
			int textHeight = (int) getTextSize();
			target.left = 0; 
			// Centres the icon vertically with a 1px nudge: a measured height of 40 and an icon
			// height of 16 give top 13 and bottom 29.
			target.top = (getMeasuredHeight() - bitmap.getHeight()) / 2 +1; 
			target.bottom = target.top + bitmap.getHeight(); 
			target.right = (int)(textHeight*((float)bitmap.getWidth()/bitmap.getHeight()));

			// icon is drawn at the right edge, text is shifted left
			target.left = getMeasuredWidth() - 20;
			// With a measured width of 200 and an icon width of 16, the icon fills x 180 to 198,
			// so it is stretched 2px wider than its source.
			target.right = target.left + bitmap.getWidth() + 2;
			canvas.drawBitmap(bitmap, src, target, getPaint()); 
			// The translate comes after the icon is drawn, so only the text drawn by super.onDraw
			// moves 12px left.
			canvas.translate(-12, 0);
		}
		super.onDraw(canvas);

	}
}

/*
 * Converts dp to pixels by multiplying by the screen density and rounding; for example, 10 dp at
 * density 1.5 gives 15 px.
 */
package unigo.utility;

import android.content.Context;

/**
 * 屏幕尺寸换算。
 */
public class DisplayHelper {

	public static int dp2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(dp * density);
	}
}

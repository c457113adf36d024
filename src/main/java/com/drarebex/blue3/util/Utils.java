package com.drarebex.blue3.util;

import android.content.Context;

public class Utils {

	/**
	 * Scales a size given in density-independent units by the screen density. The wheel pickers
	 * pass their 50-unit row height and use the result as the row height in pixels.
	 */
	public static float dpToPixel(Context context, float val) {
		float density = context.getResources().getDisplayMetrics().density;
		return val * density;
	}
}

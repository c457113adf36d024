package com.drarebex.blue3.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * Converts a size in dip to whole pixels for the screen's density, rounded to the nearest
	 * pixel: 11 dip is 11 px at density 1.0 and 33 px at density 3.0.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

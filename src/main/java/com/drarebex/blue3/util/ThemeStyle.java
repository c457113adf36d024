/*
 * Maps theme numbers 1 to 3 to the styleOne, styleTwo and styleThree resources, and returns 0 for
 * any other number.
 */
package com.drarebex.blue3.util;

import com.drarebex.blue3.R;

public class ThemeStyle {
	public static int ThemeStyle(int style) {
		int returnInt = 0;
		switch (style) {
		case 1:
			returnInt = R.style.styleOne;
			break;
		case 2:
			returnInt = R.style.styleTwo;
			break;
		case 3:
			returnInt = R.style.styleThree;
			break;
		}
		return returnInt;
	}
}

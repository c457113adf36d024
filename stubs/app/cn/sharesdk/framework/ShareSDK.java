/*
 * Stand-in for the sharing service's ShareSDK entry point (cn.sharesdk.framework), which no package
 * registry serves. The app pairs initSDK/stopSDK with its curve screens; this stand-in needs no
 * service, so both calls do nothing. The sharing itself goes through OnekeyShare.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}

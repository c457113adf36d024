/*
 * Stand-in for the sharing service's OnekeyShare (cn.sharesdk.onekeyshare), which no package
 * registry serves. show() hands the text (with the title link, when one is set) and, when a view is
 * given, a PNG picture of that view to Android's share chooser (ACTION_SEND).
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OnekeyShare {

	private String mTitle;
	private String mText;
	private String mTitleUrl;
	private View mViewToShare;

	/** The icon is not used here; the title heads the share chooser. */
	public void setNotification(int icon, String title) {
		mTitle = title;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setTitleUrl(String titleUrl) {
		mTitleUrl = titleUrl;
	}

	public void setViewToShare(View view) {
		mViewToShare = view;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		String text = mText;
		if (mTitleUrl != null && mTitleUrl.length() > 0) {
			text = text == null ? mTitleUrl : text + " " + mTitleUrl;
		}
		send.putExtra(Intent.EXTRA_TEXT, text);
		send.setType("text/plain");
		Uri picture = mViewToShare != null ? savePicture(context, mViewToShare) : null;
		if (picture != null) {
			send.putExtra(Intent.EXTRA_STREAM, picture);
			send.setType("image/png");
		}
		Intent chooser = Intent.createChooser(send, mTitle);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}

	/** Draws the view into a PNG in the cache folder; null when the view has no size or the file fails. */
	private static Uri savePicture(Context context, View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		File file = new File(dir, "share.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			bitmap.recycle();
		}
		return Uri.fromFile(file);
	}
}

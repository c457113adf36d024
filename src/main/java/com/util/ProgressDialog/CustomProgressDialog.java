/*
 * A waiting dialog whose only constructor is private, so instances come from createDialog. That
 * method applies the dialog theme, sets the layout and centres the window. The spinning image is
 * an AnimationDrawable background that starts in onStart, each time the dialog is shown.
 * setMessage relies on the content view that createDialog has already set.
 */
package com.util.ProgressDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.useutil.R;

/**************************************************************************
 * 此类说明：等待对话框（转动的图片加一行提示文字）
 * 使用说明：createDialog(context) 取得对话框，setMessage 设置提示，show/dismiss 显示、关闭
 ***********************************************************************/
public class CustomProgressDialog extends Dialog 
{
	private CustomProgressDialog(Context context, int theme) 
	{
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) 
	{
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**********************************************************************
	 * 显示时开始转动
	 **********************************************************************/
	@Override
	protected void onStart() 
	{
		super.onStart();
		// The layout must give this image an AnimationDrawable background, or the cast below
		// fails.
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		((AnimationDrawable) imageView.getBackground()).start();
	}

	/**********************************************************************
	 * 设置提示文字
	 **********************************************************************/
	public void setMessage(String strMessage) 
	{
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		// The text view is found only because createDialog set the layout before this can be
		// called.
		tvMsg.setText(strMessage);
	}
}

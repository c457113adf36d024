package com.drarebex.blue3.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.drarebex.blue3.R;

/**
 * The photo menu (take a photo, pick one from the gallery, cancel) shown over the bottom of the
 * screen. It holds its PopupWindow instead of extending it: PopupWindow also has a
 * showAtLocation(IBinder, ...), and a call with findViewById(..) as the parent would not know
 * which one is meant.
 */
public class SelectPicPopupWindow {

	private PopupWindow mPopupWindow;
	private View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		Button btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		Button btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		Button btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// The caller's listener dismisses the menu itself before it starts the camera or gallery.
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);

		mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// With a background set, a touch outside the menu or the back key closes it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopupWindow.setOutsideTouchable(true);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}
}

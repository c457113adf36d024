/*
 * Shows the birthday picker layout in a full-screen popup, anchored as a dropdown under a given
 * view. The popup is built from scratch only when the caller passes null.
 */
package com.drarebex.blue3.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.drarebex.blue3.R;

public class PopupWindowAction {
	/**
	 * popupWindow is a copy of the caller's reference. A window created here is not handed back,
	 * so a caller that passes null gets a new window on every call.
	 */
	public static void  showBirthdayWindow(View parent, PopupWindow popupWindow, Activity activity) {
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载布局再获取视图
			View pwview = inflater.inflate(R.layout.select_birthday, null);
			// 创建PopupWindow实例
			popupWindow = new PopupWindow(pwview);
			// 设置弹窗宽高
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			// The size is taken from the activity's default display in pixels, so a new popup
			// covers the whole screen. A window passed in keeps its own size.
			activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
			popupWindow.setHeight(mDisplayMetrics.heightPixels);
			popupWindow.setWidth(mDisplayMetrics.widthPixels);
		}
		// 设置PopupWindow的聚焦性,若设置为false则点击空白处PopupWindow将不会消失
		popupWindow.setFocusable(true);
		// 设置点击外部可消失
		popupWindow.setOutsideTouchable(true);
		// 设置PopupWindows的背景(须与上一条语句同时使用才有效)
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 显示弹窗填充的位置
		popupWindow.showAsDropDown(parent, 0, 0);
	}
}

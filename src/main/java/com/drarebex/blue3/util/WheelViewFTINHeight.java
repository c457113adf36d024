/*
 * Shows a feet-and-inches height picker in a popup using three wheels: feet, whole inches and a
 * half-inch step. On confirm it converts the wheel positions into feet and tenths of an inch,
 * stores them in a CountHeight, and writes a readable label into a TextView. view() fills the
 * static arrays and binds each wheel to its own NumberAdapter. That adapter needs the static
 * activity, so view() sets it first.
 */
package com.drarebex.blue3.util;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lee.wheel.widget.TosGallery;
import com.lee.wheel.widget.WheelView;
import com.drarebex.blue3.R;
import com.drarebex.blue3.entity.CountHeight;

public class WheelViewFTINHeight {
	/**
	 * Feet labels "3" to "8"; position p means p + 3 feet.
	 */
	private static String[] mData1 = new String[6];
	/**
	 * Whole inches 0 to 11; position equals value.
	 */
	private static String[] mData2 = new String[12];
	/**
	 * Half-inch wheel: position 0 means .0, position 1 means .5.
	 */
	private static String[] mData3 = new String[2];
	private static WheelView mWheel1 = null;
	private static WheelView mWheel2 = null;
	private static WheelView mWheel3 = null;
	private static TextView mTextView = null;

	private static Activity activity;

	public static void view(View v, Activity act, final PopupWindow pop, final TextView inputHeights,
			final CountHeight countHeight) {
		activity = act;
		int i;
		for (i = 0; i <= 5; i++) {
			mData1[i] = String.valueOf(i + 3);
		}
		mWheel1 = (WheelView) v.findViewById(R.id.wheel1);
		mWheel1.setScrollCycle(true);
		mWheel1.setAdapter(new NumberAdapter(mData1));

		for (i = 0; i <= 11; i++) {
			mData2[i] = String.valueOf(i);
		}
		mWheel2 = (WheelView) v.findViewById(R.id.wheel2);
		mWheel2.setScrollCycle(true);
		mWheel2.setAdapter(new NumberAdapter(mData2));

		mData3[0] = "0";
		mData3[1] = "5";
		mWheel3 = (WheelView) v.findViewById(R.id.wheel3);
		mWheel3.setScrollCycle(true);
		mWheel3.setAdapter(new NumberAdapter(mData3));

		Button btn = (Button) v.findViewById(R.id.btn_confirm);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos1 = mWheel1.getSelectedItemPosition();
				int ftHeight = pos1 + 3;
				int pos2 = mWheel2.getSelectedItemPosition();
				int pos3 = mWheel3.getSelectedItemPosition();
				// Inches are passed in tenths: whole inches times 10 plus 5 for the half step,
				// e.g. positions 7 and 1 give 75 for 7.5 in.
				int inHeight = pos2 * 10 + pos3 * 5;
				countHeight.setFtInHeight(ftHeight, inHeight, 0);
				// The label uses the same parts, e.g. 5 ft with positions 7 and 1 shows "5 ft 7.5
				// in ", and position 0 on the last wheel shows ".0".
				inputHeights.setText(ftHeight + " ft " + pos2 + "." + pos3 * 5 + " in ");
				inputHeights.setTextColor(activity.getResources().getColor(R.color.white));
				pop.dismiss();
			}
		});

	}

	private static boolean mStart = false;

	/**
	 * Centred fixed-height rows for one label array; the static activity must be set before
	 * construction.
	 */
	private static class NumberAdapter extends BaseAdapter {
		int mHeight = 50;
		String[] mData;

		public NumberAdapter(String[] mDatas) {
			mData = mDatas;
			mHeight = (int) Utils.dpToPixel(activity, mHeight);
		}

		@SuppressWarnings("deprecation")
		@Override
		public int getCount() {
			return mData != null ? mData.length : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView txtView = null;

			if (convertView == null) {
				convertView = new TextView(activity);
				convertView.setLayoutParams(new TosGallery.LayoutParams(
						TosGallery.LayoutParams.FILL_PARENT, mHeight));
				txtView = (TextView) convertView;
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				txtView.setTextColor(Color.BLACK);
				txtView.setGravity(Gravity.CENTER);
			}

			String text = String.valueOf(mData[position]);

			if (txtView == null) {
				txtView = (TextView) convertView;
			}
			txtView.setText(text);

			return convertView;
		}
	}

	/**
	 * Steps its wheel one row per run, wrapping with modulo count, so the wheel needs at least one
	 * item; it reposts itself while mStart is true.
	 */
	private static class ScrollRunnable implements Runnable {
		WheelView mWheelView;

		public ScrollRunnable(WheelView wheelView) {
			mWheelView = wheelView;
		}

		@Override
		public void run() {
			int position = mWheelView.getSelectedItemPosition();
			int count = mWheelView.getCount();

			// scroll wheel
			position = (position + 1) % count;
			mWheelView.setSelection(position);

			if (mStart) {
				mWheelView.postDelayed(this, 0);
			}
		}
	}

	private static void startScrolling() {
		mWheel1.post(new ScrollRunnable(mWheel1));
	}
}

/*
 * Shows a stones-and-pounds weight picker in a popup with two wheels. On confirm it passes the
 * chosen stones and pounds to a CountWeight and writes a compact label into the given EditText.
 * view() fills the static arrays, binds each wheel to its own NumberAdapter and wires the confirm
 * button. The adapters read the static activity, which view() sets first.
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lee.wheel.widget.TosGallery;
import com.lee.wheel.widget.WheelView;
import com.drarebex.blue3.R;
import com.drarebex.blue3.entity.CountWeight;

public class WheelViewSTLBWeight {
	/**
	 * Stones 0 to 35; index equals value.
	 */
	private static String[] mData1 = new String[36];
	/**
	 * Pounds 0 to 13, the range below one stone of 14 pounds.
	 */
	private static String[] mData2 = new String[14];
	private static WheelView mWheel1 = null;
	private static WheelView mWheel2 = null;
	private static TextView mTextView = null;
	private static Activity activity = null;

	public static void view(View v,Activity act, final PopupWindow pop, final EditText inputTargetWeight,
			final CountWeight countWeight) {
		activity = act;
		int i;
		for (i = 0; i <= 35; i++) {
			mData1[i] = String.valueOf(i);
		}
		mWheel1 = (WheelView) v.findViewById(R.id.wheel1);
		mWheel1.setScrollCycle(true);
		mWheel1.setAdapter(new NumberAdapter(mData1));

		for (i = 0; i <= 13; i++) {
			mData2[i] = String.valueOf(i);
		}
		mWheel2 = (WheelView) v.findViewById(R.id.wheel2);
		mWheel2.setScrollCycle(true);
		mWheel2.setAdapter(new NumberAdapter(mData2));

		Button btn = (Button) v.findViewById(R.id.btn_confirm);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Positions serve directly as values because each array holds its own index as
				// text.
				int stWeight = mWheel1.getSelectedItemPosition();
				int stlbWeight = mWheel2.getSelectedItemPosition();
				countWeight.setStWeight(stWeight, stlbWeight);
				// E.g. positions 10 and 4 give "10st4lb".
				inputTargetWeight.setText(stWeight + "st" +stlbWeight+ "lb");
				inputTargetWeight.setTextColor(activity.getResources().getColor(R.color.white));
				
				pop.dismiss();
			}
		});
	}

	private static boolean mStart = false;

	/**
	 * Centred fixed-height rows for one label array; construct only after view() has set activity.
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
	 * Steps its wheel one row per run, wrapping with modulo count, and reposts itself while mStart
	 * is true.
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

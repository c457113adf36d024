/*
 * Shows a single-wheel height picker in centimetres inside a popup. On confirm it stores the value
 * in a CountHeight and writes it into a TextView. view() fills the static label array, binds the
 * wheel to a NumberAdapter that reads that same array, and preselects 160 cm. State is static and
 * shared, so view() must run before the adapter or button are used.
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

import com.lee.wheel.widget.TosAdapterView;
import com.lee.wheel.widget.TosGallery;
import com.lee.wheel.widget.WheelView;
import com.drarebex.blue3.R;
import com.drarebex.blue3.entity.CountHeight;

public class WheelViewCMHeight {
	/**
	 * Labels "100cm" to "250cm"; index i holds i + 100, which the confirm handler relies on.
	 */
	private static String[] mData = new String[151];
	private static WheelView mWheel1 = null;
	private static TextView mTextView = null;

	/**
	 * Selection changes do nothing here; the value is read only when confirm is pressed.
	 */
	private static TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};
	private static Activity activity;

	public static void view(View v, Activity act, final PopupWindow pop, final TextView inputHeights,
			final CountHeight countHeight) {
		activity = act;
		for (int i = 0; i <= 150; i++) {
			mData[i] = (i + 100) + "cm";
		}
		mWheel1 = (WheelView) v.findViewById(R.id.wheel1);
		mWheel1.setScrollCycle(true);
		mWheel1.setAdapter(new NumberAdapter());
		mWheel1.setOnItemSelectedListener(mListener);
		// Position 60 is 160 cm.
		mWheel1.setSelection(60);

		Button btn = (Button) v.findViewById(R.id.btn_confirm);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos1 = mWheel1.getSelectedItemPosition();
				// The height comes from the position rather than from parsing the label, e.g.
				// position 75 gives 175.
				int cmHeight = pos1 + 100;
				countHeight.setCmHeight(cmHeight, 1);
				inputHeights.setText(cmHeight + " cm ");
				inputHeights.setTextColor(activity.getResources().getColor(R.color.white));
				pop.dismiss();
			}
		});
	}

	private static boolean mStart = false;

	/**
	 * This adapter has no array of its own and reads the static mData directly; it needs the
	 * static activity set before construction.
	 */
	private static class NumberAdapter extends BaseAdapter {
		int mHeight = 50;

		public NumberAdapter() {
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
	 * Steps the wheel one row per run, wrapping with modulo count, and reposts itself while mStart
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

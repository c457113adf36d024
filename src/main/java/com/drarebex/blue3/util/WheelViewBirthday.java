/*
 * Builds a three-wheel year, month and day picker inside a popup and writes the chosen date into a
 * TextView as year-month-day. view() fills the static string arrays, binds each WheelView to a
 * NumberAdapter and preselects a default date. The shared listener then rebuilds the day list
 * whenever any wheel settles, so the day count follows the chosen month and year. Every field is
 * static, so one picker's state is shared by all calls. view() must run before the listener,
 * adapters or confirm button are used, since they read activity and the wheels.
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

import java.util.Calendar;

public class WheelViewBirthday {
	/**
	 * Years, oldest first: 91 entries running from the current year minus 100 up to the current
	 * year minus 10.
	 */
	private static String[] mData1 = new String[91];
	private static String[] mData2 = new String[12];
	/**
	 * Initial day labels for the current month; afterwards the day wheel shows arrays built by the
	 * listener, which are held in adapter3 rather than here.
	 */
	private static String[] mData3 = new String[31];
	private static WheelView mWheel1 = null;
	private static WheelView mWheel2 = null;
	/**
	 * Adapter of the day wheel, kept so the listener can swap its data and the confirm button can
	 * read the live day list.
	 */
	private static NumberAdapter adapter3;
	private static WheelView mWheel3 = null;
	private static TextView mTextView = null;
	private static Activity activity = null;

	/**
	 * Attached to all three wheels; it reads the year and month from the wheels themselves, so it
	 * does not matter which wheel fired.
	 */
	private static TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
			// rebuild the day list for the selected month and year
			String[] mData = null;
			// Month labels are zero-padded ("01" to "12"); Integer.valueOf parses them to 1 to 12,
			// so one of the cases always matches and mData is set before use.
			switch (Integer.valueOf(mData2[mWheel2.getSelectedItemPosition()])) {
	          case 1:  
	          case 3:  
	          case 5:  
	          case 7:  
	          case 8:  
	          case 10:  
	          case 12:  
	        	  mData = new String[31];
	        	  for (int i = 1; i <= 31; i++) {
	        		  mData[i-1] = i < 10 ? "0"+String.valueOf(i) : String.valueOf(i);
					}
	              break;  
	          case 4:  
	          case 6:  
	          case 9:  
	          case 11:  
	        	  mData = new String[30];
	        	  for (int i = 1; i <= 30; i++) {
	        		  mData[i-1] = i < 10 ? "0"+String.valueOf(i) : String.valueOf(i);
					}
	              break;
	          // February takes its length from the selected year, e.g. 2000 gives 29 days and 1900
	          // gives 28.
	          case 2:  
	        	  if(isLeapYear(Integer.valueOf(mData1[mWheel1.getSelectedItemPosition()]))){
		        	  mData = new String[29];
					for (int i = 1; i <= 29; i++) {
						mData[i - 1] = i < 10 ? "0" + String
								.valueOf(i) : String.valueOf(i);
					}
		          }else{
		        	  mData = new String[28];
					for (int i = 1; i <= 28; i++) {
						mData[i - 1] = i < 10 ? "0" + String
								.valueOf(i) : String.valueOf(i);
					}
		          }
	        	  break;
			}
			// setmData calls notifyDataSetChanged, so the day wheel redraws with the new row
			// count.
			adapter3.setmData(mData);
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};

	public static void view(View v,Activity act, final PopupWindow pop, final TextView inputBirthdate) {
		mTextView = inputBirthdate;
		activity = act;
		

		Calendar cal = Calendar.getInstance();
		int sys_year = cal.get(Calendar.YEAR);
		int sys_month = cal.get(Calendar.MONTH);
		int sys_day = cal.get(Calendar.DAY_OF_MONTH);
		// Length of the current month, used to size the initial day list.
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int i;
		// Fills from the end: i = 0 writes the current year minus 10 at index 90, and i = 90
		// writes the current year minus 100 at index 0, so the list ascends.
		for (i = 0; i <= 90; i++) {
			mData1[90 - i] = String.valueOf(sys_year - 10 - i);
		}
		mWheel1 = (WheelView) v.findViewById(R.id.wheel1);
		mWheel1.setScrollCycle(true);
		mWheel1.setAdapter(new NumberAdapter(mData1));
		mWheel1.setOnItemSelectedListener(mListener);

		for (i = 1; i <= 12; i++) {
			mData2[i - 1] = i < 10 ? "0" + String
					.valueOf(i) : String.valueOf(i);
		}
		mWheel2 = (WheelView) v.findViewById(R.id.wheel2);
		mWheel2.setScrollCycle(true);	
		mWheel2.setAdapter(new NumberAdapter(mData2));
		mWheel2.setOnItemSelectedListener(mListener);

		for (i = 1; i <= days; i++) {
			mData3[i - 1] = i < 10 ? "0" + String
					.valueOf(i) : String.valueOf(i);
		}
		mWheel3 = (WheelView) v.findViewById(R.id.wheel3);
		mWheel3.setScrollCycle(true);
		adapter3 = new NumberAdapter(mData3);
		mWheel3.setAdapter(adapter3);
		mWheel3.setOnItemSelectedListener(mListener);

		// Index 80 is i = 10 in the year loop, i.e. the current year minus 20; Calendar.MONTH is
		// zero-based, so it maps straight to a month-wheel position, while the day needs minus
		// one.
		mWheel1.setSelection(80);
		mWheel2.setSelection(sys_month);
		mWheel3.setSelection(sys_day - 1);

		Button btn = (Button) v.findViewById(R.id.btn_confirm);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String year = mData1[mWheel1.getSelectedItemPosition()];
				String month = mData2[mWheel2.getSelectedItemPosition()];
				// The day is read from adapter3.mData, not mData3, because the listener may have
				// replaced the list with a 28, 29 or 30 entry one.
				String day = adapter3.mData[mWheel3.getSelectedItemPosition()];
				// Parts are already zero-padded, e.g. year Y with month position 2 and day
				// position 4 gives "Y-03-05".
				inputBirthdate.setText(year + "-" + month + "-" + day);
				inputBirthdate.setTextColor(activity.getResources().getColor(R.color.white));

				pop.dismiss();
			}
		});
	}

	/**
	 * Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
	 */
	private static boolean isLeapYear(int year) {  
        return ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) ? true : false;  
    }  
	
	private static boolean mStart = false;

	/**
	 * Shows each string of its array as a centred, fixed-height row; the array can be replaced
	 * through setmData.
	 */
	private static class NumberAdapter extends BaseAdapter {
		int mHeight = 50;
		String[] mData;
		/**
		 * Reads the static activity, so it must be constructed after view() has set it.
		 */
		public NumberAdapter(String[] mDatas) {
			mData = mDatas;

			// The 50-unit row height is passed through Utils.dpToPixel together with the activity.
			mHeight = (int) Utils.dpToPixel(activity, mHeight);
		}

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

			// New rows are styled once; a recycled convertView is already a styled TextView and
			// only gets new text.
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
		
		public void setmData(String[] mData) {
			this.mData = mData;
			notifyDataSetChanged();
		}
	}

	/**
	 * Advances its wheel one row per run, wrapping to 0 after the last row through the modulo, so
	 * the wheel needs at least one item; it reposts itself with no delay while mStart is true.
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

	/**
	 * Posts one ScrollRunnable for the year wheel onto that view's message queue.
	 */
	private static void startScrolling() {
		mWheel1.post(new ScrollRunnable(mWheel1));
	}
}

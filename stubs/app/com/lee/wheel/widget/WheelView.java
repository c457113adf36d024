/*
 * Stand-in for the wheel library's WheelView (com.lee.wheel.widget), which no package registry
 * serves. Written for this project from its callers (util.WheelView* and the select_* popup
 * layouts): the TosGallery strip with a scroll-cycle switch and two lines marking the selected row.
 */
package com.lee.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class WheelView extends TosGallery {

	private final Paint mLinePaint = new Paint();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mLinePaint.setColor(Color.GRAY);
		mLinePaint.setStrokeWidth(2);
	}

	/** With scroll cycle on, the row after the last is the first again (and the other way). */
	public void setScrollCycle(boolean scrollCycle) {
		mIsScrollCycle = scrollCycle;
		requestLayout();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int rowHeight = getRowHeight();
		if (rowHeight > 0) {
			int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - rowHeight) / 2;
			canvas.drawLine(0, top, getWidth(), top, mLinePaint);
			canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, mLinePaint);
		}
	}
}

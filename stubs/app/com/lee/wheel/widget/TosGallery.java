/*
 * Stand-in for the wheel library's TosGallery (com.lee.wheel.widget), which no package registry
 * serves. Written for this project from its callers (util.WheelView*): a vertical strip of the
 * adapter's rows with the selected row in the middle. Dragging moves the strip, a fling runs on
 * and the strip then settles on the nearest row, which becomes the selection. With scroll cycle on
 * the rows run round from the last back to the first.
 */
package com.lee.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;

public class TosGallery extends TosAdapterView<Adapter> {

	/** Rows shown when the layout does not fix the height. */
	private static final int VISIBLE_ROWS = 5;
	private static final int SETTLE_DURATION = 200;

	/** Row size for the adapter's views (callers give FILL_PARENT by the row height). */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}

	protected boolean mIsScrollCycle = false;
	private int mRowHeight;
	/** How far, in pixels, the strip has moved past the selected row toward later rows. */
	private int mOffset;
	private View mSelectedChild;
	private int mSelectedChildPosition = INVALID_POSITION;
	private final ArrayList<View> mRecycled = new ArrayList<View>();

	private Scroller mScroller;
	private int mLastScrollerY;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionY;
	private int mMinFlingVelocity;
	private int mMaxFlingVelocity;

	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				int y = mScroller.getCurrY();
				scrollRows(y - mLastScrollerY);
				mLastScrollerY = y;
				if (!mScroller.isFinished()) {
					postOnAnimation(this);
					return;
				}
			}
			settle();
		}
	};

	public TosGallery(Context context) {
		super(context);
		init(context);
	}

	public TosGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TosGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = config.getScaledMaximumFlingVelocity();
	}

	@Override
	public void setSelection(int position) {
		mScroller.forceFinished(true);
		removeCallbacks(mScrollRunnable);
		mOffset = 0;
		super.setSelection(position);
	}

	@Override
	public View getSelectedView() {
		return mSelectedChildPosition == mSelectedPosition ? mSelectedChild : null;
	}

	protected int getRowHeight() {
		return mRowHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		mRowHeight = 0;
		if (getCount() > 0) {
			View sample = mAdapter.getView(Math.max(mSelectedPosition, 0), obtainRecycled(), this);
			measureRow(sample, width);
			mRecycled.add(sample);
			mRowHeight = sample.getMeasuredHeight();
		}
		int height = resolveSize(mRowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutRows();
	}

	/** Puts the rows around the selection on screen, reusing the views of the last pass. */
	private void layoutRows() {
		for (int i = 0; i < getChildCount(); i++) {
			mRecycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		mSelectedChild = null;
		mSelectedChildPosition = INVALID_POSITION;
		int count = getCount();
		if (count == 0 || mSelectedPosition < 0 || mRowHeight <= 0) {
			return;
		}
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		int selectedTop = top + (bottom - top - mRowHeight) / 2 - mOffset;
		int above = (selectedTop - top) / mRowHeight + 1;
		int below = (bottom - selectedTop) / mRowHeight + 1;
		for (int k = -above; k <= below; k++) {
			int position = mSelectedPosition + k;
			if (mIsScrollCycle) {
				position = ((position % count) + count) % count;
			} else if (position < 0 || position >= count) {
				continue;
			}
			View child = mAdapter.getView(position, obtainRecycled(), this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
			measureRow(child, getWidth());
			int rowTop = selectedTop + k * mRowHeight;
			child.layout(getPaddingLeft(), rowTop, getPaddingLeft() + child.getMeasuredWidth(),
					rowTop + mRowHeight);
			child.setAlpha(k == 0 ? 1f : 0.5f);
			if (k == 0) {
				mSelectedChild = child;
				mSelectedChildPosition = position;
			}
		}
	}

	private View obtainRecycled() {
		return mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
	}

	private void measureRow(View child, int width) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
		}
		int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				getPaddingLeft() + getPaddingRight(), lp.width);
		int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	/**
	 * Moves the strip by dy pixels (positive toward later rows). Each time it passes half a row the
	 * next row becomes the selection; without scroll cycle it stops at the first and last rows.
	 */
	private void scrollRows(int dy) {
		int count = getCount();
		if (count == 0 || mRowHeight <= 0) {
			return;
		}
		mOffset += dy;
		int half = mRowHeight / 2;
		while (mOffset > half && (mIsScrollCycle || mSelectedPosition < count - 1)) {
			setSelectedPositionInt((mSelectedPosition + 1) % count);
			mOffset -= mRowHeight;
		}
		while (mOffset < -half && (mIsScrollCycle || mSelectedPosition > 0)) {
			setSelectedPositionInt((mSelectedPosition - 1 + count) % count);
			mOffset += mRowHeight;
		}
		if (!mIsScrollCycle && ((mSelectedPosition == count - 1 && mOffset > 0)
				|| (mSelectedPosition == 0 && mOffset < 0))) {
			mOffset = 0;
			mScroller.forceFinished(true);
		}
		requestLayout();
		invalidate();
	}

	/** Slides the strip onto the nearest row, then reports the selection. */
	private void settle() {
		if (mOffset != 0) {
			mLastScrollerY = 0;
			mScroller.startScroll(0, 0, 0, -mOffset, SETTLE_DURATION);
			postOnAnimation(mScrollRunnable);
		} else {
			checkSelectionChanged();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			removeCallbacks(mScrollRunnable);
			mLastMotionY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (mLastMotionY - ev.getY());
			if (dy != 0) {
				mLastMotionY -= dy;
				scrollRows(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
			int velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > mMinFlingVelocity) {
				mLastScrollerY = 0;
				mScroller.fling(0, 0, 0, -velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(mScrollRunnable);
			} else {
				settle();
			}
			break;
		}
		return true;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}
}

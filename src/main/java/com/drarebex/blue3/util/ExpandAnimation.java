package com.drarebex.blue3.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a bar in or out of a LinearLayout by animating its bottom margin. A GONE bar is made
 * visible and its margin goes from the current (negative) value to 0; a visible bar's margin goes
 * to minus its height, and the bar is GONE at the end.
 */
public class ExpandAnimation extends Animation {
	private View mAnimatedView;
	private LinearLayout.LayoutParams mViewLayoutParams;
	private int mMarginStart, mMarginEnd;
	private boolean mIsVisibleAfter = false;
	private boolean mWasEndedAlready = false;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		mAnimatedView = view;
		mViewLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		mIsVisibleAfter = (view.getVisibility() != View.VISIBLE);
		mMarginStart = mViewLayoutParams.bottomMargin;
		mMarginEnd = mIsVisibleAfter ? 0 : -view.getHeight();
		// A GONE view is never drawn, so it must be shown before the animation can run on it.
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			mViewLayoutParams.bottomMargin = mMarginStart
					+ (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
			mAnimatedView.requestLayout();
		} else if (!mWasEndedAlready) {
			mViewLayoutParams.bottomMargin = mMarginEnd;
			mAnimatedView.requestLayout();
			if (!mIsVisibleAfter) {
				mAnimatedView.setVisibility(View.GONE);
			}
			mWasEndedAlready = true;
		}
	}
}

/*
 * Stand-in for the wheel library's TosAdapterView (com.lee.wheel.widget), which no package registry
 * serves. Written for this project from its callers (util.WheelView*): an adapter-backed view group
 * that keeps one selected position and reports changes to an OnItemSelectedListener.
 */
package com.lee.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class TosAdapterView<T extends Adapter> extends ViewGroup {

	public static final int INVALID_POSITION = -1;

	/** Told when the selected row changes, or when no row can be selected any more. */
	public interface OnItemSelectedListener {
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(TosAdapterView<?> parent);
	}

	protected T mAdapter;
	protected int mSelectedPosition = INVALID_POSITION;
	private int mReportedPosition = INVALID_POSITION;
	private OnItemSelectedListener mOnItemSelectedListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			onDataChanged();
		}

		@Override
		public void onInvalidated() {
			onDataChanged();
		}
	};

	public TosAdapterView(Context context) {
		super(context);
	}

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(T adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mSelectedPosition = INVALID_POSITION;
		mReportedPosition = INVALID_POSITION;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		onDataChanged();
	}

	public T getAdapter() {
		return mAdapter;
	}

	public int getCount() {
		return mAdapter != null ? mAdapter.getCount() : 0;
	}

	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	/** The child showing the selected row, or null when there is none on screen. */
	public View getSelectedView() {
		return null;
	}

	public void setSelection(int position) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		setSelectedPositionInt(Math.max(0, Math.min(position, count - 1)));
		requestLayout();
		invalidate();
		checkSelectionChanged();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public final OnItemSelectedListener getOnItemSelectedListener() {
		return mOnItemSelectedListener;
	}

	protected void setSelectedPositionInt(int position) {
		mSelectedPosition = position;
	}

	/** Keeps the selection inside the adapter's rows after the data changed. */
	protected void onDataChanged() {
		int count = getCount();
		if (count == 0) {
			mSelectedPosition = INVALID_POSITION;
		} else if (mSelectedPosition < 0) {
			mSelectedPosition = 0;
		} else if (mSelectedPosition >= count) {
			mSelectedPosition = count - 1;
		}
		requestLayout();
		invalidate();
		checkSelectionChanged();
	}

	/**
	 * Reports the selection to the listener when it differs from the last one reported. The first
	 * position a fresh adapter takes is reported too.
	 */
	protected void checkSelectionChanged() {
		if (mSelectedPosition == mReportedPosition) {
			return;
		}
		mReportedPosition = mSelectedPosition;
		if (mOnItemSelectedListener == null) {
			return;
		}
		if (mSelectedPosition >= 0) {
			mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
					mAdapter.getItemId(mSelectedPosition));
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}
}

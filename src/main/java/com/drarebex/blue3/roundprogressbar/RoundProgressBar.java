package com.drarebex.blue3.roundprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drarebex.blue3.R;
import com.drarebex.blue3.util.DensityUtil;

/**
 * Draws a value as a ring: a track in roundColor and, from 12 o'clock clockwise, an arc in
 * roundProgressColor covering progress/max of the circle. With style FILL the arc is a filled
 * sector instead. With textIsDisplayable the percentage is written in the middle.
 * Attributes (styleable RoundProgressBar) and their defaults: roundColor translucent white,
 * roundProgressColor and textColor white, roundWidth 5dip, textSize 15dip, max 100,
 * textIsDisplayable false, style STROKE.
 */
public class RoundProgressBar extends View {
	public static final int STROKE = 0;
	public static final int FILL = 1;

	protected Paint paint = new Paint();
	protected int roundColor;
	protected int roundProgressColor;
	protected int textColor;
	protected float textSize;
	protected float roundWidth;
	protected int max;
	/** Written from the activity's worker threads as well as the main thread. */
	protected volatile float progress;
	protected boolean textIsDisplayable;
	protected int style;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 100);
	}

	protected RoundProgressBar(Context context, AttributeSet attrs, int defaultMax) {
		super(context, attrs);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, 0x55FFFFFF);
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.WHITE);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, DensityUtil.dip2px(context, 5));
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.WHITE);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, DensityUtil.dip2px(context, 15));
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, defaultMax);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, false);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
		mTypedArray.recycle();
		paint.setAntiAlias(true);
	}

	/** The share of the track to fill, from 0 to 1; values beyond max fill it all. */
	protected float fraction() {
		return Math.max(0f, Math.min(progress / max, 1f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centreX = getWidth() / 2f;
		float centreY = getHeight() / 2f;
		float radius = Math.min(centreX, centreY) - roundWidth / 2;
		RectF oval = new RectF(centreX - radius, centreY - radius, centreX + radius, centreY + radius);

		paint.setStrokeWidth(roundWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(roundColor);
		canvas.drawCircle(centreX, centreY, radius, paint);

		paint.setColor(roundProgressColor);
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		canvas.drawArc(oval, -90, 360 * fraction(), style == FILL, paint);

		if (textIsDisplayable) {
			drawPercent(canvas, centreX, centreY + textSize / 2);
		}
	}

	protected void drawPercent(Canvas canvas, float x, float baseline) {
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		String text = (int) (fraction() * 100) + "%";
		canvas.drawText(text, x - paint.measureText(text) / 2, baseline, paint);
	}

	/** Safe to call from any thread: the redraw is posted to the view's thread. */
	public void setProgress(float progress) {
		this.progress = progress;
		postInvalidate();
	}
}

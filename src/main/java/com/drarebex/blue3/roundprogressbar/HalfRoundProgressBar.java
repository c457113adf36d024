package com.drarebex.blue3.roundprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The upper half of a RoundProgressBar: the track runs from 9 o'clock over the top to 3 o'clock
 * and the arc fills it from the left. The arc's top touches the top of the view. It shows the
 * weight as the scale sends it, in tenths of a unit, so max defaults to 1800 (180.0).
 */
public class HalfRoundProgressBar extends RoundProgressBar {

	public HalfRoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, 1800);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centreX = getWidth() / 2f;
		float radius = Math.min(centreX, getHeight()) - roundWidth / 2;
		float centreY = radius + roundWidth / 2;
		RectF oval = new RectF(centreX - radius, centreY - radius, centreX + radius, centreY + radius);

		paint.setStrokeWidth(roundWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(roundColor);
		canvas.drawArc(oval, 180, 180, false, paint);

		paint.setColor(roundProgressColor);
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
		}
		canvas.drawArc(oval, 180, 180 * fraction(), style == FILL, paint);

		if (textIsDisplayable) {
			drawPercent(canvas, centreX, centreY);
		}
	}
}

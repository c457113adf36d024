/*
 * Draws a line chart of string-valued readings on a grid: a vertical axis with ticks and labels,
 * one vertical grid line and x label per entry of XLabel, and a polyline joining valid values with
 * a dot and value text for each column after the first. SetInfo supplies the arrays and column
 * count and must run before the first draw, since onDraw reads XLabel.length directly. onDraw
 * recomputes every layout field from the current view size, and YCoord turns a value into a y
 * position using the YPoint, YScale and YLabel of that pass. The qian fields carry label-thinning
 * state from one column to the next within a single draw.
 */
package com.drarebex.blue3.zdyline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drarebex.blue3.R;
import com.drarebex.blue3.entity.CoordiNates;
import com.drarebex.blue3.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:肌肉变化报告图
 */
public class MuscleChartView extends View {

    private int frameworkColor;
    private int lineColor;
    public List<CoordiNates> coordiNatesList = new ArrayList<>();
    /**
     * Overwritten on every onDraw with the width less 140, so 456 only holds before the first
     * draw.
     */
    public int viewWidth = 456;
    public int viewHeight;

    private Canvas canvas;

    /**
     * XPoint and YPoint are the pixel origin (left margin and baseline), XScale and YScale the
     * spacing of grid columns and ticks; onDraw sets all of them on each pass.
     */
    public int XPoint;
    public int YPoint;
    public String[] XLabel;//x轴
    public String[] YLabel;//y轴
    public String[] Data;//数据
    public int XScale, YScale;
    public int XLength, YLength;

    private int YTextOffset = 90;
    private int XTextOffset = 15;
    private int TextSize = 40;

    /**
     * Value at the baseline: YCoord subtracts it and rejects values below it. Nothing in this
     * class assigns it, so it stays 0 and negative values get the -999 sentinel.
     */
    private int startingpoint = 0;

    /**
     * Number of columns the plotted width is split into. It divides viewWidth in onDraw, so it
     * must not be zero; a value above 10 turns on label thinning.
     */
    private int xCalibration = 7;


    public MuscleChartView(Context context) {
        this(context, null);
    }

    public MuscleChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuscleChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The axis and text color defaults to white and the line color to weightblue when the
        // LineChart attributes do not set them.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LineChart);
        frameworkColor = mTypedArray.getColor(R.styleable.LineChart_frameworkColor, Color.WHITE);
        lineColor = mTypedArray.getColor(R.styleable.LineChart_lineColor, getResources().getColor(R.color.weightblue));
        mTypedArray.recycle();
    }

    /**
     * The arrays are kept by reference, so changes the caller makes later show up on the next
     * draw.
     */
    public void SetInfo(String[] xlabel, String[] ylabel, String[] data, int xCalibration) {
        XLabel = xlabel;
        YLabel = ylabel;
        Data = data;
        // Data is the caller's array, so this writes the first non-empty value into index 0 of
        // that same array. Index 0 never gets a dot or label, but the polyline can join to it: for
        // {"", "", "52"}, index 0 becomes "52" and the first segment runs flat from the y axis to
        // column 2.
        for (int i = 0; i < data.length; i++) {
            if (data[i] != null && !data[i].equals("")) {
                Data[0] = data[i];
                break;
            }
        }
        this.xCalibration = xCalibration;
    }

    /**
     * qianXCo and qianYCo hold where the last value label was drawn; qianpoint is 1 when the
     * previous column considered was labeled and 0 when it was skipped.
     */
    private float qianXCo = 0.0f;
    private float qianYCo = 0.0f;
    private float qianpoint = 0.0f;

    @Override
    protected void onDraw(Canvas canvas0) {
        super.onDraw(canvas0);
        canvas = canvas0;

        // Uses a 90 px left margin and a 70 px bottom margin. For a 1080 x 600 view with
        // xCalibration 7: viewWidth 940, XScale 134, YScale 100, YPoint 530.
        viewWidth = getWidth() - 140;
        viewHeight = getHeight();

        XPoint = 90;
        YPoint = viewHeight - 70;
        XScale = viewWidth / xCalibration;
        YScale = viewHeight / 6;
        XLength = getWidth() - XPoint;
        YLength = YPoint;

        TextSize = DensityUtil.dip2px(getContext(), 11);
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setColor(frameworkColor);
        textPaint.setTextSize(TextSize);
        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);//实心
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(TextSize);
        linePaint.setColor(lineColor);
        Paint textPaint1 = new Paint();
        textPaint1.setStyle(Paint.Style.STROKE);
        textPaint1.setAntiAlias(true);
        textPaint1.setColor(getResources().getColor(R.color.white));
        textPaint1.setTextSize(TextSize);
        Paint targetPaint = new Paint();
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setAntiAlias(true);
        targetPaint.setColor(getResources().getColor(R.color.targetgreen));
        targetPaint.setTextSize(TextSize);

        // 纵轴 及 刻度 绘制
        {
            canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, textPaint);
            // One tick per YScale step below the top edge gives six ticks in a view over 420 px
            // high. A tick with no YLabel entry is drawn bare, because the lookup only throws into
            // the empty catch.
            for (int i = 0; i * YScale < YLength; i++) { //数据分隔点长度及个数
                canvas.drawLine(XPoint, YPoint - YScale * i, XPoint + 5, YPoint - YScale * i, textPaint);
                try {
                    canvas.drawText(YLabel[i], XPoint - YTextOffset, YPoint - YScale * i + 5, textPaint);
                } catch (Exception ex) {
                }
            }
            canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3, YPoint - YLength + 6, textPaint);// 箭头的实现
            canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3, YPoint - YLength + 6, textPaint);// 用2条直线状似箭头
        }

        // 横轴、网格 及 折线 绘制
        {
            canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, textPaint);
            coordiNatesList.clear();
            // One grid line per x label even when Data is shorter. An index past the end of Data
            // throws inside the try, so that column keeps its grid line and label but gets no
            // point.
            for (int i = 0; i < XLabel.length; i++) {
                canvas.drawLine(XPoint + XScale * i, YPoint, XPoint + XScale * i, YPoint - YLength, textPaint);
                try {
                    if (XLabel.length == 7) {
                        canvas.drawText(XLabel[i], XPoint + XScale * i - XTextOffset - 20, YPoint + YTextOffset - 40, textPaint1);//横轴文字
                    } else {
                        canvas.drawText(XLabel[i], XPoint + XScale * i - XTextOffset, YPoint + YTextOffset - 40, textPaint1);//横轴文字
                    }


                    //绘制一条线，连到前面最近的有效点
                    for (int z = 1; z - 1 < i && YCoord(Data[i]) != -999.0f; z++) {
                        if (i > 0 && (YCoord(Data[i - z]) != -999.0f)) {
                            canvas.drawLine(XPoint + XScale * (i - z), YCoord(Data[i - z]), XPoint + XScale * i, YCoord(Data[i]), linePaint);// 折线
                            break;
                        }
                    }


                    // Column 0 only anchors a segment. An invalid value still gets its dot, at y
                    // -999, which is above the view.
                    if (i != 0) {
                        canvas.drawCircle(XPoint + XScale * i, YCoord(Data[i]), 10, linePaint);

                        // 数据过多时，相近的标注隔点展示
                        if (xCalibration > 10) {
                            if (Math.abs(YCoord(Data[i]) - qianYCo) > 60.0f) {
                                // The text is offset left of and above the dot by viewWidth * 30 /
                                // 1032 in integer math, which is 27 px when viewWidth is 940.
                                canvas.drawText(Data[i], XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint1);
                                qianXCo = XPoint + XScale * i - viewWidth * 30 / 1032;
                                qianYCo = YCoord(Data[i]);
                                qianpoint = 1;
                            } else if (Math.abs(XPoint + XScale * i - viewWidth * 30 / 1032 - qianXCo) > 100.0f) {
                                canvas.drawText(Data[i], XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint1);
                                qianXCo = XPoint + XScale * i - viewWidth * 30 / 1032;
                                qianYCo = YCoord(Data[i]);
                                qianpoint = 1;
                            } else if (qianpoint == 0) {
                                canvas.drawText(Data[i], XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint1);
                                qianXCo = XPoint + XScale * i - viewWidth * 30 / 1032;
                                qianYCo = YCoord(Data[i]);
                                qianpoint = 1;
                            } else {
                                qianpoint = 0;
                            }
                        } else {
                            canvas.drawText(Data[i], XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint1);
                        }
                    }
                } catch (Exception ex) {
                }
            }
            canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint - 3, textPaint);
            canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint + 3, textPaint);
        }

        qianXCo = 0.0f;
        qianYCo = 0.0f;
        qianpoint = 0.0f;
    }

    /**
     * Linear map in which YLabel[1] is the value at the first tick: y = YPoint - YScale * value /
     * YLabel[1]. With YPoint 530, YScale 100 and YLabel[1] "20", "50" maps to 280. The result is
     * -999 for null or unparseable input, for a missing or unparseable YLabel[1], and for a value
     * below startingpoint, because y then keeps its initial value.
     */
    private float YCoord(String y0) {
        float y = -999.0f;

        try {
            if (!(Float.valueOf(y0) < startingpoint)) {
                y = Float.valueOf(y0) - startingpoint;
                try {
                    float k2 = Float.valueOf(YLabel[1]) - startingpoint;
                    y = YPoint - YScale * y / k2;
                } catch (Exception ex) {
                    y = -999.0f;
                }
            }
        } catch (Exception ex) {

        }
        return y;
    }

    /**
     * Decodes the chartview_tagicon drawable and stretches it to size x size, scaling each axis on
     * its own: a 64 x 32 image with size 48 scales by 0.75 and 1.5.
     */
    private Bitmap createImage(int size) { // size 是新的宽高
        Bitmap bitMap = BitmapFactory.decodeResource(this.getResources(), R.drawable.chartview_tagicon);
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        float scaleWidth = ((float) size) / width;
        float scaleHeight = ((float) size) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);
        return newBitMap;
    }

}

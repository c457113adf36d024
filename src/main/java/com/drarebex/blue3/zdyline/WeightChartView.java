/*
 * Draws a weight history chart on a labeled grid, with a horizontal target line. When unitType is
 * 2, each value is read as stones.pounds. SetInfo supplies the labels, data, target, column count
 * and unit type, and must run before the first draw. Each onDraw recomputes layout from the view
 * size, then draws the y axis, the target line, and for each column a grid line, an x label, a
 * segment to the nearest earlier valid point, a dot and value text. YCoord maps values with the
 * current pass's YPoint, YScale and YLabel; the qian fields carry label-thinning state between
 * columns.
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
 * 体重数据展示 报告
 */
public class WeightChartView extends View {

    private Canvas canvas;

    public List<CoordiNates> coordiNatesList = new ArrayList<>();

    /**
     * Both sizes are overwritten on every onDraw, so the 456 defaults only hold before the first
     * draw.
     */
    public int viewWidth = 456;
    public int viewHeight = 456;
    /**
     * Pixel origin (left margin and baseline) and the spacing of columns and ticks, all recomputed
     * by onDraw from the view size.
     */
    public int XPoint;
    public int YPoint;
    public String[] XLabel;//x轴标签
    public String[] YLabel;//y轴标签
    public String[] Data;//数据
    public int XScale, YScale;
    public int XLength, YLength;

    private int YTextOffset = 90;
    private int XTextOffset = 15;
    private int TextSize = 40;

    /**
     * Value at the baseline. YCoord subtracts it and rejects anything below it. Nothing here
     * assigns it, so it stays 0.
     */
    private int startingpoint = 0;

    private int frameworkColor;
    private int lineColor;

    /**
     * Target in the same string format as Data, including stones.pounds when unitType is 2. The
     * values "", "0" and "0.0" suppress the target line.
     */
    public String targetData = "23";

    /**
     * Divides viewWidth into columns, so it must not be zero. Above 10, the value labels are
     * thinned.
     */
    private int xCalibration = 7;

    /**
     * 2 selects stones.pounds parsing, both in YCoord and in the value labels. Any other value is
     * read as a plain decimal.
     */
    private int unitType;

    public WeightChartView(Context context) {
        this(context, null);
    }

    public WeightChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightChartView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LineChart);
        frameworkColor = mTypedArray.getColor(R.styleable.LineChart_frameworkColor, Color.WHITE);
        lineColor = mTypedArray.getColor(R.styleable.LineChart_lineColor, getResources().getColor(R.color.weightblue));
        mTypedArray.recycle();

    }

    /**
     * Arrays are stored by reference and read again on each draw.
     */
    public void SetInfo(String[] xlabel, String[] ylabel, String[] data, String targetData
            , int xCalibration, int type) {
        this.unitType = type;
        XLabel = xlabel;
        YLabel = ylabel;
        Data = data;
        // Data is the caller's array, so the first non-empty value overwrites index 0 of that same
        // array. Column 0 never gets a dot or label but can be a segment's left end: for {"",
        // "80.5"}, the first segment runs flat from the y axis at 80.5.
        for (int i = 0; i < data.length; i++) {
            if (data[i] != null && !(data[i].equals(""))) {
                Data[0] = data[i];
                break;
            }
        }
        this.targetData = targetData;
        this.xCalibration = xCalibration;
    }

    /**
     * Last drawn value label: qianXCo is its left x, qianYCo its dot's y, and qianpoint is 1 when
     * the previous column was labeled and 0 when it was skipped. All are reset after each draw.
     */
    private float qianXCo = 0.0f;
    private float qianYCo = 0.0f;
    private float qianpoint = 0.0f;

    @Override
    protected void onDraw(Canvas canvas0) {
        super.onDraw(canvas0);
        this.canvas = canvas0;

        // With a 1080 x 600 view and xCalibration 7: viewWidth 940, XScale 134, YScale 100, YPoint
        // 530, XLength 990.
        viewWidth = getWidth() - 140;
        viewHeight = getHeight();

        XPoint = 90;
        YPoint = viewHeight - 70;
        XScale = viewWidth / xCalibration;
        YScale = viewHeight / 6;
        XLength = getWidth() - XPoint;// 屏宽那一份
        YLength = YPoint;// 屏高那一份

        // targetPaint (targetgreen) strokes the target line, linePaint fills segments and dots,
        // and textPaint1 draws white x labels and values.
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
            //横向---纵坐标
            for (int i = 0; i * YScale < YLength; i++) { //数据分隔点长度及个数
                // One tick per YScale step below the top edge gives six ticks in a view over 420 px
                // high. Ticks past the end of YLabel are drawn without text, because the lookup
                // throws into the empty catch.
                canvas.drawLine(XPoint, YPoint - YScale * i,
                        XPoint + 5, YPoint - YScale * i, textPaint);
                try {
                    canvas.drawText(YLabel[i], XPoint - YTextOffset, YPoint - YScale * i + 5, textPaint);//纵轴文字

                } catch (Exception ex) {
                }
            }
            canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3, YPoint - YLength + 6, textPaint);// 箭头的实现
            canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3, YPoint - YLength + 6, textPaint);// 用2条直线状似箭头
        }

        // 目标线 绘制
        {
            // The line spans the whole x axis at YCoord(targetData), so the target uses the same
            // scale and stone conversion as the data. A target below startingpoint, or one that
            // cannot be parsed, gets y -999, above the view.
            if (!targetData.equals("") && !"0.0".equals(targetData) && !("0").equals(targetData)) {
                canvas.drawLine(XPoint, YCoord(targetData), XPoint + XLength, YCoord(targetData), targetPaint);
            }
        }

        // 横轴、网格 及 折线 绘制
        {
            canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, textPaint);
            coordiNatesList.clear();
            // One grid line and label per XLabel entry. If Data is shorter, or a value breaks the
            // stones parsing, the throw lands in the try and that column gets no point or value.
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


                    // Column 0 is only a segment anchor. Invalid values still get a dot at y -999,
                    // off the top of the view.
                    if (i != 0) {
                        canvas.drawCircle(XPoint + XScale * i, YCoord(Data[i]), 10, linePaint);

                        // A label is drawn when it is more than 60 px off the last drawn label
                        // vertically or more than 100 px to its right, or right after a skipped
                        // column. This makes close runs alternate, and the first column considered
                        // is always labeled because qianpoint starts at 0.
                        if (xCalibration > 10) { // 数据过多时，相近的标注隔点展示
                            if (Math.abs(YCoord(Data[i]) - qianYCo) > 60.0f) {
                                // Stone mode prints two lines, stones above pounds: "10.7" gives
                                // "10st" and "7.0lb", "10.105" gives "10.5lb", and "10.1" gives
                                // "10.0lb". The stones line sits viewWidth * 70 / 1032 above the
                                // dot, which is 63 px for viewWidth 940.
                                if (unitType == 2) {
                                    String zt = Data[i];
                                    int stones = Integer.valueOf(zt.split("\\.")[0]);
                                    float pounds;
                                    if (zt.split("\\.")[1].length() > 2) {
                                        pounds = Float.valueOf(zt.split("\\.")[1]) / 10;
                                    } else if (zt.split("\\.")[1].equals("1")) {
                                        pounds = Float.valueOf(zt.split("\\.")[1]) * 10;
                                    } else {
                                        pounds = Float.valueOf(zt.split("\\.")[1]);
                                    }
                                    canvas.drawText(String.valueOf(stones) + "st", XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 70 / 1032, textPaint1);
                                    canvas.drawText(String.valueOf(pounds) + "lb", XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint1);
                                } else {
                                    canvas.drawText(Data[i], XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint1);
                                }
                                // Stored whether or not stone mode drew two lines, so thinning
                                // always compares the dot height and the pounds-line x.
                                qianXCo = XPoint + XScale * i - viewWidth * 30 / 1032;
                                qianYCo = YCoord(Data[i]);
                                qianpoint = 1;
                            } else if (Math.abs(XPoint + XScale * i - viewWidth * 30 / 1032 - qianXCo) > 100.0f) {
                                if (unitType == 2) {
                                    String zt = Data[i];
                                    int stones = Integer.valueOf(zt.split("\\.")[0]);
                                    float pounds;
                                    if (zt.split("\\.")[1].length() > 2) {
                                        pounds = Float.valueOf(zt.split("\\.")[1]) / 10;
                                    } else if (zt.split("\\.")[1].equals("1")) {
                                        pounds = Float.valueOf(zt.split("\\.")[1]) * 10;
                                    } else {
                                        pounds = Float.valueOf(zt.split("\\.")[1]);
                                    }
                                    canvas.drawText(String.valueOf(stones) + "st", XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 70 / 1032, textPaint1);
                                    canvas.drawText(String.valueOf(pounds) + "lb", XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint1);
                                } else {
                                    canvas.drawText(Data[i], XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint1);
                                }
                                qianXCo = XPoint + XScale * i - viewWidth * 30 / 1032;
                                qianYCo = YCoord(Data[i]);
                                qianpoint = 1;
                            } else if (qianpoint == 0) {
                                if (unitType == 2) {
                                    String zt = Data[i];
                                    int stones = Integer.valueOf(zt.split("\\.")[0]);
                                    float pounds;
                                    if (zt.split("\\.")[1].length() > 2) {
                                        pounds = Float.valueOf(zt.split("\\.")[1]) / 10;
                                    } else if (zt.split("\\.")[1].equals("1")) {
                                        pounds = Float.valueOf(zt.split("\\.")[1]) * 10;
                                    } else {
                                        pounds = Float.valueOf(zt.split("\\.")[1]);
                                    }
                                    canvas.drawText(String.valueOf(stones) + "st", XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 70 / 1032, textPaint1);
                                    canvas.drawText(String.valueOf(pounds) + "lb", XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint1);
                                } else {
                                    canvas.drawText(Data[i], XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint1);
                                }
                                qianXCo = XPoint + XScale * i - viewWidth * 30 / 1032;
                                qianYCo = YCoord(Data[i]);
                                qianpoint = 1;
                            } else {
                                // Skipping records only the skip; the position of the last drawn
                                // label is kept for the next comparison.
                                qianpoint = 0;
                            }
                        } else {
                            // With 10 or fewer columns every column after 0 is labeled, in the
                            // same one- or two-line form.
                            if (unitType == 2) {
                                String zt = Data[i];
                                int stones = Integer.valueOf(zt.split("\\.")[0]);
                                float pounds;
                                if (zt.split("\\.")[1].length() > 2) {
                                    pounds = Float.valueOf(zt.split("\\.")[1]) / 10;
                                } else if (zt.split("\\.")[1].equals("1")) {
                                    pounds = Float.valueOf(zt.split("\\.")[1]) * 10;
                                } else {
                                    pounds = Float.valueOf(zt.split("\\.")[1]);
                                }
                                canvas.drawText(String.valueOf(stones) + "st", XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 70 / 1032, textPaint1);
                                canvas.drawText(String.valueOf(pounds) + "lb", XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint1);
                            } else {
                                canvas.drawText(Data[i], XPoint + XScale * i - viewWidth * 30 / 1032, YCoord(Data[i]) - viewWidth * 30 / 1032, textPaint1);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
            canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint - 3, textPaint);
            canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint + 3, textPaint);
        }

        // Cleared so that the next draw's thinning does not compare against labels from this pass.
        qianXCo = 0.0f;
        qianYCo = 0.0f;
        qianpoint = 0.0f;
    }

    /**
     * Maps a value to y = YPoint - YScale * value / YLabel[1], where YLabel[1] is the value at the
     * first tick above the baseline. With YPoint 530, YScale 100 and YLabel[1] "20", "80" maps to
     * 130.
     */
    private float YCoord(String y0) {
        float y = -999.0f;
        // 英石.磅 转为 英石 小数
        if (unitType == 2 && y0 != null && !(y0.equals(""))) {
            // Stone mode first turns "st.lb" into decimal stones: "10.7" gives 10 + 7 * 100 / 14 /
            // 100 = 10.5. Three or more digits are tenths of a pound: "10.105" gives 10 + 105 *
            // 100 / 14 / 10 / 100 = 10.75. A lone "1" is ten pounds, as in the labels, since 10 lb
            // packs to ".10" and prints as ".1". This runs before the try, so a non-empty value
            // without a point throws to the caller.
            float y1 = Float.valueOf(y0.split("\\.")[0]);
            float y2;
            if (y0.split("\\.")[1].length() > 2) {
                y2 = Float.valueOf(y0.split("\\.")[1]) * 100 / 14 / 10;
            } else if (y0.split("\\.")[1].equals("1")) {
                y2 = Float.valueOf(y0.split("\\.")[1]) * 10 * 100 / 14;
            } else {
                y2 = Float.valueOf(y0.split("\\.")[1]) * 100 / 14;
            }
            // y2 is in hundredths of a stone, so y3 is decimal stones. It is written back into y0
            // as a string for the same parse as a plain value.
            float y3 = y1 + (y2 / 100);
            y0 = String.valueOf(y3);
        }
        // Non-stone values arrive unchanged. Null, empty or unparseable input, a missing or
        // unparseable YLabel[1], or a value below startingpoint all return -999, which the segment
        // loop treats as a gap.
        try {
            if (!(Float.valueOf(y0) < startingpoint)) {
                y = Float.valueOf(y0) - startingpoint;
                float k2 = Float.valueOf(YLabel[1]) - startingpoint;
                y = YPoint - YScale * y / k2;
            }
        } catch (Exception ex) {
            y = -999.0f;
        }
        return y;
    }

    /**
     * Decodes the chartview_tagicon drawable and scales it to size x size, each axis by its own
     * factor, so a 64 x 32 image with size 48 scales by 0.75 and 1.5.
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

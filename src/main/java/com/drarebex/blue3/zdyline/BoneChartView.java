/*
 * Draws a line chart inside a custom view. The chart has framed axes, Y-axis labels, one vertical
 * grid line per X label, and a polyline with dots and value text for the data strings. SetInfo
 * stores the label and data arrays and the number of X intervals. On each pass, onDraw rebuilds
 * all pixel geometry from the current view size and turns each data string into a pixel height
 * through YCoord. A value that fails to parse, or that is below zero, gets the -999 mark and is
 * left out of the polyline; the line then joins the next valid point to the previous valid one.
 * SetInfo must be called before the view is first drawn, because onDraw loops over XLabel.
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

public class BoneChartView extends View {

    /**
     * 边框颜色
     */
    private int frameworkColor;
    /**
     * 折线颜色
     */
    private int lineColor;

    private Canvas canvas;

    public String[] Data;
    public String[] XLabel;
    public String[] YLabel;

    /**
     * XPoint and YPoint are the pixel origin of the axes. XScale is the spacing between X labels
     * and YScale is the height of one Y row. All of these are recomputed at the start of every
     * onDraw.
     */
    public int XPoint;
    public int YPoint;
    public int XScale;
    public int YScale;
    public int XLength;
    public int YLength;

    /**
     * onDraw sets this to the view width minus 140, so the 456 set in the constructor only holds
     * until the first draw.
     */
    public int viewWidth;
    public int viewHeight;

    public List<CoordiNates> coordiNatesList = new ArrayList<>();

    private int YTextOffset;
    private int XTextOffset;
    private int TextSize;

    /**
     * Values below this are not plotted, and this amount is subtracted before a value is scaled.
     */
    private int startingpoint = 0;// y轴最小值
    private int xCalibration = 7;
    /**
     * These hold the position of the last value label drawn in the current pass, and qianpoint is
     * 1 if the previous column drew its label. They are used only to thin out labels when there
     * are more than 10 intervals.
     */
    private float qianXCo = 0;
    private float qianYCo = 0;
    private float qianpoint = 0;

    public BoneChartView(Context context) {
        this(context, null);
    }

    public BoneChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoneChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewWidth = 456;
        YTextOffset = 90;
        XTextOffset = 15;
        TextSize = 40;
        xCalibration = 7;
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LineChart);
        frameworkColor = mTypedArray.getColor(R.styleable.LineChart_frameworkColor, Color.WHITE);
        lineColor = mTypedArray.getColor(R.styleable.LineChart_lineColor, getResources().getColor(R.color.weightblue));
        // The TypedArray goes back to the system here, so both colours must be read before this
        // call.
        mTypedArray.recycle();
    }

    /**
     * XLabels是X轴坐标
     * YLabels是Y轴坐标
     * AllData是所有天的数据
     * xCalibrations是多少格
     */
    public void SetInfo(String[] XLabels, String[] YLabels, String[] AllData, int xCalibrations) {
        XLabel = XLabels;
        YLabel = YLabels;
        // Data refers to the caller's array, so the write below also changes AllData.
        Data = AllData;
        // This copies the first non-empty entry into index 0. For example, ["", "", "7"] becomes
        // ["7", "", "7"], which gives the polyline a left start point at column 0.
        for (int i = 0; i < AllData.length; i++) {
            if(AllData[i] != null && !AllData[i].equals("")) {
                Data[0] = AllData[i];
                break;
            }
        }
        xCalibration = xCalibrations;
    }

    /**
     * Maps a value string to a canvas y. One YScale row stands for the span YLabel[1] minus
     * startingpoint. For example, with YPoint 930, YScale 166, YLabel[1] "20" and value "50", the
     * result is 930 - 166*50/20 = 515. A value that cannot be parsed, or a YLabel[1] that cannot
     * be read, returns -999.
     */
    private float YCoord(String y0) {
        float y = -999;//数值无效或低于起点时返回此标记(-999)，不绘画。
        try {
            if (!(Float.valueOf(y0) < startingpoint)) {
                y = Float.valueOf(y0) - startingpoint;
                try {
                    float yb = Float.valueOf(YLabel[1]) - startingpoint;
                    y = YPoint - (YScale * y / yb);
                } catch (Exception e) {
                    y = -999;
                }
            }
        } catch (Exception e) {

        }
        return y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;

        // With a width of 1172, viewWidth is 1032 and XScale is 1032/7 = 147. The integer division
        // drops any remainder.
        viewWidth = getWidth()-140;
        viewHeight = getHeight();
        XPoint = 90;
        YPoint = viewHeight-70;
        // xCalibration must be positive, because zero throws ArithmeticException here.
        XScale = viewWidth / xCalibration;//刻度长度
        YScale = viewHeight /6;

        // Both axes start 90 px in and 70 px up and end at the right and top edges, so their
        // arrowheads show.
        XLength = getWidth() - XPoint;
        YLength = YPoint;

        // Converts 11 dp to pixels, which replaces the 40 set in the constructor.
        TextSize = DensityUtil.dip2px(getContext(), 11);

        // framePaint draws the axes, ticks and Y labels. linePaint fills the polyline and dots,
        // and textPaint draws the X labels and values in white.
        Paint framePaint = new Paint(); //新建一个画笔
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setAntiAlias(true);//消除锯齿
        framePaint.setColor(frameworkColor);
        framePaint.setTextSize(TextSize);


        Paint linePaint = new Paint(); //新建一个画笔
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAntiAlias(true);//消除锯齿
        linePaint.setTextSize(TextSize);
        linePaint.setColor(lineColor);

        Paint textPaint = new Paint(); //新建一个画笔
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);//消除锯齿
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(TextSize);

        Paint targetPaint = new Paint(); //新建一个画笔
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setAntiAlias(true);//消除锯齿
        targetPaint.setColor(getResources().getColor(R.color.targetgreen));
        targetPaint.setTextSize(TextSize);

        // 先画y轴
        canvas.drawLine(XPoint, (YPoint - YLength), XPoint, YPoint, framePaint); // y轴

        // With YScale 166 this draws rows 0 to 5. The catch skips a row with no YLabel entry.
        for (int x = 0; (x * YScale) < YLength; x++) {
            canvas.drawLine(XPoint, (YPoint - YScale * x), XPoint + 5,
                    (YPoint - YScale * x), framePaint);
            try {
                canvas.drawText(YLabel[x], XPoint-YTextOffset,YPoint - YScale * x + 5, framePaint);// 设置Y轴显示Text
            } catch (Exception e1) {

            }
        }
        canvas.drawLine(XPoint, (YPoint - YLength), XPoint - 3,(YPoint - YLength + 6), framePaint); // 画y轴箭头
        canvas.drawLine(XPoint, (YPoint - YLength), XPoint + 3,(YPoint - YLength + 6), framePaint); // 画y轴箭头

        //再画X轴
        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, framePaint); // X轴
        coordiNatesList.clear();// 初始化坐标集合
        for (int x = 0; x < XLabel.length; x++) {
            // Each X label gets a vertical grid line across the full axis height.
            canvas.drawLine(XPoint + (XScale * x), YPoint, XPoint + (XScale * x), YPoint - YLength, framePaint);
            // Any exception in a column, such as Data being shorter than XLabel, skips the rest of
            // that column only.
            try {
                // With exactly 7 labels, each label moves 20 px further left.
                if (XLabel.length==7){
                    canvas.drawText(XLabel[x], XPoint + (XScale * x) - XTextOffset-20,YPoint + YTextOffset - 40, textPaint);// 设置X轴显示Text
                }else {
                    canvas.drawText(XLabel[x], XPoint + (XScale * x) - XTextOffset,YPoint + YTextOffset - 40, textPaint);// 设置X轴显示Text
                }
                // Only runs when Data[x] is valid. z walks back to the nearest earlier valid point
                // and draws one segment to it. For example, with Data ["5", "", "8"], column 2
                // skips index 1 and joins to index 0. The condition z-1<x keeps x-z at zero or
                // above.
                for (int z = 1; ((z - 1 < x) && (YCoord(Data[x])!=-999)); z++) {//-999:跳过无效数值，连到前一个有效点
                    if (x > 0 && YCoord(Data[x - z])!=-999) {
                        canvas.drawLine(XPoint + (XScale * (x - z)),
                                YCoord(Data[x - z]), XPoint + (XScale * x),
                                YCoord(Data[x]), linePaint);
                        break;
                    }
                }
                // Column 0 gets no dot and no value, so it only serves as the left end of the
                // first segment.
                if (x!=0){
                    // For an invalid value, YCoord gives -999, which places the dot above the top
                    // of the canvas.
                    canvas.drawCircle(XPoint + (XScale * x),
                            YCoord(Data[x]), 10, linePaint);

                    if (xCalibration > 10){
                        // The value text sits up and left of the dot by viewWidth*30/1032, which
                        // is 30 px when viewWidth is 1032. A label is drawn if it lies more than
                        // 60 px above or below the last drawn label.
                        if (Math.abs(YCoord(Data[x])-qianYCo)>60){//阀值，上下如果超过60个像素才显示
                            canvas.drawText(Data[x],
                                    ((XPoint + (XScale * x))-(viewWidth*30/1032)) , YCoord(Data[x])-(viewWidth*30/1032), textPaint);
                            qianXCo=((XPoint + (XScale * x))-(viewWidth*30/1032));
                            qianYCo=YCoord(Data[x]);
                            qianpoint=1;
                        }else if (Math.abs(((XPoint + (XScale * x))-(viewWidth*30/1032))-qianXCo)>100){
                            canvas.drawText(Data[x],
                                    ((XPoint + (XScale * x))-(viewWidth*30/1032)) , YCoord(Data[x])-(viewWidth*30/1032), textPaint);
                            qianXCo=((XPoint + (XScale * x))-(viewWidth*30/1032));
                            qianYCo=YCoord(Data[x]);
                            qianpoint=1;
                        }else if (qianpoint==0){
                            canvas.drawText(Data[x],
                                    ((XPoint + (XScale * x))-(viewWidth*30/1032)) , YCoord(Data[x])-(viewWidth*30/1032), textPaint);
                            qianXCo=((XPoint + (XScale * x))-(viewWidth*30/1032));
                            qianYCo=YCoord(Data[x]);
                            qianpoint=1;
                        }else {
                            qianpoint=0;
                        }
                    }else {

                        //显示每个节点的数值
                        canvas.drawText(Data[x],
                                ((XPoint + (XScale * x))-(viewWidth*30/1032)) , YCoord(Data[x])-(viewWidth*30/1032), textPaint);
                    }
                }
            } catch (Exception e) {
            }
        }
        canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint - 3, framePaint);//画X轴箭头
        canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint + 3, framePaint);//画X轴箭头
        // These are reset so the next draw compares its first label against 0 and not against the
        // last pass.
        qianXCo = 0;
        qianYCo = 0;
        qianpoint=0;
    }

    /**
     * Decodes the tag icon and scales it to a square newWidth on each side. Passing true to
     * createBitmap gives filtered scaling.
     */
    private Bitmap createImage(int newWidth){
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.chartview_tagicon);

        // 得到图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();

        // 设置想要的大小
        int newHeight = newWidth;

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The two scale factors differ when the icon is not square. For example, a 64x32 icon with
        // newWidth 32 scales by 0.5 and 1.0.
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

        return newbm;
    }

}

/*
 * Draws a simple line chart on a Canvas: a Y axis with six tick steps, one vertical grid line per
 * X label, and the data series as connected dots with value labels. SetInfo must run before the
 * first draw to supply labels, data and the X step count. YCoord maps each value linearly, using
 * YLabel[1] as the size of one tick step. It returns -999 for values it cannot place, and onDraw
 * uses that to skip line segments. Label thinning for dense charts keeps its state in three fields
 * that are reset at the end of each draw.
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

public class MoistureChartView  extends View {
    public int XPoint;// 原点的X坐标
    public int YPoint;// 原点的Y坐标
    public int XScale;// X的刻度长度
    public int YScale;// Y的刻度长度
    public int XLength;// X轴的长度
    public int YLength;// Y轴的长度
    public String[] XLabel;// X的刻度
    public String[] YLabel;// Y的刻度
    public String[] Data;// 数据
    private Canvas canvas;
    public int viewHeight;// Y轴的长度
    public List<CoordiNates> coordiNatesList = new ArrayList<CoordiNates>();// 曲线上的所有坐标
    private int frameworkColor;// 坐标轴颜色
    private int lineColor;// 用户数据拆线颜色
    public int viewWidth = 456;// X轴长度
    private int YTextOffset = 90;// Y轴文字调递距离
    private int XTextOffset = 15;// X轴文字调递距离
    private int TextSize = 40;// 文本字体尺寸
    private int startingpoint = 0; // y的起始点
    private int xCalibration=7;

    /**
     * Position of the last drawn value label and whether it was drawn. They are read by the
     * thinning branch in onDraw and reset to 0 at its end.
     */
    private float qianXCo=0;
    private float qianYCo=0;
    private float qianpoint=0;

    public MoistureChartView(Context context) {
        this(context, null);
    }

    public MoistureChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoistureChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性 和 坐标轴颜色
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.LineChart);
        frameworkColor = mTypedArray.getColor(R.styleable.LineChart_frameworkColor,
                Color.WHITE); // 白色
        lineColor = mTypedArray.getColor(R.styleable.LineChart_lineColor,
                getResources().getColor(R.color.weightblue));
        mTypedArray.recycle();// 释放
    }

    // 初始化X、Y刻度,以及具体数值
    public void SetInfo(String[] XLabels, String[] YLabels, String[] AllDatas,int xCalibrations) {
        // Stored by reference and read on every onDraw; replacing these arrays takes effect only
        // on the next invalidate.
        XLabel = XLabels;
        YLabel = YLabels;
        // Data is the caller's array itself. The loop writes its first non-empty entry into index
        // 0, so ["", "45.2", "46"] becomes ["45.2", "45.2", "46"] for the caller as well.
        Data = AllDatas;
        for (int i=0;i<AllDatas.length;i++){
            if(AllDatas[i]!=null&&!AllDatas[i].equals("")){
                Data[0]=AllDatas[i];
                break;
            }
        }
        xCalibration=xCalibrations;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        viewWidth = getWidth()-140;// 这是曲线宽度
        viewHeight = getHeight();// 这是坐标的高度
        XPoint = 90; // X轴的起始位置
        YPoint = viewHeight-70; // Y轴的起始位置
        XScale = viewWidth / xCalibration; // X的刻度长度
        // The height is split into six steps: a 600 px view gives YScale 100 and YPoint 530.
        YScale = viewHeight / 6; // Y的刻度长度
        XLength = getWidth() - XPoint;// X轴的长度
        YLength = YPoint;// Y轴的长度
        //转换dip
        TextSize=DensityUtil.dip2px(getContext(),11);

        // 自定义属性画刻度线的颜色
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(frameworkColor);
        paint.setTextSize(TextSize);

        // 自定义属性画实线值的颜色
        Paint linepaint = new Paint();
        linepaint.setStyle(Paint.Style.FILL);
        linepaint.setAntiAlias(true);
        linepaint.setTextSize(TextSize);
        linepaint.setColor(lineColor);

        // 文字颜色和位置
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.white));
        textPaint.setTextSize(TextSize);


        // 目标区间颜色
        Paint targetpaint = new Paint();
        targetpaint.setStyle(Paint.Style.STROKE);
        targetpaint.setAntiAlias(true);
        targetpaint.setColor(getResources().getColor(R.color.targetgreen));
        targetpaint.setTextSize(TextSize);



        // 画轴
        canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, paint);// Y轴

        // The 600 px view gives ticks at i = 0..5, since 100 * 6 is not below 530. A YLabel
        // shorter than that leaves the extra ticks without text, through the empty catch.
        for (int i = 0; (YScale * i) < YLength; i++) {// 画Y刻度
            canvas.drawLine(XPoint, YPoint - YScale * i, XPoint + 5, YPoint
                    - YScale * i, paint);
            try{
                // Tick labels use the axis paint, so they take frameworkColor and the dip-based
                // text size.
                canvas.drawText(YLabel[i], XPoint - YTextOffset,   YPoint - YScale * i + 5, paint);
            }catch (Exception e){

            }

        }

        canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3,
                (YPoint - YLength + 6), paint);// 画Y箭头
        canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3,
                (YPoint - YLength + 6), paint);

        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, paint);// X轴

        coordiNatesList.clear();
        for (int i = 0; i < XLabel.length; i++) {// 画X的刻度
            canvas.drawLine(XPoint + XScale * i, YPoint, XPoint + XScale * i,
                    YPoint - YLength, paint);
            try{
                // 添加X轴文字
                if(XLabel.length==7){
                    canvas.drawText(XLabel[i], XPoint + XScale * i
                            - XTextOffset-20, YPoint + YTextOffset-40, textPaint);
                }else{
                    canvas.drawText(XLabel[i], XPoint + XScale * i
                            - XTextOffset, YPoint + YTextOffset-40, textPaint);
                }
                // 画连线,连到前面最近的有效点
                int z=1;
                // Links point i to the nearest earlier point that YCoord can place. An empty or
                // out-of-range entry is bridged rather than breaking the line: for Data ["40", "",
                // "42"], i = 2 draws one segment from x0 to x2.
                while((z-1<i)&&YCoord(Data[i])!=-999.0f){
                    if (i > 0&&YCoord(Data[i-z])!=-999.0f) {// 从第二个点开始画线
                        canvas.drawLine(XPoint + XScale * (i-z),
                                YCoord(Data[i-z]), XPoint + XScale * i,
                                YCoord(Data[i]), linepaint);
                        break;
                    }
                    z++;
                }

                //画点

                if(i!=0){
                    canvas.drawCircle(XPoint + XScale * i,// X坐标
                            YCoord(Data[i]),
                            10.0f, linepaint);
                    // 添加Y轴文字
                    // 刻度较多时,相邻数值文字太近则隔一个不画
                    if(xCalibration>10){
                        // Same thinning rule as the draw loop's else branch, applied only when
                        // xCalibration exceeds 10: draw if more than 60 px apart vertically or 100
                        // px horizontally from the last drawn label, otherwise draw only if the
                        // previous one was skipped.
                        if(Math.abs(YCoord(Data[i]) - qianYCo)>60){
                            canvas.drawText(Data[i], XPoint + XScale * i
                                    - viewWidth*30/1032, YCoord(Data[i])
                                    - viewWidth*30/1032, textPaint);
                            qianXCo=XPoint + XScale * i- viewWidth*30/1032;
                            qianYCo=YCoord(Data[i]);
                            qianpoint=1;
                        }else if(Math.abs(XPoint + XScale * i- viewWidth*30/1032-qianXCo)>100){
                            canvas.drawText(Data[i], XPoint + XScale * i
                                    - viewWidth*30/1032, YCoord(Data[i])
                                    - viewWidth*30/1032, textPaint);
                            qianXCo=XPoint + XScale * i- viewWidth*30/1032;
                            qianYCo=YCoord(Data[i]);
                            qianpoint=1;
                        }else if(qianpoint==0){
                            canvas.drawText(Data[i], XPoint + XScale * i
                                    - viewWidth*30/1032, YCoord(Data[i])
                                    - viewWidth*30/1032, textPaint);
                            qianXCo=XPoint + XScale * i- viewWidth*30/1032;
                            qianYCo=YCoord(Data[i]);
                            qianpoint=1;
                        }else{
                            qianpoint=0;
                        }
                    }else{
                        canvas.drawText(Data[i], XPoint + XScale * i
                                - viewWidth*30/1032, YCoord(Data[i])
                                - viewWidth*30/1032, textPaint);

                    }
                }
            }catch (Exception e){

            }

        }


        //画箭头
        canvas.drawLine(XPoint + XLength, YPoint,
                XPoint + XLength -6, (YPoint - 3), paint);// 画X箭头
        canvas.drawLine(XPoint + XLength, YPoint,
                XPoint + XLength -6, (YPoint + 3), paint);

        //一次画图后清除前面画图的标志
        qianXCo=0;
        qianYCo=0;
        qianpoint=0;

    }

    //定义根据数据对比坐标系得到Y轴坐标点
    private float YCoord(String y0) {
        // A null or non-numeric y0 makes Float.valueOf throw. The outer catch swallows this, so y
        // keeps -999. Values below startingpoint (0) also return -999.
        float y = -999.0f;

        try {
            //低于起始点的数值不画
            if (Float.valueOf(y0)<startingpoint) {
                return y;
            }
            y = (Float.valueOf(y0) - startingpoint);
            try{
                // Linear scale where YLabel[1] is the value at the first tick: with YPoint 530,
                // YScale 100 and YLabel[1] "20", a value of 35 gives 530 - 100 * 35 / 20 = 355.
                // Any failure reading YLabel[1] returns -999.
                y = YPoint - YScale * y / (Float.valueOf(YLabel[1]) - startingpoint);
            }catch (Exception e){
                y = -999.0f;
            }

        } catch (Exception e) {

        }
        return y;
    }

    /**
     * 改变图标的大小缩放比
     * @param newWidth 设置宽度
     * @return
     */
    private Bitmap createImage(int newWidth) {

        // 获得图片资源
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.chartview_tagicon);
        // 获得图片的宽高
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Height is also scaled to newWidth, so the bitmap comes out square whatever the icon's
        // aspect ratio.
        float scaleHeight = ((float) newWidth) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return newbm;
    }
}

/*
 * Draws a body-fat style line chart on a Canvas: five coloured horizontal bands taken from
 * targetData, a Y axis with tick labels, one vertical grid line per X label, and the data series
 * as connected dots with value labels. SetInfo must run before the first draw, because onDraw and
 * YCoord read the label, data, target and activity fields it sets. Every value, including the band
 * limits, passes through YCoord. YCoord picks one of four piecewise mappings using the logged-in
 * user's sex code and age, then scales the result to a pixel Y. A result of -999 marks a value
 * that is not plotted.
 */
package com.drarebex.blue3.zdyline;

import android.app.Activity;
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
import com.drarebex.blue3.application.MyApp;
import com.drarebex.blue3.entity.CoordiNates;
import com.drarebex.blue3.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Y values reach the screen only through YCoord, so the chart's vertical scale depends on
 * YLabel[1] and on the app's current login user.
 */
public class FATChartView  extends View {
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
    /**
     * Cleared at the start of each X-axis pass in onDraw.
     */
    public List<CoordiNates> coordiNatesList = new ArrayList<CoordiNates>();// 曲线上的所有坐标
    private int frameworkColor;// 坐标轴颜色
    private int lineColor;// 用户数据拆线颜色
    public int viewWidth = 456;// X轴长度
    private int YTextOffset = 90;// Y轴文字调递距离
    private int XTextOffset = 15;// X轴文字调递距离
    private int TextSize = 40;// 文本字体尺寸
    private int startingpoint = 0; // y的起始点
    /**
     * onDraw reads indices 0 to 4 of this array, so whatever array SetInfo supplies needs at least
     * five entries.
     */
    public String[] targetData=new String[]{"18.5","23.9","27.9","40.0"};
    /**
     * Number of X intervals across viewWidth; onDraw divides by it, so zero throws
     * ArithmeticException.
     */
    private int xCalibration=7;

    public Activity activity;
    /**
     * qianXCo, qianYCo and qianpoint hold the position of the last drawn value label and whether
     * it was drawn; the label-thinning branch in onDraw reads them, and they are reset to 0 at the
     * end of every onDraw.
     */
    private float qianXCo=0;
    private float qianYCo=0;
    private float qianpoint=0;

    public FATChartView(Context context) {
        this(context, null);
    }

    public FATChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FATChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性 和 坐标轴颜色
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.LineChart);
        frameworkColor = mTypedArray.getColor(R.styleable.LineChart_frameworkColor,
                Color.WHITE); // 白色
        lineColor = mTypedArray.getColor(R.styleable.LineChart_lineColor,
                getResources().getColor(R.color.chartpointgreen));
        mTypedArray.recycle();// 释放
    }

    // 初始化X、Y刻度,以及具体数值
    public void SetInfo(String[] XLabels, String[] YLabels, String[] AllDatas,String[] targetDatas,int xCalibrations,Activity activitys) {
        // Kept because YCoord reaches the login user through this activity's Application; drawing
        // before SetInfo leaves it null.
        activity=activitys;
        XLabel = XLabels;
        YLabel = YLabels;
        // Data is the caller's own array, not a copy, so the loop below also changes the caller's
        // array. It copies the first non-null, non-empty entry into index 0: ["", null, "21.3",
        // "22"] becomes ["21.3", null, "21.3", "22"]. That gives the series a valid first point.
        Data = AllDatas;
        for (int i=0;i<AllDatas.length;i++){
            if(AllDatas[i]!=null&&!AllDatas[i].equals("")){
                Data[0]=AllDatas[i];
                break;
            }
        }
        targetData=targetDatas;
        xCalibration=xCalibrations;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        // 140 px of the width is kept free for axis labels and margins; a 1172 px wide view gives
        // viewWidth 1032.
        viewWidth = getWidth()-140;// 这是曲线宽度
        viewHeight = getHeight();// 这是坐标的高度
        XPoint = 90; // X轴的起始位置
        YPoint = viewHeight-70; // Y轴的起始位置
        // Integer division: viewWidth 1032 with 7 calibrations gives 147 px per step, and the
        // remainder is dropped.
        XScale = viewWidth / xCalibration; // X的刻度长度
        YScale = viewHeight / 4; // Y的刻度长度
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
        targetpaint.setStyle(Paint.Style.FILL);
        targetpaint.setAntiAlias(true);
        targetpaint.setColor(getResources().getColor(R.color.chartviewgreen));
        targetpaint.setTextSize(TextSize);

        targetpaint.setColor( getResources().getColor(R.color.chartviewred));
        // Bands are painted from targetData[4] down to targetData[0]. Each one fills from its own
        // level down to the X axis, so each smaller band paints over the lower part of the one
        // before. The result is stacked colour zones, with purple nearest the axis.
        canvas.drawRect(XPoint,YCoord(targetData[4]),XPoint + XLength,YPoint,targetpaint);
        // The top band's label is shifted 14 px down, while the other four labels sit exactly on
        // their band line.
        canvas.drawText(targetData[4], XPoint - YTextOffset, YCoord(targetData[4]) + 14, paint);

        targetpaint.setColor( getResources().getColor(R.color.chartvieworange));
        canvas.drawRect(XPoint,YCoord(targetData[3]),XPoint + XLength,YPoint,targetpaint);
        canvas.drawText(targetData[3], XPoint - YTextOffset, YCoord(targetData[3]) , paint);

        targetpaint.setColor(  getResources().getColor(R.color.chartviewgreen));
        canvas.drawRect(XPoint,YCoord(targetData[2]),XPoint + XLength,YPoint,targetpaint);
        canvas.drawText(targetData[2], XPoint - YTextOffset, YCoord(targetData[2]) , paint);

        targetpaint.setColor( getResources().getColor(R.color.chartviewblue));
        canvas.drawRect(XPoint,YCoord(targetData[1]),XPoint + XLength,YPoint,targetpaint);
        canvas.drawText(targetData[1], XPoint - YTextOffset, YCoord(targetData[1]) , paint);

        targetpaint.setColor( getResources().getColor(R.color.chartpurple));
        canvas.drawRect(XPoint,YCoord(targetData[0]),XPoint + XLength,YPoint,targetpaint);
        canvas.drawText(targetData[0], XPoint - YTextOffset, YCoord(targetData[0]), paint);



        // 画轴
        canvas.drawLine(XPoint, YPoint - YLength, XPoint, YPoint, paint);// Y轴

        // Ticks run while YScale*i < YLength: a height of 600 or 601 gives i = 0..3. The try lets
        // YLabel be shorter than the tick count, leaving the extra ticks unlabelled.
        for (int i = 0; (YScale * i) < YLength; i++) {// 画Y刻度
            canvas.drawLine(XPoint, YPoint - YScale * i, XPoint + 5, YPoint
                    - YScale * i, paint);
            try{
                Paint textpaint = new Paint();
                textpaint.setColor(getResources().getColor(R.color.isnull));
                // A fresh Paint in the isnull colour, with default text size, so Y tick labels do
                // not use the frameworkColor paint.
                canvas.drawText(YLabel[i], XPoint - YTextOffset,   YPoint - YScale * i + 5, textpaint);
                }catch (Exception e){

                }

        }

        canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3,
                (YPoint - YLength + 6), paint);// 画Y箭头
        canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3,
                (YPoint - YLength + 6), paint);

        canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, paint);// X轴

        // Each pass of the loop draws the grid line, X label, link to the previous valid point,
        // dot and value label for index i.
        coordiNatesList.clear();
        for (int i = 0; i < XLabel.length; i++) {// 画X的刻度
            canvas.drawLine(XPoint + XScale * i, YPoint, XPoint + XScale * i,
                    YPoint - YLength, paint);
            try{
                // 添加X轴文字
                if(XLabel.length==7){
                    // With exactly seven labels, each label moves a further 20 px left.
                    canvas.drawText(XLabel[i], XPoint + XScale * i
                            - XTextOffset-20, YPoint + YTextOffset-40, textPaint);
                }else{
                    canvas.drawText(XLabel[i], XPoint + XScale * i
                            - XTextOffset, YPoint + YTextOffset-40, textPaint);
                }
                // 画连线,连到前面最近的有效点
                 int z=1;
                // Connects point i back to the nearest earlier point whose YCoord is not -999,
                // skipping empty or unplottable entries. For Data ["20", "", "22"] at i = 2: z = 1
                // finds Data[1] gives -999, then z = 2 finds Data[0] valid, so one line runs from
                // x0 to x2. The loop ends after z reaches i, or at once when Data[i] itself is
                // -999.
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
                    // The dot and value label are drawn only for i > 0. Index 0 (filled in by
                    // SetInfo) can still be the start of a connecting line. An unplottable value
                    // here gives y = -999, which puts the dot above the view.
                    canvas.drawCircle(XPoint + XScale * i,// X坐标
                            YCoord(Data[i]),
                            10.0f, linepaint);
                    // 添加Y轴文字
                    // 刻度较多时,相邻数值文字太近则隔一个不画
                    if(xCalibration>10){
                        // With more than 10 calibrations, a value label is drawn if it sits more
                        // than 60 px above or below the last drawn label, or more than 100 px to
                        // its side. Failing both, it is drawn only if the previous label was
                        // skipped. So two labels in a row are never both dropped.
                        if(Math.abs(YCoord(Data[i]) - qianYCo)>60){
                            // The label offset scales with width using integer math: viewWidth
                            // 1032 gives 1032*30/1032 = 30 px left and 30 px up from the dot.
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
                            // Clearing the flag makes sure the next crowded label is drawn.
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
    //根据性别年龄进行计算
    private float YCoord(String y0) {
        // -999 is the shared "do not plot" marker; onDraw compares against it before drawing
        // lines.
        float y = -999.0f;
        if (y0 == null || y0.equals("")) {
            return y;
        }

        // The login user's sex code 0 and age 30 or below select one of four mapping tables. A
        // null activity, application or user makes this line throw.
        MyApp myApp= (MyApp) activity.getApplication();
        if (myApp.getLogin_user().getSex() == 0) {//女
            if (myApp.getLogin_user().getAge()<=30)
            {//不超过30岁
                // Each table is piecewise linear, with breakpoints mapping to 0, 6, 17, 28, 39 and
                // 45. In this table 16 maps to 6 and 20.5 to 17. For example, 18.25 gives (18.25 -
                // 16) * 110 / 45 + 6 = 11.5. Inputs above 60 return -999.
                if(Float.valueOf(y0)<=16){
                    y0= String.valueOf(Float.valueOf(y0)*60.0f/160.0f);
                }else if((Float.valueOf(y0)>16)&&(Float.valueOf(y0)<=20.5f)){
                    y0= String.valueOf(((Float.valueOf(y0))-16.0f)*110.0f/45.0f+6f);
                }else if((Float.valueOf(y0)>20.5f)&&(Float.valueOf(y0)<=25)){
                    y0= String.valueOf(((Float.valueOf(y0))-20.5)*110.0/45.0+17);
                }else if((Float.valueOf(y0)>25)&&(Float.valueOf(y0)<=30.5f)){
                    y0= String.valueOf(((Float.valueOf(y0))-25.0f)*110.0f/55.0f+28f);
                }else if((Float.valueOf(y0)>30.5f)&&(Float.valueOf(y0)<=60.0f)){
                    y0= String.valueOf(((Float.valueOf(y0))-30.5)*60.0/295.0+39);
                }else{
                    return y;
                }

            }else{//大于30岁
                if(Float.valueOf(y0)<=20){
                    y0= String.valueOf(Float.valueOf(y0)*60/200);
                }else if((Float.valueOf(y0)>20)&&(Float.valueOf(y0)<=25)){
                    y0= String.valueOf(((Float.valueOf(y0))-20f)*110.0f/50.0f+6);
                }else if((Float.valueOf(y0)>25)&&(Float.valueOf(y0)<=30)){
                    y0= String.valueOf(((Float.valueOf(y0))-25.0)*110.0/50.0+17);
                }else if((Float.valueOf(y0)>30)&&(Float.valueOf(y0)<=35)){
                    y0= String.valueOf(((Float.valueOf(y0))-30.0f)*110.0f/50.0f+28);
                }else if((Float.valueOf(y0)>35)&&(Float.valueOf(y0)<=60)){
                    y0= String.valueOf(((Float.valueOf(y0))-35.0f)*60.0f/250.0f+39f);
                }else{
                    return y;
                }

            }
        } else {//男
            if (myApp.getLogin_user().getAge()<=30)
            {//不超过30岁
                // Sex codes other than 0 use lower breakpoints: at 30 or younger, 11 maps to 6 and
                // 24.5 to 39; above 30, 15 maps to 6 and 28.5 to 39.
                if(Float.valueOf(y0)<=11.0f){
                    y0= String.valueOf(Float.valueOf(y0)*60.0f/110.0f);
                }else if((Float.valueOf(y0)>11)&&(Float.valueOf(y0)<=15.5)){
                    y0= String.valueOf(((Float.valueOf(y0))-11.0f)*110.0f/45.0f+6);
                }else if((Float.valueOf(y0)>15.5)&&(Float.valueOf(y0)<=20.0f)){
                    y0= String.valueOf(((Float.valueOf(y0))-15.5)*110.0/45.0+17);
                }else if((Float.valueOf(y0)>20)&&(Float.valueOf(y0)<=24.5)){
                    y0= String.valueOf(((Float.valueOf(y0))-20f)*110.0f/45.0f+28f);
                }else if((Float.valueOf(y0)>24.5)&&(Float.valueOf(y0)<=60.0f)){
                    y0= String.valueOf(((Float.valueOf(y0))-24.5)*60.0/355.0+39);
                }else{
                    return y;
                }

            }else{//大于30岁
                if(Float.valueOf(y0)<=15){
                    y0= String.valueOf(Float.valueOf(y0)*60/150);
                }else if((Float.valueOf(y0)>15)&&(Float.valueOf(y0)<=19.5)){
                    y0= String.valueOf(((Float.valueOf(y0))-15.0f)*110.0f/45.0f+6);
                }else if((Float.valueOf(y0)>19.5)&&(Float.valueOf(y0)<=24)){
                    y0= String.valueOf(((Float.valueOf(y0))-19.5)*110.0/45.0+17);
                }else if((Float.valueOf(y0)>24.0f)&&(Float.valueOf(y0)<=28.5)){
                    y0= String.valueOf(((Float.valueOf(y0))-24.0f)*110.0f/45.0f+28f);
                }else if((Float.valueOf(y0)>28.5f)&&(Float.valueOf(y0)<=60.0f)){
                    y0= String.valueOf(((Float.valueOf(y0))-28.5)*60.0/315.0+39);
                }else{
                    return y;
                }
            }
        }

        // The try covers only the pixel scaling. A non-numeric y0 already throws
        // NumberFormatException in the table parsing above, and that exception leaves YCoord.
        try {
            //低于起始点的数值不画
            if (Float.valueOf(y0)<startingpoint) {
                return y;
            }
            y = (Float.valueOf(y0) - startingpoint);
            // One tick step (YScale px) equals YLabel[1] mapped units, and larger values sit
            // higher. With YPoint 530, YScale 150, YLabel[1] "10" and a mapped 11.5, y = 530 - 150
            // * 11.5 / 10 = 357.5. A missing or non-numeric YLabel[1] yields -999.
            y = YPoint - YScale * y / (Float.valueOf(YLabel[1]) - startingpoint);
        } catch (Exception e) {
            y = -999.0f;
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
        // Both scales use newWidth, so the result is always newWidth by newWidth. A 40x20 icon
        // with newWidth 30 is stretched by 0.75 and 1.5.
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

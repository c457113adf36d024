/*
 * Draws a BMI line chart: four coloured bands bounded by the limits in targetData, labelled axes,
 * and a polyline through the values in Data with a dot and a value label per point. SetInfo
 * supplies the labels, values, limits and X step count, and onDraw recomputes the whole layout
 * from the view size on every draw. Each value goes through YCoord, which maps BMI onto a
 * piecewise scale whose zero line is 14 and returns -999 for missing or unparsable values. Lines
 * bridge over missing values, and with more than 10 X steps the value labels are thinned so they
 * overlap less.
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

public class BMIChartView extends View {
	private Canvas canvas;
	public List<CoordiNates> coordiNatesList = new ArrayList<CoordiNates>();		//[X][Y]坐标

	public int viewHeight;
	public int viewWidth=456;
	public int XLength; 		//X 轴的长度
	public int YLength;			//Y 轴的长度
	public int XPoint;			//X 轴的原点相对屏幕左边X轴偏移量
	public int YPoint;			//Y 轴的原点相对屏幕底部Y轴偏移量
	public int XScale;			//X 坐标刻度间的长度
	public int YScale;			//Y 坐标刻度间的长度

	public String[] XLabel;		//X 显示标注的内容
	public String[] YLabel;		//Y 显示标注的内容
	public String[] Data;	//data 数据显示
	
	/**
	 * Left offset of the Y labels from the axis; minus 40, it also places the X labels 50 px below
	 * the X axis.
	 */
	private int YTextOffset =90;//X与Y轴标签偏移量
	private int XTextOffset =15;//X与Y轴标签偏移量
	private int TextSize=40;   //字体大小
	private int frameworkColor;//框架颜色
	private int lineColor;     //折线颜色
	/**
	 * The scaled value that sits on the X axis; YCoord treats any scaled value below it as
	 * missing.
	 */
	private int startingpoint=14;    //折线数据起始点 (0值)

	/**
	 * Ascending limits for underweight, normal, overweight and the top of the shaded area; onDraw
	 * reads exactly four entries.
	 */
	public String[] targetData={"18.5","23.9","27.9","40.0"};    //BMI 分区界限值
	private int xCalibration=7;   //X数据刻度数
	/**
	 * Position of the last value label drawn and whether the previous point was labelled; used to
	 * thin labels and reset at the end of each draw.
	 */
	private float qianXCo=0;    //上一个点的X 轴坐标
	private float qianYCo=0;    //上一个点的Y 轴坐标
	private float qianpoint=0;  //上一个点是否显示
	
	public BMIChartView(Context context) {
		this(context, null);
	}

	public BMIChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);//通过这个表达式调用第3个构造方法，并且使用默认主题
	}
	
	public BMIChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//读取自定义属性值
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.LineChart);
		// Colours come from the LineChart styleable attributes, defaulting to white for the frame
		// and chartpointgreen for the line.
		frameworkColor = mTypedArray.getColor(R.styleable.LineChart_frameworkColor, Color.WHITE);
		lineColor = mTypedArray.getColor(R.styleable.LineChart_lineColor, getResources().getColor(R.color.chartpointgreen));
		//记得回收
		mTypedArray.recycle();
	}
	
	//设置信息及数据点
	public void SetInfo(String[] XLabels,String[] YLabels,String[] AllData,String[] targetDatas,int xCalibrations){
		XLabel = XLabels;
		YLabel=YLabels;
		// Data is the caller's array itself, so the loop below writes into AllData as well. Slot 0
		// gets the first non-empty value, e.g. {null, "", "21.3", "22.0"} becomes {"21.3", "",
		// "21.3", "22.0"}. Slot 0 gets no dot or label but can still start the first line.
		Data = AllData; 
//		获取第一个数据
		for (int i=0;i<AllData.length;i++){
			if (AllData[i]!=null&&!AllData[i].equals("")){
				Data[0]=AllData[i];
				break;
			}
		}
		targetData=targetDatas;
		xCalibration=xCalibrations;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
    	this.canvas=canvas;
    	
		// Layout in pixels: a 1080 × 600 view with 7 steps gives viewWidth 940, XScale 134
		// (integer division), YPoint 530, YScale 150 and XLength 990.
		viewWidth=getWidth()-140;
		viewHeight= getHeight();
		XPoint =90;
		YPoint = viewHeight - 70;
		XScale = viewWidth / xCalibration;//X 刻度长度
		YScale= viewHeight / 4;//Y 刻度长度
		XLength = getWidth() - XPoint;//X 轴长度
		YLength = YPoint;//Y 轴长度

		TextSize=DensityUtil.dip2px(getContext(), 11);
		
		//创建基本画笔
		Paint framePaint = new Paint();
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setAntiAlias(true);
		framePaint.setColor(frameworkColor);
		framePaint.setTextSize(TextSize);
		//创建数据点画笔
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setAntiAlias(true);
		linePaint.setTextSize(TextSize);
		linePaint.setColor(lineColor);
		//创建标签画笔
		Paint textPaint = new Paint();
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setTextSize(TextSize);
		//目标区域画笔
		Paint targetPaint = new Paint();
		targetPaint.setStyle(Paint.Style.FILL);
		targetPaint.setAntiAlias(true);
		targetPaint.setColor(getResources().getColor(R.color.chartviewgreen));
		targetPaint.setTextSize(TextSize);
		
		
		// Bands are drawn from the highest limit down, each rectangle reaching the X axis, so each
		// smaller one covers the bottom of the one before and the four colours end up stacked.
		targetPaint.setColor(getResources().getColor(R.color.chartviewred));//偏胖
		canvas.drawRect(XPoint,YCoord(targetData[3]),XPoint+XLength,YPoint,targetPaint);//画矩形 X左边,Y顶边,X右边,Y底边
		canvas.drawText(targetData[3], XPoint -YTextOffset, YCoord(targetData[3])+10, framePaint);//画标签 Y轴
		
		targetPaint.setColor(getResources().getColor(R.color.chartvieworange));//超重
		canvas.drawRect(XPoint,YCoord(targetData[2]),XPoint+XLength,YPoint,targetPaint);//画矩形
		canvas.drawText(targetData[2], XPoint -YTextOffset, YCoord(targetData[2])+10, framePaint);//画标签 Y轴
		
		targetPaint.setColor(getResources().getColor(R.color.chartviewgreen));//标准
		canvas.drawRect(XPoint,YCoord(targetData[1]),XPoint+XLength,YPoint,targetPaint);//画矩形
		canvas.drawText(targetData[1], XPoint -YTextOffset, YCoord(targetData[1])+10, framePaint);//画标签 Y轴
		
		targetPaint.setColor(getResources().getColor(R.color.chartviewblue));//偏瘦
		canvas.drawRect(XPoint,YCoord(targetData[0]),XPoint+XLength,YPoint,targetPaint);//画矩形
		canvas.drawText(targetData[0], XPoint -YTextOffset, YCoord(targetData[0])+10, framePaint);//画标签 Y轴
		
		
		// 画Y轴线
		canvas.drawLine(XPoint, YPoint - YLength, XPoint ,YPoint, framePaint);
		//画Y坐标刻度
		for(int i=0; (YScale * i) < YLength; i++) {
			// Ticks are placed every YScale while still inside the axis; a missing YLabel entry
			// throws inside the try, and only its text is skipped.
			canvas.drawLine(XPoint, YPoint - YScale * i, XPoint +5,YPoint - YScale * i,  framePaint);
				try {
					//画标签 Y轴
					Paint nullPaint = new Paint();
					nullPaint.setColor(getResources().getColor(R.color.isnull));
					canvas.drawText(YLabel[i], XPoint -YTextOffset, YPoint - YScale * i +5, nullPaint);
				} catch (Exception e) { }
		}
		//画Y 尖角
		canvas.drawLine(XPoint, YPoint - YLength, XPoint - 3, YPoint - YLength + 6, framePaint);
		canvas.drawLine(XPoint, YPoint - YLength, XPoint + 3, YPoint - YLength + 6, framePaint);
		
		//画X 轴
		canvas.drawLine(XPoint, YPoint, XPoint + XLength, YPoint, framePaint);	
		
		coordiNatesList.clear();
		//画X坐标 及 数据刻度点线
		for(int i=0; i < XLabel.length; i++) {
			// Each step gets a vertical grid line and its label; the seventh of seven labels is
			// moved 20 px further left.
			canvas.drawLine(XPoint + XScale * i , YPoint, XPoint + XScale * i ,YPoint - YLength, framePaint);
			try {
				if (XLabel.length==7&&i==6){
				canvas.drawText(XLabel[i], XPoint + XScale * i -  XTextOffset-20,YPoint +YTextOffset -40, textPaint);//画标签 X轴
				}else{
				canvas.drawText(XLabel[i], XPoint + XScale * i -  XTextOffset, YPoint + YTextOffset-40, textPaint);//画标签 X轴
				}
				
				/*********************** 画交接线 *****************************************/
				for (int z=1;z-1<i;z++){
					// Searches back from i (z from 1 to i) for the nearest earlier value YCoord
					// can place and joins it to point i, so missing values are bridged rather than
					// breaking the line.
					if (i>0&&YCoord(Data[i])!=-999){
						if (i>0&&(YCoord(Data[i-z])!=-999)){
							//画线点		(开始X ,开始Y  结束X ,结束Y  画笔)
							canvas.drawLine(XPoint + (i-z) * XScale, YCoord(Data[i-z]), XPoint + XScale * i, YCoord(Data[i]), linePaint);
							break;	
						}
					}
				}
				// A value YCoord reports as -999 has its dot drawn at y -999, outside the visible
				// area above the top edge.
				if (i!=0){
					//画圆点		(X ,Y  圆点大小   画笔)
						canvas.drawCircle(XPoint + XScale * i, YCoord(Data[i]), 10, linePaint);
					// With more than 10 steps, a label is drawn when it lies over 60 px vertically
					// or 100 px horizontally from the last drawn label; otherwise labels
					// alternate, one drawn and the next skipped. The offset viewWidth*30/1032 is
					// 27 px for a viewWidth of 940.
					if(xCalibration>10){//月度显示数据
						if (Math.abs(YCoord(Data[i])-qianYCo)>60){//上一点与下一点的Y轴差大于60
							canvas.drawText(Data[i],XPoint + XScale * i -viewWidth*30/1032, YCoord(Data[i]) -viewWidth*30/1032, textPaint);//画标签
							qianXCo = XPoint + XScale * i -viewWidth*30/1032;
							qianYCo = YCoord(Data[i]);
							qianpoint = 1;
						}else{
							if (Math.abs((XPoint + XScale * i -viewWidth*30/1032)-qianXCo)>100){//上一点与下一点的X轴差大于100
								canvas.drawText(Data[i],XPoint + XScale * i -viewWidth*30/1032, YCoord(Data[i]) -viewWidth*30/1032, textPaint);//画标签
								qianXCo = XPoint + XScale * i -viewWidth*30/1032;
								qianYCo = YCoord(Data[i]);
								qianpoint = 1;
							}else{
								if (qianpoint==0){//上一点没有显示
									canvas.drawText(Data[i],XPoint + XScale * i -viewWidth*30/1032, YCoord(Data[i]) -viewWidth*30/1032, textPaint);//画标签
									qianXCo = XPoint + XScale * i -viewWidth*30/1032;
									qianYCo = YCoord(Data[i]);
									qianpoint = 1;
								}else qianpoint=0;
							}
						}	
					}else{//非月度显示数据
						canvas.drawText(Data[i],XPoint + XScale * i -viewWidth*30/1032, YCoord(Data[i]) -viewWidth*30/1032, textPaint);//画标签
					}	

				}
			} catch (Exception e) { } 
		}
		//画X 尖角
		canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint - 3, framePaint);
		canvas.drawLine(XPoint + XLength, YPoint, XPoint + XLength - 6, YPoint + 3, framePaint);
		
		// Resets the thinning state so the next draw starts as if no label had been drawn.
		qianXCo=0;  
		qianYCo=0;    
		qianpoint=0; 
	}

	//Y坐标转换
		private float YCoord(String y0) {
			//按BMI分段换算成刻度值
			if (y0!=null&&!y0.equals("")){
				// Maps a BMI string to the chart scale. Up to 18.5 it is 14 + v·45/185, so 18.5
				// gives 18.5. Up to 23.9 it is v·269/239, so 23.9 gives 26.9. Up to 27.9 that
				// result is further multiplied by 344/314, so 27.9 gives 34.4. Up to 40 the part
				// above 34.4 is compressed by 56/180, so 40 gives about 39.04. Values above 40 are
				// used unchanged.
				if (Float.valueOf(y0) <=18.5){
					y0 = (14+(Float.valueOf(y0)*45/185))+"";
				}else if (Float.valueOf(y0)>18.5&&Float.valueOf(y0)<=23.9){
					y0 = ((Float.valueOf(y0)/239*269))+"";
				}else if (Float.valueOf(y0)>23.9&&Float.valueOf(y0)<=27.9){
					y0 = ((Float.valueOf(y0)/239*269/314*344))+"";
				}else if (Float.valueOf(y0)>27.9&&Float.valueOf(y0)<=40){
					y0 = (34.4+(Float.valueOf(y0)/239*269/314*344-34.4)*56/180)+"";
				}
			}
			// -999 marks no point: null or empty strings fail Float.valueOf and land in the catch,
			// and scaled values below startingpoint are treated the same way.
			float y =-999;
			try {
				if (Float.valueOf(y0)<startingpoint){       //数值大小为14时为 0 值
					y=-999;
				}else{
					y= Float.valueOf(y0)-startingpoint;
					// Pixel Y is measured up from YPoint, with YLabel[1] minus startingpoint
					// spanning one YScale of height; if YLabel has no numeric second entry, every
					// value becomes -999.
					y= (YPoint - YScale * y/ (Float.valueOf(YLabel[1])-startingpoint));
				}
			} catch (Exception e) { y = -999; }
			return y;
	   }	

	/**
	 * Scales the tag icon to a newWidth-square bitmap; e.g. a 40 × 20 icon with newWidth 20 is
	 * scaled by 0.5 horizontally and 1.0 vertically.
	 */
	private Bitmap createImage(int newWidth) 
	{ 
		 
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.chartview_tagicon); 
	    int width = bitmap.getWidth();  
	    int height = bitmap.getHeight();  
	    float scaleWidth = ((float) newWidth) / width;  
	    float scaleHeight = ((float) newWidth) / height;
	    Matrix matrix = new Matrix();  
	    matrix.postScale(scaleWidth, scaleHeight);  
	    Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height,  
	                      matrix, true);  
	    return newbm ;
	} 
	
}

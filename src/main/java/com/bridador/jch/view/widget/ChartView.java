/*
 * Draws a line chart onto a SurfaceView from a background thread: a left column of scale labels, a
 * baseline, six stacked year/month labels and one coloured polyline per data series. init reads
 * sizes from styled attributes, registers the view as its own surface callback and creates the
 * drawing thread, while setdefault seeds six month labels and one sample series. surfaceCreated
 * starts the thread and surfaceDestroyed ends its loop. The thread repaints continuously, reading
 * the fields that setDate and setXY replace, and writes sy, which onMeasure reads to size the
 * view.
 */
package com.bridador.jch.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bridador.jch.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChartView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * 绘图表面的持有者
	 */
	private SurfaceHolder holder;
	/**
	 * 绘图线程, 在surface创建后开始运行
	 */
	private MyThread myThread;
	private static int TYPR = 1;
	/**
	 * 左侧刻度列的宽度
	 */
	private int list_with;
	/**
	 * 单项的宽度
	 */
	private int singleWidth;
	/**
	 * 左侧刻度文字的水平中心位置
	 */
	private int list_option_X;
	/**
	 * 左侧刻度之间的垂直间距
	 */
	private int list_option_Y;
	/**
	 * 单位文字的垂直位置
	 */
	private int unit_Y;
	/**
	 * 单位文字的水平位置
	 */
	private int unit_X;
	/**
	 * 最大值 (纵轴)
	 */
	private int maxVlues_Y;
	/**
	 * 左侧纵轴的刻度值
	 */
	private String[] xlists = { "50", "40", "30", "20", "10", "" };
	/**
	 * 底部横轴的月份
	 */
	private String[] ylists = { "15-03", "15-02", "15-01", "14-12", "14-11", "14-10" };
	/**
	 * 圆点的大小
	 */
	private float circle;
	/**
	 * 线条的宽度
	 */
	private float lin_width;
	/**
	 * 线性图列表
	 */
	private List<List<String>> lists;
	/**
	 * 横轴所在的垂直位置
	 */
	private int sy;
	/**
	 * 颜色
	 */
	private int[] colors = { R.color.chart1, R.color.chart2, R.color.chart3, R.color.chart4, R.color.chart5,
			R.color.chart6, R.color.chart7 };
	/**
	 * 单位文字
	 */
	private String unit_price = "";
	/**
	 * 文字的大小
	 */
	private float text_szie;
	/**
	 * @param context
	 * @param attrs
	 */
	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this two-argument constructor runs init, so only it reads attributes and registers
		// the surface callback.
		init(context, attrs);
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs) {
		// setdefault runs first; the month labels and sample series it builds stay in use until
		// setDate or setXY replace them.
		setdefault();
		// Each second argument is the pixel default.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.chartbar);
		// The unit text is fixed here and is not read from attributes.
		unit_price = "元";
		text_szie = mTypedArray.getDimension(R.styleable.chartbar_cb6_text_size, 40);
		list_with = (int) mTypedArray.getDimension(R.styleable.chartbar_cb4_list_width, 120);
		circle = mTypedArray.getDimension(R.styleable.chartbar_cb0_circle, 20);
		lin_width = mTypedArray.getDimension(R.styleable.chartbar_cb1_line_width, 10);
		list_option_Y = (int) mTypedArray.getDimension(R.styleable.chartbar_cb3_list_option_y, 100);
		list_option_X = (int) mTypedArray.getDimension(R.styleable.chartbar_cb2_list_option_x, 70);
		maxVlues_Y = (int) mTypedArray.getDimension(R.styleable.chartbar_cb5_max_value_y, 50);
		// Both offsets read the same attribute, so when it is set they get the same value; only
		// the fallback defaults differ (100 and 70).
		unit_X = (int) mTypedArray.getDimension(R.styleable.chartbar_cb7_unit_offset, 100);
		unit_Y = (int) mTypedArray.getDimension(R.styleable.chartbar_cb7_unit_offset, 70);
		mTypedArray.recycle();
		holder = getHolder();
		holder.addCallback(this);
		// The thread is only created here; it does not run until surfaceCreated starts it.
		myThread = new MyThread();
	}

	private void setdefault() {
		Calendar calendar = Calendar.getInstance();
		String[] strings = new String[6];
		for (int i = 0; i < 6; i++) {
			/**
			 * 月份减1
			 * */
			calendar.add(Calendar.MONTH, -1);
			String year = String.valueOf(calendar.get(Calendar.YEAR) - 2000);
			int month = (calendar.get(Calendar.MONTH) + 1);
			String string = month + "";
			if (month < 10) {
				string = "0" + month;
			}
			System.out.println(year + "-" + string);
			strings[i] = year + "-" + string;
		}
		ylists = strings;
		List<String> strin = new ArrayList<String>();
		strin.add("10-" + 0);
		strin.add("12-" + 1);
		strin.add("22-" + 2);
		strin.add("33-" + 3);
		strin.add("24-" + 4);
		strin.add("28-" + 5);
		lists = new ArrayList<List<String>>();
		lists.add(strin);
	}

	/**
	 * Each inner list is one series, and each entry has the form "value-anything"; only the
	 * integer before the first '-' is plotted. With null or an empty list, only the axes and
	 * labels are drawn. The drawing thread picks up the new list on its next frame.
	 */
	public void setDate(List<List<String>> lists) {
		this.lists = lists;
	}

	/**
	 * 设置左侧刻度值和最大值
	 * 
	 * @param xlists
	 * @param maxVlues_Y
	 */
	public void setXY(String[] xlists, int maxVlues_Y) {
		// The labels are drawn exactly as given, with no link to maxVlues_Y. The array length
		// fixes the baseline height, and maxVlues_Y is the value that plots at the first label's
		// height.
		this.xlists = xlists;
		this.maxVlues_Y = maxVlues_Y;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 线程只能启动一次, surface重新创建时换新的线程
		if (myThread.getState() != Thread.State.NEW) {
			myThread = new MyThread();
		}
		// isRun must be set before start, or the loop in run exits at once.
		myThread.isRun = true;
		myThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop ends only after the current frame is finished; the thread is not joined, so it
		// may still be drawing when this returns.
		myThread.isRun = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMinimumWidth(widthMeasureSpec);
		// sy stays 0 until the drawing thread finishes its first frame, so the minimum height is
		// 100 until then.
		setMinimumHeight(sy + 100);
	}

	class MyThread extends Thread {
		public boolean isRun;

		@Override
		public void run() {
			super.run();
			int x = ChartView.this.getWidth();
			// Width and height are read once per thread; a resize shows up only after the surface
			// is recreated and a new thread starts.
			int y = ChartView.this.getHeight();
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			// Frames are drawn back to back with no delay until surfaceDestroyed clears isRun.
			while (isRun) {
				Canvas canvas = null;
				try {
					canvas = holder.lockCanvas();
					if (canvas != null) {
						/**
						 * 填充白色背景
						 */
						RectF rect = new RectF(0, 0, x, y);
						paint.setColor(getResources().getColor(android.R.color.white));
						canvas.drawRect(rect, paint);
						/**
						 * 左侧刻度列背景
						 */
						paint.setColor(getResources().getColor(R.color.chart_list_color));
						rect = new RectF(0, 0, list_with, y);
						canvas.drawRect(rect, paint);

						/**
						 * 单位
						 */
						paint.setColor(getResources().getColor(R.color.chart_list_color_text_szie));
						paint.setTextSize(text_szie);
						float measureText = paint.measureText(unit_price);
						// Subtracting half the measured width centres the text on list_option_X.
						measureText = list_option_X - (measureText / 2);
						canvas.drawText(unit_price, measureText, unit_Y, paint);
						/**
						 * 填充左侧刻度值
						 */
						if (xlists.length > 0) {
							for (int i = 0; i < xlists.length; i++) {
								float xInt = paint.measureText(xlists[i]);
								xInt = list_option_X - (xInt / 2);
								// Label i sits at unit_Y + list_option_Y*(i+1); with the defaults
								// 70 and 100, "50" lands at 170 and the last label "" at 670.
								canvas.drawText(xlists[i], xInt, unit_Y + list_option_Y + (list_option_Y * i), paint);
							}
						}
						/**
						 * 横轴线
						 */
						sy = unit_Y + list_option_Y + (list_option_Y * (xlists.length - 1));
						// sy, computed just above, is the y of the last label (670 with the
						// defaults), so the baseline runs under the bottom label from the scale
						// column to the right edge.
						paint.setColor(getResources().getColor(R.color.chart_line_color));
						rect = new RectF(list_with, sy, x, sy + 1);
						canvas.drawRect(rect, paint);

						/**
						 * 填充底部日期
						 */
						paint.setColor(getResources().getColor(R.color.chart_list_color_text_szie));
						/**
						 * 计算 单项宽度
						 */
						singleWidth = (x - list_with) / 6;
						// The plot width is always split into six columns whatever ylists holds;
						// for example, a width of 720 with list_with 120 gives 100 per column, so
						// column 0 starts at 170.
						if (ylists.length > 0) {
							float yInt = paint.measureText(ylists[0]);
							for (int i = 0; i < ylists.length; i++) {
								// Each label must contain a '-'; otherwise split[1] throws, the
								// catch below ends the frame early, and the canvas is still
								// posted.
								String[] split = ylists[i].split("-");
								String[] splits = new String[] { split[0], "年", split[1], "月" };
								for (int j = 0; j < splits.length; j++) {
									// The four parts are stacked downward below the baseline,
									// spaced by the measured width of the year text.
									float yInts = paint.measureText(splits[0]);
									canvas.drawText(splits[j], (singleWidth / 2) + list_with + (singleWidth * i), yInts
											* j + sy + yInt, paint);
								}
							}
							if (lists != null && lists.size() > 0) {
								for (int i = 0; i < lists.size(); i++) {
									// Colours repeat after seven series; these are resource ids,
									// which setLinDate resolves.
									int color = colors[i % 7];
									setLinDate(paint, canvas, sy, singleWidth, lists.get(i), color);
								}
							}
						}
					}
				} catch (Exception e) {
				} finally {
					// Unlocking in finally releases the surface even when drawing threw partway
					// through.
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}

			}
		}

		/**
		 * 画一组折线图
		 * 
		 * @param paint
		 * @param canvas
		 * @param sy
		 * @param singleWidth
		 * @param list
		 * @param color
		 */
		private void setLinDate(Paint paint, Canvas canvas, int sy, int singleWidth, List<String> list, int color) {
			/**
			 * 本次y值
			 */
			float vy;
			/**
			 * 本次x值
			 */
			int vx;
			/**
			 * 上次的值Y
			 */
			float ly = sy;
			/**
			 * 上次的值X
			 */
			float lx = list_with;
			// Points go left to right, one per column, and each point is joined to the one before
			// it.
			for (int i = 0; i < list.size(); i++) {
				/**
				 * 实际的值
				 * */
				String[] sVlue = list.get(i).split("-");
				// A part that is not an integer throws NumberFormatException; the catch in run
				// then drops the rest of that frame.
				int value = Integer.parseInt(sVlue[0]); // 使用实际值进行计算
				// vx matches the date label position for column i. The vy formula below is linear:
				// with the defaults (top 170, sy 670, max 50), a value of 10 gives 0.8*500+170 =
				// 570, level with the "10" label, and 0 falls on the baseline.
				vx = (singleWidth / 2) + list_with + (singleWidth * i); // 定位 x但前的记录 位置
				/**
				 * 下面计算y值 位置
				 */
				vy = (1 - ((float) value / maxVlues_Y)) * (sy - unit_Y - list_option_Y) + unit_Y + list_option_Y;
				// 第一个点没有上一个点, 以自身为起点
				if (i == 0) {
					lx = vx;
					ly = vy;
				}
				// y 小的点上面 , 大的在下面的

				paint.setColor(getResources().getColor(color));
				/**
				 * 画实心圆
				 */
				paint.setStrokeWidth(lin_width);
				canvas.drawCircle(vx, vy, circle, paint);
				// The stroke width set above sets the thickness of this connecting line.
				canvas.drawLine(lx, ly, vx, vy, paint);
				/**
				 * 上次的值为 本次的值
				 */
				lx = vx;
				ly = vy;
			}
		}
	}

	public interface ChartViewClickListener {
		public void getContent(String content);
	}

	private ChartViewClickListener mChartViewClickListener;

	public void setChartViewClickListener(ChartViewClickListener chartViewClickListener) {
		mChartViewClickListener = chartViewClickListener;
	}

	private int cxs = 0;
	private int cys = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true marks every touch as handled without passing it on to onTouchEvent.
		return true;
	}
}

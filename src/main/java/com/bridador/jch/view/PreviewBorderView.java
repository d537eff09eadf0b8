/*
 * Draws a translucent dark mask over its transparent surface, cuts a clear rectangle out of it,
 * marks the rectangle's corners with short lines and writes a tip above it. Attributes set the
 * tip's text, size and colour before the paints are built. Each surfaceChanged starts a thread
 * whose run() paints the overlay once with draw(). draws() paints a differently sized frame plus a
 * laser line through drawLaserLine and moveLaserSpeed, which keep laserLineTop and animationDelay
 * between calls.
 */
package com.bridador.jch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bridador.jch.R;
import com.bridador.jch.utils.Utils;

/**
 * 拍摄照片时的取景框
 */
public class PreviewBorderView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder mHolder;
    private Canvas mCanvas;
    /**
     * Surface size in pixels from the callbacks; both draw methods replace the width with a value
     * derived from the height, so only mScreenH keeps the surface's own size.
     */
    private int mScreenW, mScreenH;
    private Paint mPaint; // 镂空区域画笔
    private Paint mPaintLine; // 边角线和提示文字画笔
    private Thread mThread;

    private static final int POINT_SIZE = 6;
    /**
     * 提示文字颜色
     */
    private int tipTextColor;
    /**
     * 文字画笔字体大小
     */
    private float tipTextSize;
    /**
     * 提示文字
     */
    private String tipText;

    /**
     * 默认提示字体大小
     */
    private static final int DEFAULT_TIPS_TEXT_SIZE = 23;
    /**
     * 默认提示字体颜色
     */
    private static final int DEFAULT_TIPS_TEXT_COLOR = Color.GREEN;
    /**
     * 默认提示文字
     */
    private static final String DEFAULT_TIPS_TEXT = "请将方框对准证件拍摄";


    /**
     * 激光线图片资源，为 0 时绘制纯色线条
     */
    private int laserLineResId = 0;
    private int laserColor = R.color.green;
    private int laserLineHeight;
    /**
     * Current top of the laser line in pixels; 0 means not yet placed, and moveLaserSpeed then
     * starts it at the frame top.
     */
    private int laserLineTop;
    /**
     * Pixels added to laserLineTop on each moveLaserSpeed call.
     */
    private int laserMoveSpeed;
    private Bitmap laserLineBitmap;
    /**
     * When true, a bitmap laser is drawn as an image filling the frame from its top down to the
     * line instead of as a single band.
     */
    boolean isLaserGridLine = false;
    /**
     * Refresh delay in ms, computed on the first moveLaserSpeed call while it is still 0.
     */
    private int animationDelay = 0;

    public PreviewBorderView(Context context) {
        this(context, null);
    }



    public PreviewBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    /**
     * Attributes are read before init() because init() copies tipTextColor into the line paint.
     */
    public PreviewBorderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
        init();

    }

    /**
     * 初始化自定义属性
     *
     * @param context
     * @param attrs
     */
    private void initAttrs(Context context, AttributeSet attrs)
    {
        // With null attrs every lookup falls back to the defaults; getDimension returns pixels, so
        // the 23 dp default is converted with the display density to match.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PreviewBorderView);
        try
        {
            // 获取提示文字的大小
            tipTextSize = ta.getDimension(
                    R.styleable.PreviewBorderView_borderTextSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            DEFAULT_TIPS_TEXT_SIZE, getResources()
                                    .getDisplayMetrics()));

            // 获取提示文字的颜色
            tipTextColor = ta.getColor(
                    R.styleable.PreviewBorderView_borderTextColor,
                    DEFAULT_TIPS_TEXT_COLOR);

            // 获取提示文字
            tipText = ta.getString(R.styleable.PreviewBorderView_borderText);
            if (tipText == null)
            {
                tipText = DEFAULT_TIPS_TEXT;
            }

        } finally
        {
            // Recycled in finally so the array is released even if a lookup throws.
            ta.recycle();
        }

    }

    /**
     * 初始化画笔
     */
    private void init()
    {
        mHolder = getHolder(); // 获得SurfaceHolder对象
        mHolder.addCallback(this); // 添加回调
        // A transparent format plus top Z order lets the overlay show over whatever lies beneath
        // it in the window.
        mHolder.setFormat(PixelFormat.TRANSPARENT); // 设置背景透明
        setZOrderOnTop(true); // 置于窗口最上层

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // CLEAR mode makes any shape drawn with this paint erase pixels to fully transparent,
        // which is how the hole in the mask is cut.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); // 清除所画区域，形成镂空

        mPaintLine = new Paint();
        mPaintLine.setColor(tipTextColor);
        // The corner lines use this 5 px stroke; the text size is set later, inside the draw
        // methods.
        mPaintLine.setStrokeWidth(5f);

        setKeepScreenOn(true);
    }

    /**
     * 绘制一个镂空的矩形边框
     */
    private void draw()
    {
        try
        {
            // lockCanvas can return null when the surface is not ready; the resulting exception is
            // caught and the finally skips unlocking.
            mCanvas = mHolder.lockCanvas(); // 获得画布对象，开始对画布画画
            mCanvas.drawARGB(100, 0, 0, 0); // 绘制半透明遮罩

            // Width becomes 1.7 times the height; height 1000 gives 1700, so with integer division
            // the hole runs from (213,125) to (1487,875).
            mScreenW=(int) (1.7*mScreenH);
            Log.e("TAG", "mScreenW:"+mScreenW+" mScreenH:"+mScreenH);

            /**
             * 使用canvas的绘制方法，绘制一个镂空的矩形区域
             */
            mCanvas.drawRect(new RectF(mScreenW/2-mScreenW*3/8, mScreenH/2-mScreenH*3/8,
                    mScreenW*7/8, mScreenH*7/8), mPaint);

            /**
             * 绘制一个4个角的边框
             */
            mCanvas.drawLine(mScreenW/2-mScreenW*3/8, mScreenH/2-mScreenH*3/8,
                    mScreenW/2-mScreenW*3/8, mScreenH/2-mScreenH*3/8 + 50, mPaintLine);
            // Each corner gets two 50 px lines, one along each edge, both starting at the corner
            // point.
            mCanvas.drawLine(mScreenW/2-mScreenW*3/8, mScreenH/2-mScreenH*3/8,
                    mScreenW/2-mScreenW*3/8 + 50, mScreenH/2-mScreenH*3/8, mPaintLine);

            mCanvas.drawLine(mScreenW*7/8, mScreenH/2-mScreenH*3/8, mScreenW*7/8 - 50,
                    mScreenH/2-mScreenH*3/8, mPaintLine);
            mCanvas.drawLine(mScreenW*7/8, mScreenH/2-mScreenH*3/8, mScreenW*7/8,
                    mScreenH/2-mScreenH*3/8 + 50, mPaintLine);

            mCanvas.drawLine(mScreenW/2-mScreenW*3/8, mScreenH*7/8,
                    mScreenW/2-mScreenW*3/8 + 50, mScreenH*7/8, mPaintLine);
            mCanvas.drawLine(mScreenW/2-mScreenW*3/8, mScreenH*7/8, mScreenW/2-mScreenW*3/8,
                    mScreenH*7/8 - 50, mPaintLine);

            mCanvas.drawLine(mScreenW*7/8, mScreenH*7/8, mScreenW*7/8 - 50,
                    mScreenH*7/8, mPaintLine);
            mCanvas.drawLine(mScreenW*7/8, mScreenH*7/8, mScreenW*7/8,
                    mScreenH*7/8 - 50, mPaintLine);



            /**
             * 绘制矩形框上的文本
             */
            mPaintLine.setTextSize(tipTextSize); // 设置字体大小

            mPaintLine.setAntiAlias(true); // 设置抗锯齿
            mPaintLine.setDither(true); // 设置防抖动
            // 得到提示文本的宽度
            float textWidth = mPaintLine.measureText(tipText);
            // The x sum reduces to about mScreenW/2 - textWidth/2, centring the text; with height
            // 1000 and width 1700 it is 850-666+166+500 = 850 - textWidth/2. The baseline sits
            // tipTextSize above mScreenH/6.
            mCanvas.drawText(tipText, //
                    ((mScreenW/2 - mScreenH*2/3 + mScreenH * 1 / 6) + (mScreenH/2 -
                            textWidth / 2)),
                    (mScreenH * 1 / 6) - tipTextSize , mPaintLine);

        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // Posting only when a canvas was obtained keeps unlockCanvasAndPost from getting null.
            if (mCanvas != null)
                mHolder.unlockCanvasAndPost(mCanvas);
        }
    }


    /**
     * 绘制一个镂空的矩形边框及移动的激光线
     */
    private void draws()
    {
        try
        {
            mCanvas = mHolder.lockCanvas(); // 获得画布对象，开始对画布画画
            mCanvas.drawARGB(100, 0, 0, 0); // 绘制半透明遮罩

            // Here width is 4/3 of the height; height 900 gives 1200, so the hole spans left 150
            // (600-600+150), top 150, right 1500 and bottom 750.
            mScreenW=mScreenH*4/3;
            Log.e("TAG", "mScreenW:"+mScreenW+" mScreenH:"+mScreenH);

            /**
             * 使用canvas的绘制方法，绘制一个镂空的矩形区域
             */
            mCanvas.drawRect(new RectF(mScreenW/2 - mScreenH*2/3 + mScreenH * 1 / 6  , mScreenH * 1 / 6,
                    mScreenW/2  + mScreenH *1 , mScreenH - mScreenH * 1 / 6), mPaint);

            /**
             * 绘制一个4个角的边框
             */
            mCanvas.drawLine(mScreenW/2 - mScreenH*2/3 + mScreenH * 1 / 6, mScreenH * 1 / 6,
                    mScreenW/2 - mScreenH * 2 / 3 + mScreenH * 1 / 6, mScreenH * 1 / 6 + 50, mPaintLine);
            mCanvas.drawLine(mScreenW/2 - mScreenH*2/3 + mScreenH * 1 / 6, mScreenH * 1 / 6,
                    mScreenW/2 - mScreenH * 2 / 3 + mScreenH * 1 / 6 + 50, mScreenH * 1 / 6, mPaintLine);

            mCanvas.drawLine(mScreenW/2  + mScreenH, mScreenH * 1 / 6, mScreenW/2  + mScreenH - 50,
                    mScreenH * 1 / 6, mPaintLine);
            mCanvas.drawLine(mScreenW/2 + mScreenH, mScreenH * 1 / 6, mScreenW/2  + mScreenH ,
                    mScreenH * 1 / 6 + 50, mPaintLine);

            mCanvas.drawLine(mScreenW/2 - mScreenH * 2 / 3 + mScreenH * 1 / 6, mScreenH - mScreenH * 1 / 6,
                    mScreenW/2 - mScreenH * 2 / 3 + mScreenH * 1 / 6, mScreenH - mScreenH * 1 / 6 - 50, mPaintLine);
            mCanvas.drawLine(mScreenW/2 - mScreenH * 2 / 3 + mScreenH * 1 / 6, mScreenH - mScreenH * 1 / 6 ,
                    mScreenW/2 - mScreenH * 2 / 3 + mScreenH * 1 / 6 + 50, mScreenH - mScreenH * 1 / 6, mPaintLine);

            mCanvas.drawLine(mScreenW/2 + mScreenH, mScreenH - mScreenH * 1 / 6, mScreenW/2 + mScreenH - 50,
                    mScreenH - mScreenH * 1 / 6, mPaintLine);
            mCanvas.drawLine(mScreenW/2 + mScreenH , mScreenH - mScreenH * 1 / 6, mScreenW/2 + mScreenH  ,
                    mScreenH - mScreenH * 1 / 6 - 50, mPaintLine);



            /**
             * 绘制矩形框上的文本
             */
            mPaintLine.setTextSize(tipTextSize); // 设置字体大小

            mPaintLine.setAntiAlias(true); // 设置抗锯齿
            mPaintLine.setDither(true); // 设置防抖动
            mPaintLine.measureText(tipText);
            // The text starts at mScreenW/2 instead of being centred, with its baseline
            // tipTextSize above the frame top.
            mCanvas.drawText(tipText, //
                    mScreenW/2 ,
                    (mScreenH * 1 / 6) - tipTextSize , mPaintLine);


            // 激光线移动的区域
            Rect frame = new Rect(mScreenW/2 - mScreenH*2/3 + mScreenH * 1 / 6, mScreenH * 1 / 6,
                    mScreenW/2  + mScreenH , mScreenH - mScreenH * 1 / 6);
            // 绘制扫描线,并不断移动扫描线位置

            drawLaserLine(mCanvas,frame);

            // Called after drawing, so this frame shows the current position and the next draw
            // shows the advanced one.
            moveLaserSpeed(frame);


        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (mCanvas != null)
                mHolder.unlockCanvasAndPost(mCanvas);
        }
    }


    /**
     * draw the laser line
     * @param canvas
     * @param frame
     */

    private void drawLaserLine(Canvas canvas, Rect frame) {
        // With no image resource the line is a filled band laserLineHeight tall across the frame;
        // setting FILL and the colour changes the shared mPaint, which the hole is also drawn
        // with.
        if (laserLineResId == 0) { //线条样式
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(laserColor);
            canvas.drawRect(
                    frame.left,
                    laserLineTop,
                    frame.right,
                    laserLineTop + laserLineHeight,
                    mPaint);
        } else { //图片样式
            if (laserLineBitmap == null) {
                // Decoded once and cached in laserLineBitmap for later frames.
                laserLineBitmap = BitmapFactory.decodeResource(getResources(), laserLineResId);
            }
            int height = laserLineBitmap.getHeight();
            if (isLaserGridLine) { //矩阵执行
                RectF lineRect = new RectF(
                        frame.left,
                        frame.top,
                        frame.right,
                        laserLineTop);

                Rect dst = new Rect(0, (int)(height - lineRect.height()),
                        laserLineBitmap.getWidth(),
                        height);
                canvas.drawBitmap(laserLineBitmap, dst, lineRect, mPaint);

            } else { //线性执行
                // A height still equal to what Utils.dip2px gives for 0 dp is replaced by half the
                // bitmap height, so a 40 px bitmap gives a 20 px band.
                if (laserLineHeight == Utils.dip2px(getContext(), 0f)) {
                    laserLineHeight = laserLineBitmap.getHeight() / 2;
                }
                Rect lineRect = new Rect(
                        frame.left,
                        laserLineTop,
                        frame.right,
                        laserLineTop + laserLineHeight);
                // A null source rect scales the whole bitmap into the band.
                canvas.drawBitmap(laserLineBitmap, null, lineRect, mPaint);
            }
        }
    }

    /**
     * 执行激光线移动
     * @param frame
     */
    private void moveLaserSpeed(Rect frame) {
        // 0 is read as unplaced, so the line begins at frame.top.
        if (laserLineTop == 0) {
            laserLineTop = frame.top;
        }
        laserLineTop += laserMoveSpeed;//用于每次绘制扫描线的增量
        //当扫描到框底时
        if (laserLineTop >= frame.bottom) {
            // Reaching the bottom wraps the line back to the top, so it loops.
            laserLineTop = frame.top;
        }

        // Computed once, so later changes to speed or frame size keep the first delay; the refresh
        // area is the frame grown by 6 px on each side.
        if(animationDelay == 0){
            // Delay is speed over frame height in ms; speed 5 over a 600 px frame gives 1000*5/600
            // = 8 ms.
            animationDelay =  (int)(1000f * laserMoveSpeed/(frame.bottom - frame.top)); //一次动画事件
        }

        //刷新扫描框
        postInvalidateDelayed(animationDelay, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        mScreenW = width;
        mScreenH = height;

        // Drawing runs off the UI thread. run() calls draw() once, so each change paints the
        // overlay a single time.
        mThread = new Thread(this);
        mThread.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Size is captured here first. surfaceChanged always follows, updates it and draws.
        mScreenW = this.getWidth();
        mScreenH = this.getHeight();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // If no thread was started mThread is null, and the NullPointerException lands in the
            // catch.
            mThread.interrupt();
            mThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        draw();
    }

}

/*
 * Draws the image the normal ImageView way into an off-screen bitmap the size of the view. It then
 * paints a circle on the real canvas with a BitmapShader that reads that bitmap, so only the
 * inscribed circle shows.
 */
package com.bridador.jch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按 ImageView 平常的方式（scaleType 等）把图片画进一张与控件同大的缓存图，
 * 再只把缓存图里控件内最大的圆画出来，圆外透明
 */
public class RoundImageView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap mBuffer;
	private Canvas mBufferCanvas;

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// With no size or no drawable there is nothing to buffer, and Bitmap.createBitmap rejects
		// zero sizes, so the plain ImageView drawing is used.
		if (w == 0 || h == 0 || getDrawable() == null) {
			super.onDraw(canvas);
			return;
		}
		// The buffer, its canvas and the shader are rebuilt only on a size change. The shader
		// holds the buffer bitmap itself, so later drawing into it shows without a new shader.
		if (mBuffer == null || mBuffer.getWidth() != w || mBuffer.getHeight() != h) {
			mBuffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mBufferCanvas = new Canvas(mBuffer);
			mPaint.setShader(new BitmapShader(mBuffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		}
		// Cleared every frame so transparent parts of a new image do not keep pixels from the last
		// one.
		mBuffer.eraseColor(Color.TRANSPARENT);
		super.onDraw(mBufferCanvas);
		// E.g. a 100x80 view gives center (50, 40) and radius 40, so 10 px are cut on the left and
		// right.
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
	}
}

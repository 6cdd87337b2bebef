/*
 * Draws a gauge on the SurfaceView's own surface instead of in onDraw. It registers itself as the
 * holder callback, tracks whether the surface exists, and redraws on creation, on size change and
 * on each setValue. drawDial locks the canvas, hands the painting to the overridable
 * drawDial(Canvas) and posts the canvas back. Subclasses change the scale by setting maxValue and
 * scaleCount.
 */
package com.welvitor.nbt.apps.mycar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 仪表盘：在表面上画出刻度圆弧、刻度值和指针。
 * 表盘名称取自布局中的android:tag，指针指向当前值（初始为0）。
 */
public class DialView extends SurfaceView implements SurfaceHolder.Callback {

	/** 刻度圆弧从135度起，顺时针270度 */
	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected float maxValue = 240;
	protected int scaleCount = 12;
	protected float value = 0;
	/**
	 * True only between surfaceCreated and surfaceDestroyed, and drawing outside that window is
	 * skipped.
	 */
	private boolean surfaceReady;

	public DialView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public DialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * 设置指针指向的值并重画
	 */
	public void setValue(float value) {
		this.value = value;
		// Drawn at once on the calling thread. A value set before the surface exists is only
		// stored, and it appears when surfaceCreated draws.
		drawDial();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		drawDial();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		drawDial();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	private void drawDial() {
		if (!surfaceReady) {
			return;
		}
		Canvas canvas = getHolder().lockCanvas();
		// lockCanvas can return null when the surface is not valid, and then nothing is drawn.
		if (canvas == null) {
			return;
		}
		try {
			drawDial(canvas);
		} finally {
			getHolder().unlockCanvasAndPost(canvas);
		}
	}

	protected void drawDial(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float cx = w / 2f;
		float cy = h / 2f;
		// Ninety percent of half the shorter side leaves room for the stroke. For example, a 400
		// by 300 view gives a radius of 135.
		float radius = Math.min(w, h) / 2f * 0.9f;
		canvas.drawColor(Color.rgb(30, 33, 40));

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 15);
		paint.setColor(Color.rgb(80, 160, 230));
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(radius / 7);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i <= scaleCount; i++) {
			// Label i sits at an equal share of the 270 degree sweep. With the defaults 240 and
			// 12, label 3 is at 135 + 67.5 = 202.5 degrees and reads 60.
			double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / scaleCount);
			float tx = cx + (float) Math.cos(angle) * radius * 0.75f;
			float ty = cy + (float) Math.sin(angle) * radius * 0.75f;
			// The label value is cut to an int, so a scale with a fractional step shows
			// rounded-down numbers.
			canvas.drawText(String.valueOf((int) (maxValue * i / scaleCount)), tx, ty, paint);
		}
		Object tag = getTag();
		if (tag != null) {
			// The name uses the same white label paint, placed 0.6 radius below the centre.
			canvas.drawText(tag.toString(), cx, cy + radius * 0.6f, paint);
		}

		// Math.min pins values above maxValue to the end of the arc. For example, 120 on the 0 to
		// 100 dial points at 405 degrees, the same as 100.
		double needle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * Math.min(value, maxValue) / maxValue);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(radius / 30);
		// The red needle reaches 0.85 radius, and the filled circle drawn after it covers the
		// pivot.
		canvas.drawLine(cx, cy, cx + (float) Math.cos(needle) * radius * 0.85f,
				cy + (float) Math.sin(needle) * radius * 0.85f, paint);
		canvas.drawCircle(cx, cy, radius / 12, paint);
	}
}

/*
 * ImageView in matrix mode for panning and pinch zoom. setImageBitmap records the bitmap size, and
 * fitScreen scales it to fit the available area and centers it. For example, a 2000×1000 bitmap in
 * a 1080×1920 area gets scale min(0.54, 1.92) = 0.54 and a shift of (0, 690). In onTouchEvent, one
 * finger moves the image by its offset from the press point. Two fingers scale around their
 * midpoint by the ratio of the finger spacing, with the total scale kept between 0.5 and 5.
 * Lifting one finger hands the drag to the finger still down.
 */
package com.welvitor.nbt.apps.railTransit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可拖动、可双指缩放的图片（站层图放大层）。setScreen_W/H 给出可用区域，新图片按该区域居中缩放显示。
 */
public class DragImageView extends ImageView {

	private static final float MIN_SCALE = 0.5f;
	private static final float MAX_SCALE = 5f;

	private Activity mActivity;
	private int screen_W, screen_H;// 可用区域的宽高
	private int bitmap_W, bitmap_H;// 当前图片的宽高

	private final Matrix matrix = new Matrix();
	/**
	 * Snapshot taken at the start of each gesture. Every move is computed from it, not added to
	 * the last frame, so rounding errors do not build up.
	 */
	private final Matrix savedMatrix = new Matrix();
	private float startX, startY;// 单指按下的位置
	private float startDistance;// 双指按下时的间距
	private float midX, midY;// 双指中点
	/**
	 * The total scale, including the fit scale from fitScreen. The 0.5 to 5 range applies to this
	 * value, not to the pinch alone.
	 */
	private float scale = 1f;// 当前缩放比例
	private float savedScale = 1f;
	private boolean zooming;

	public DragImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A null bitmap gives zero sizes, so fitScreen leaves the matrix as identity.
		bitmap_W = bm == null ? 0 : bm.getWidth();
		bitmap_H = bm == null ? 0 : bm.getHeight();
		fitScreen();
	}

	/** 图片按可用区域等比缩放并居中 */
	private void fitScreen() {
		matrix.reset();
		scale = 1f;
		// If no size was set, the display size from mActivity is used. If that is also missing,
		// the image is shown unscaled at the top left.
		int w = screen_W > 0 ? screen_W : (mActivity != null ? mActivity.getResources().getDisplayMetrics().widthPixels : 0);
		int h = screen_H > 0 ? screen_H : (mActivity != null ? mActivity.getResources().getDisplayMetrics().heightPixels : 0);
		if (bitmap_W > 0 && bitmap_H > 0 && w > 0 && h > 0) {
			scale = Math.min((float) w / bitmap_W, (float) h / bitmap_H);
			matrix.postScale(scale, scale);
			matrix.postTranslate((w - bitmap_W * scale) / 2f, (h - bitmap_H * scale) / 2f);
		}
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			zooming = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Fingers less than 10 px apart are not treated as a pinch; this also keeps the later
			// division from using a near-zero spacing.
			if (startDistance > 10f) {
				savedMatrix.set(matrix);
				savedScale = scale;
				midX = (event.getX(0) + event.getX(1)) / 2f;
				midY = (event.getY(0) + event.getY(1)) / 2f;
				zooming = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// If zooming is set but fewer than two pointers are reported, neither branch runs and
			// the matrix is left unchanged.
			if (zooming && event.getPointerCount() >= 2) {
				float factor = distance(event) / startDistance;
				// The clamped scale decides the factor actually applied. For example, savedScale
				// 0.54 and a spacing ratio of 12 give 6.48, clamped to 5, so the factor used is 5
				// / 0.54, about 9.26.
				float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, savedScale * factor));
				factor = newScale / savedScale;
				matrix.set(savedMatrix);
				matrix.postScale(factor, factor, midX, midY);
				scale = newScale;
			} else if (!zooming) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 抬起一指后以剩下的手指继续拖动
			zooming = false;
			savedMatrix.set(matrix);
			// The lifted pointer's index decides which finger continues: lifting index 0 continues
			// with 1, lifting any other continues with 0.
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			startX = event.getX(rest);
			startY = event.getY(rest);
			break;
		case MotionEvent.ACTION_UP:
			zooming = false;
			// Runs on every final lift, including the end of a drag or pinch.
			performClick();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	private static float distance(MotionEvent event) {
		// Uses only the first two pointers, so a third finger does not change the zoom.
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}

// Stand-in for the SlidingMenu library's SlidingMenu: a small working sliding menu. A ViewGroup
// holding the content view (above) and the menu views behind it: the left menu and, in LEFT_RIGHT
// mode, the right (secondary) menu. showMenu/showSecondaryMenu move the content aside to reveal a
// menu, showContent moves it back; a tap on the uncovered strip of the content closes the menu.
// No drag gestures or animation: the state changes at once.
package jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;

	private static final int SHOWING_CONTENT = 0;
	private static final int SHOWING_MENU = 1;
	private static final int SHOWING_SECONDARY = 2;

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryFrame;
	private final FrameLayout contentFrame;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private Drawable secondaryShadowDrawable;
	private float fadeDegree;
	private int showing = SHOWING_CONTENT;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		menuFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		// Menus first, content last: the content is drawn above the menus.
		addView(menuFrame);
		addView(secondaryFrame);
		addView(contentFrame);
		setWillNotDraw(false);
		updateViews();
	}

	public void setContent(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		menuFrame.removeAllViews();
		menuFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(int layoutId) {
		View view = LayoutInflater.from(getContext()).inflate(layoutId, secondaryFrame, false);
		secondaryFrame.removeAllViews();
		secondaryFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** LEFT: menu on the left; RIGHT: menu on the right; LEFT_RIGHT: menu left, secondary menu right. */
	public void setMode(int mode) {
		this.mode = mode;
		showContent();
	}

	/** Kept only: there is no drag gesture to open a menu. */
	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	/** The width of the content strip left uncovered when a menu shows. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = ContextCompat.getDrawable(getContext(), resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadowDrawable = ContextCompat.getDrawable(getContext(), resId);
		invalidate();
	}

	/** Kept only: menus open at once, so there is no partly open state to fade. */
	public void setFadeDegree(float degree) {
		this.fadeDegree = degree;
	}

	/**
	 * The content moves aside at once, without animation. The library's showMenu() slides it there
	 * with an animation.
	 */
	public void showMenu() {
		setShowing(SHOWING_MENU);
	}

	public void showSecondaryMenu() {
		if (mode == LEFT_RIGHT) {
			setShowing(SHOWING_SECONDARY);
		} else {
			setShowing(SHOWING_MENU);
		}
	}

	public void showContent() {
		setShowing(SHOWING_CONTENT);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** True while either menu shows. */
	public boolean isMenuShowing() {
		return showing != SHOWING_CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return showing == SHOWING_SECONDARY;
	}

	private void setShowing(int state) {
		showing = state;
		updateViews();
	}

	/** The menu on the right: the behind menu in RIGHT mode, the secondary one in LEFT_RIGHT mode. */
	private boolean isRightMenuShowing() {
		return showing == SHOWING_SECONDARY || (showing == SHOWING_MENU && mode == RIGHT);
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void updateViews() {
		menuFrame.setVisibility(showing == SHOWING_MENU ? VISIBLE : INVISIBLE);
		secondaryFrame.setVisibility(showing == SHOWING_SECONDARY ? VISIBLE : INVISIBLE);
		if (showing == SHOWING_CONTENT) {
			contentFrame.setTranslationX(0);
		} else if (isRightMenuShowing()) {
			contentFrame.setTranslationX(-menuWidth());
		} else {
			contentFrame.setTranslationX(menuWidth());
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuWidth = Math.max(0, width - behindOffset);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		contentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		menuFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
		secondaryFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), heightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = Math.max(0, width - behindOffset);
		contentFrame.layout(0, 0, width, height);
		if (mode == RIGHT) {
			menuFrame.layout(width - menuWidth, 0, width, height);
		} else {
			menuFrame.layout(0, 0, menuWidth, height);
		}
		secondaryFrame.layout(width - menuWidth, 0, width, height);
		updateViews();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!isMenuShowing() || shadowWidth <= 0) {
			return;
		}
		// The shadow lies on the menu, along the edge of the moved content.
		int edge = (int) contentFrame.getTranslationX();
		if (isRightMenuShowing()) {
			Drawable shadow = secondaryShadowDrawable != null ? secondaryShadowDrawable : shadowDrawable;
			if (shadow != null) {
				int left = getWidth() + edge;
				shadow.setBounds(left, 0, left + shadowWidth, getHeight());
				shadow.draw(canvas);
			}
		} else if (shadowDrawable != null) {
			shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	/** While a menu shows, touches on the uncovered strip of the content belong to this view. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isMenuShowing() && isOnContent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isMenuShowing() || !isOnContent(ev)) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}

	private boolean isOnContent(MotionEvent ev) {
		float left = contentFrame.getLeft() + contentFrame.getTranslationX();
		return ev.getX() >= left && ev.getX() < left + contentFrame.getWidth();
	}
}

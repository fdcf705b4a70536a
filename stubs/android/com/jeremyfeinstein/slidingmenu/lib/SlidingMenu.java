package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Replacement for SlidingMenu (jfeinstein10), with only the members the app calls. It holds a
 * behind view (the menu) and an above view (the content). The menu is as wide as this view less the
 * behind offset and lies at the left (LEFT) or right (RIGHT). Showing the menu moves the above view
 * aside by that width; a tap on the moved above view, or a swipe back, shows the content again. A
 * swipe in the opening direction shows the menu: anywhere on the above view with
 * TOUCHMODE_FULLSCREEN, from its edge with TOUCHMODE_MARGIN, never with TOUCHMODE_NONE.
 */
public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private View behind;
	private View above;
	private int mode = LEFT;
	private int behindOffset;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean menuShowing;
	private OnOpenListener openListener;
	private OnClosedListener closedListener;

	private final int touchSlop;
	private final int marginWidth;
	private float downX;
	private float downY;
	private boolean dragging;
	private boolean tapToClose;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
	}

	/** Used by SlidingFragmentActivity: the content, drawn above the menu. */
	public void setContent(View view) {
		if (above != null) {
			removeView(above);
		}
		above = view;
		addView(above);
	}

	/** Used by SlidingFragmentActivity: the menu, drawn behind the content. */
	public void setMenu(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		addView(behind, 0);
		behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
		placeAbove();
	}

	public int getMode() {
		return mode;
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void showMenu() {
		if (menuShowing) {
			return;
		}
		if (openListener != null) {
			openListener.onOpen();
		}
		menuShowing = true;
		if (behind != null) {
			behind.setVisibility(View.VISIBLE);
		}
		placeAbove();
	}

	public void showContent() {
		if (!menuShowing) {
			return;
		}
		menuShowing = false;
		placeAbove();
		if (behind != null) {
			behind.setVisibility(View.INVISIBLE);
		}
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}

	private int behindWidth(int width) {
		return Math.max(0, width - behindOffset);
	}

	private void placeAbove() {
		if (above == null) {
			return;
		}
		int shift = menuShowing ? behindWidth(getWidth()) : 0;
		above.setTranslationX(mode == LEFT ? shift : -shift);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (behind != null) {
			behind.measure(MeasureSpec.makeMeasureSpec(behindWidth(width), MeasureSpec.EXACTLY), heightSpec);
		}
		if (above != null) {
			above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (behind != null) {
			int left = mode == LEFT ? 0 : width - behindWidth(width);
			behind.layout(left, 0, left + behindWidth(width), height);
		}
		if (above != null) {
			above.layout(0, 0, width, height);
			placeAbove();
		}
	}

	/** Whether a gesture that starts at x may move the menu at all. */
	private boolean canStartAt(float x) {
		if (menuShowing) {
			return true;
		}
		switch (touchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			return mode == LEFT ? x <= marginWidth : x >= getWidth() - marginWidth;
		default:
			return false;
		}
	}

	/** Whether a horizontal move by dx goes the way that opens (menu hidden) or closes the menu. */
	private boolean wanted(float dx) {
		boolean opening = mode == LEFT ? dx > 0 : dx < 0;
		return menuShowing != opening;
	}

	private boolean onAbove(float x) {
		if (above == null) {
			return false;
		}
		float left = above.getTranslationX();
		return x >= left && x <= left + getWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// While the menu shows, the moved content takes no touches: a tap on it closes the menu.
			tapToClose = menuShowing && onAbove(downX);
			return tapToClose;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (!dragging && canStartAt(downX) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && wanted(dx)) {
				dragging = true;
			}
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// No child took the touch: follow it when it may move the menu.
			return tapToClose || canStartAt(downX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!dragging && canStartAt(downX) && Math.abs(dx) > touchSlop && wanted(dx)) {
				dragging = true;
			}
			return dragging || tapToClose;
		case MotionEvent.ACTION_UP:
			if (dragging && wanted(ev.getX() - downX)) {
				toggle();
			} else if (tapToClose && Math.abs(ev.getX() - downX) <= touchSlop) {
				showContent();
			}
			dragging = false;
			tapToClose = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			tapToClose = false;
			return true;
		default:
			return dragging || tapToClose;
		}
	}

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnClosedListener {
		void onClosed();
	}
}

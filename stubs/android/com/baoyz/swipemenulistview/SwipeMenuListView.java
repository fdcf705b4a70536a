package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import com.norreza.android.widget.RKXListView;
import com.norreza.android.widget.RefreshListener;

/**
 * Replacement for SwipeMenuListView in the form the app uses: a fork over its own pull-to-refresh
 * list (RKXListView: pull-down refresh, load-more footer, two header rows). Each row gets a menu that
 * the SwipeMenuCreator fills; a swipe to the left on a row shows its buttons at the right, a swipe
 * to the right or a touch on another row hides them. A tap on a button calls
 * onMenuItemClick(adapter position, menu, button index); a false answer closes the menu.
 */
public class SwipeMenuListView extends RKXListView {

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private RefreshListener refreshListener;

	private final int touchSlop;
	private float downX;
	private float downY;
	private SwipeMenuLayout touchedLayout;
	private SwipeMenuLayout openLayout;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	SwipeMenuCreator getMenuCreator() {
		return menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setRKXListViewListener(RefreshListener listener) {
		super.setRKXListViewListener(listener);
		this.refreshListener = listener;
	}

	/** Reloads as a pull-down would: the listener's onRefresh. */
	public void autoRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter, this));
	}

	void onMenuItemClick(SwipeMenuLayout layout, int index) {
		boolean keepOpen = onMenuItemClickListener != null
				&& onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
		if (!keepOpen) {
			layout.closeMenu();
			if (openLayout == layout) {
				openLayout = null;
			}
		}
	}

	private void startGesture(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		touchedLayout = null;
		int position = pointToPosition((int) downX, (int) downY);
		if (position != INVALID_POSITION) {
			View child = getChildAt(position - getFirstVisiblePosition());
			if (child instanceof SwipeMenuLayout) {
				touchedLayout = (SwipeMenuLayout) child;
			}
		}
		if (openLayout != null && openLayout != touchedLayout) {
			openLayout.closeMenu();
			openLayout = null;
		}
	}

	private boolean isHorizontalMove(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		return touchedLayout != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isHorizontalMove(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startGesture(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && isHorizontalMove(ev)) {
				swiping = true;
				// The list stops its own handling of this gesture (scroll, pull, row press).
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				swiping = false;
				if (ev.getX() - downX < 0) {
					touchedLayout.openMenu();
					openLayout = touchedLayout;
				} else {
					touchedLayout.closeMenu();
					openLayout = null;
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}

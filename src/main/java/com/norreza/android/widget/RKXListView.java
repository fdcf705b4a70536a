/*
 * Extends ListView with a pull-down header and a pull-up footer. During a drag, onTouchEvent grows
 * the header's visible height or the footer's bottom margin by the finger movement divided by 1.8.
 * On release it may start a refresh or a load, then animates both back through the shared
 * Scroller, which computeScroll applies frame by frame. The RefreshListener hears onRefresh and
 * onLoadMore, and the caller ends each with stopRefresh or stopLoadMore. The list stays its own
 * scroll listener so it can track the item count used to detect the list's end.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class RKXListView extends ListView implements AbsListView.OnScrollListener {

	private boolean loadEnabled;
	private boolean refreshEnabled;
	private boolean refreshing;
	private RefreshListener refreshListener;

	private boolean loadingMore;

	private boolean footerAdded;

	/**
	 * -1 means no touch is being tracked; the first event of a gesture seeds it, and release
	 * resets it.
	 */
	private float lastTouchY = -1.0F;

	Scroller scroller;

	/**
	 * Item count from the last onScroll, header and footer rows included, compared with
	 * getLastVisiblePosition to detect the list's end.
	 */
	private int totalItemCount;

	private AbsListView.OnScrollListener outerScrollListener;
	
	/**
	 * Picks what computeScroll animates: 0 the header's visible height, 1 the footer's bottom
	 * margin.
	 */
	private int scrollTarget;

	private LoadMoreFooter footerView;
	
	private LinearLayout slideContainer;

	private RefreshHeader headerView;

	/**
	 * Pull distance in pixels that arms a refresh or load, and the height a refreshing header
	 * settles at.
	 */
	int refreshThreshold;
	RelativeLayout headerContainer;

	public RKXListView(Context context) {
		super(context);
		init(context);
	}

	public RKXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RKXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 为 true 时，即使未启用刷新或加载，也允许拖动头部和底部。
	 */
	private boolean overscrollEnabled=false;
	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super because setOnScrollListener is overridden to only store an outer listener,
		// and the list must get scroll events itself to keep totalItemCount.
		super.setOnScrollListener(this);

		// footer
		footerView = new LoadMoreFooter(context);
		
		// header
		headerView = new RefreshHeader(context);
		headerContainer = headerView.getContainer();
		addHeaderView(headerView);
		
		slideContainer = new LinearLayout(context);
		addHeaderView(slideContainer);

		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ListHeightListener(this));

		// Both flags are still false here, so a new list starts with the header content and the
		// footer hidden.
		setPullRefreshEnable(refreshEnabled);
		setPullLoadEnable(loadEnabled);
	}
	
	private void moveHeader(float delta) {
		if (overscrollEnabled||refreshEnabled) {
			headerView.setVisiableHeight(((int) delta)
					+ headerView.getVisiableHeight());

			if (refreshEnabled) {
				if (!refreshing) {
					// State 1 past the threshold, 0 otherwise; skipped during a refresh so state 2
					// stays.
					if (headerView.getVisiableHeight() > refreshThreshold) {
						headerView.setState(1);
					} else {
						headerView.setState(0);
					}
				}
			}
			// Keeps the first row selected while the header grows.
			setSelection(0);
		}
	}

	void startLoadMore() {
		// Blocks a second onLoadMore while one is pending; stopLoadMore clears the flag.
		if (!loadingMore) {
			loadingMore = true;
			footerView.setState(2);
			if (refreshListener != null) {
				refreshListener.onLoadMore();
			}
		}
	}

	final void startRefresh() {
		if (!refreshing) {
			refreshing = true;
			headerView.setState(2);
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		}
	}

	final void resetHeader() {
		int height = headerView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header at or below the threshold is left showing.
		if (refreshing && height <= refreshThreshold) {
			return;
		}

		int finalHeight = 0;
		// Example with threshold 200 and height 300: if refreshing, it scrolls by -100 to 200; if
		// not, by -300 to 0, over 400 ms.
		if (refreshing && height > refreshThreshold) {
			finalHeight = refreshThreshold;
		}
		scrollTarget = 0;
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		invalidate();
	}

	private void resetFooter() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	public void finishLoadDelayed() {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one.
		Handler handler = new Handler();
		handler.postDelayed(new ScrollRunnable(this), 1000);
	}

	public void moveFooter(float delta) {
		if (overscrollEnabled||loadEnabled) {
			int margin = footerView.getBottomMargin() + (int) delta;

			if (loadEnabled) {
				if (!loadingMore) {
					// Only sets the footer state; release starts a load once the margin is above
					// 10 px, whatever this state is.
					if (margin > refreshThreshold) {
						footerView.setState(1);
					} else {
						footerView.setState(0);
					}
				}
			}
			footerView.setBottomMargin(margin);
		}// if
	}// moveFooter()

	public void stopRefreshAndLoad() {
		stopRefresh();
		stopLoadMore();
	}

	public void stopRefresh() {
		if (refreshing == true) {
			refreshing = false;
			// refreshing is already false here, so resetHeader collapses the header to 0.
			resetHeader();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			// Asks for another frame until the scroller finishes, so each frame applies the next
			// value.
			postInvalidate();
		}
		super.computeScroll();
	}

	public void stopLoadMore() {
		if (loadingMore == true) {
			loadingMore = false;
			// Resets only the state; the margin was animated back by resetFooter on release.
			footerView.setState(0);
		}
	}
	
	public LinearLayout getSlideContainer() {
		return slideContainer;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (outerScrollListener != null) {
			outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (outerScrollListener != null) {
			outerScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// The list stays its own scroll listener and passes each event on to l.
		outerScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (lastTouchY == -1) {
			lastTouchY = event.getRawY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			lastTouchY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = event.getRawY() - lastTouchY;
			lastTouchY = event.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				moveHeader(deltaY / 1.8f);
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				moveFooter(-deltaY / 1.8f);
			}
			break;
		default:
			// Reached on up, cancel and any other non-move action; it ends the drag.
			lastTouchY = -1; // reset
			// A load starts at a footer margin above 10 px, but a refresh needs the header above
			// refreshThreshold; both then animate back.
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (loadEnabled && footerView.getBottomMargin() > 10) {
					startLoadMore();
				}
				this.resetFooter();
			}
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (refreshEnabled
						&& headerView.getVisiableHeight() > refreshThreshold) {
					startRefresh();
				}
				this.resetHeader();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			// Added before super.setAdapter so the footer is part of the list; footerAdded stops a
			// later setAdapter from adding it twice.
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 设置自定义header。
	 * 
	 * @param view
	 */
	public void setHeadView(View view) {
		addHeaderView(view);
	}

	/**
	 * 启用或禁用触底上拉自动加载更多。
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		this.loadEnabled = enable;
		if (!loadEnabled) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			loadingMore = false;
			footerView.show();
			footerView.setState(0);
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}
	
	public void setPullRefreshEnable(boolean enable) {
		this.refreshEnabled = enable;
		if (!refreshEnabled) {
			// Only the inner container is hidden; the header stays in the list and can still be
			// dragged when overscrollEnabled is set.
			headerContainer.setVisibility(View.INVISIBLE);
		} else {
			headerContainer.setVisibility(View.VISIBLE);
		}
	}

	public void setRKXListViewListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setRefreshTime(String time) {
		headerView.setTime(time);
	}


}

package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.solraria.view.WaterfallFlowView;

/**
 * Replacement for PullToRefresh's pullable view over the app's WaterfallFlowView (a ScrollView).
 */
public class PullableWaterfallFlowView extends WaterfallFlowView implements Pullable {

	public PullableWaterfallFlowView(Context context) {
		super(context);
	}

	public PullableWaterfallFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableWaterfallFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		return getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
	}
}

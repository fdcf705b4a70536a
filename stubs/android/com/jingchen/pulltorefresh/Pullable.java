package com.jingchen.pulltorefresh;

/**
 * Replacement for PullToRefresh's Pullable: the content view says when it may be pulled.
 */
public interface Pullable {

	/** True when the content is at its top, so a pull down refreshes. */
	boolean canPullDown();

	/** True when the content is at its bottom, so a pull up loads more. */
	boolean canPullUp();
}

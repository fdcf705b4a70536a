/*
 * Two no-argument callbacks, onRefresh and onLoadMore, for a listening owner to implement.
 */
package com.norreza.android.widget;

public abstract interface RefreshListener
{
  public abstract void onRefresh();
  
  public abstract void onLoadMore();
}

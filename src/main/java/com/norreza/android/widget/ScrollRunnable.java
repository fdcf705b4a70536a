/*
 * Starts a 400 ms scroll from minus the refresh threshold across twice its length (a threshold of
 * 100 runs from -100 to 100), redraws, resets the header, then starts a refresh.
 */
package com.norreza.android.widget;

class ScrollRunnable implements Runnable
{
  final RKXListView listView;

  ScrollRunnable(RKXListView listView)
  {
    this.listView = listView;
  }
  
  @Override
  public void run()
  {
    this.listView.scroller.startScroll(0, -this.listView.refreshThreshold, 0, this.listView.refreshThreshold * 2, 400);
    this.listView.invalidate();
    this.listView.resetHeader();
    this.listView.startRefresh();
  }
}

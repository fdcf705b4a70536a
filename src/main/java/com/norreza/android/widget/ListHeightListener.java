/*
 * One-shot layout listener. On the first global layout it copies the header container's height
 * into the list's refreshThreshold, then unregisters itself so later layouts leave the value
 * alone.
 */
package com.norreza.android.widget;

import android.view.ViewTreeObserver;

class ListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{
  final RKXListView listView;

  ListHeightListener(RKXListView listView)
  {
    this.listView = listView;
  }
  
  @Override
  public void onGlobalLayout()
  {
    this.listView.refreshThreshold = this.listView.headerContainer.getHeight();
    this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}

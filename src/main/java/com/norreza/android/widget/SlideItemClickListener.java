/*
 * Callback that receives the index of the banner page that was clicked.
 */
package com.norreza.android.widget;

public abstract interface SlideItemClickListener
{
  public abstract void onItemClick(int position);
}

/*
 * Handles message 0 by moving the owner banner to the next page and wrapping to the first, so with
 * 3 pages, page 2 goes to 0. An empty adapter is skipped, which keeps the modulo from dividing by
 * zero.
 */
package com.norreza.android.widget;

import android.os.Handler;
import android.os.Message;

class SlideHandler extends Handler
{
  final SlideBanner owner;

  SlideHandler(SlideBanner owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if(msg.what == 0)
    {
	    int count = this.owner.adapter.getCount();
	    if(count > 0)
	    {
	      int current = (this.owner.getCurrentItem() + 1) % count;
	      this.owner.setCurrentItem(current);
	    }
    }
  }
}

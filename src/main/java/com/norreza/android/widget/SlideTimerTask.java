/*
 * Timer task that posts message 0 to the banner's handler from the timer's thread, so the page
 * change itself runs on the handler's thread.
 */
package com.norreza.android.widget;

import java.util.TimerTask;

class SlideTimerTask extends TimerTask
{
  final SlideBanner owner;

  SlideTimerTask(SlideBanner owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    this.owner.handler.sendEmptyMessage(0);
  }
}

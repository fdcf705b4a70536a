/*
 * Callback that reports an integer rating together with the view that produced it.
 */
package com.norreza.android.widget;

import android.view.View;

public abstract interface RatingListener
{
  public abstract void onRatingChanged(View view, int rating);
}

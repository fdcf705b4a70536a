/*
 * Callback for a radio choice that is either selected (with its button, name, index and value) or
 * cleared.
 */
package com.norreza.android.widget;

import android.widget.RadioButton;

public abstract interface RadioSelectListener
{
  public abstract void onSelected(RadioButton button, String name, int index, String value);
  
  public abstract void onCleared();
}

/*
 * Three adjustment modes. SlideAdapter picks WIDTH or HEIGHT from an image's aspect ratio.
 */
package com.norreza.android.widget;

public enum ImageAdjustType
{
  HEIGHT, NONE, WIDTH;
}

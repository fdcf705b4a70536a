/*
 * Hands out three SwipeMenuCreator variants: icons only, titles at a fixed 60 dp and size 14, or
 * titles at a chosen width and size. icons and colors are matched by position.
 */
package com.norreza.android.util;

import android.content.Context;
import android.util.TypedValue;

import com.baoyz.swipemenulistview.SwipeMenuCreator;

public class SwipeMenuFactory
{
    public static SwipeMenuCreator createMenuCreator(Context context, int[] colors, int[] icons)
    {
        return new IconMenuCreator(icons, context, colors);
    }
    
    /**
     * textColor is a color resource id, resolved later with getColor.
     */
    public static SwipeMenuCreator createColorMenuCreator(Context context, int[] colors, int[] icons, int textColor)
    {
        return new ColorMenuCreator(icons, context, colors, textColor);
    }
    
    public static SwipeMenuCreator createStyledMenuCreator(Context context, int[] colors, int[] icons, int colorRes, int widthDp, int textSize)
    {
        return new StyledMenuCreator(icons, context, colors, colorRes, widthDp, textSize);
    }
    
    /**
     * Scales dp by display density and truncates: 60 dp at 1.5 gives 90 px, and 50 dp at 1.33
     * gives 66.5, cut to 66.
     */
    static int dpToPx(Context context, int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

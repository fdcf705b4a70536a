/*
 * Builds one swipe-menu item per entry in icons, each titled with that string resource, at a
 * caller-chosen width in dp and title size. colors[i] is the background, and the title color comes
 * from the colorRes resource. colors must have at least icons.length entries. Width converts
 * through dpToPx, so 80 dp at density 2 is 160 px.
 */
package com.norreza.android.util;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class StyledMenuCreator implements SwipeMenuCreator
{
    private final int[] colors;
    private final int[] icons;
    private final Context context;
    private final int colorRes;
    private final int width;
    private final int textSize;
    
    StyledMenuCreator(int[] icons, Context context, int[] colors, int colorRes, int width, int textSize)
    {
        this.icons = icons;
        this.context = context;
        this.colors = colors;
        this.colorRes = colorRes;
        this.width = width;
        this.textSize = textSize;
    }
    
    @Override
    public void create(SwipeMenu menu)
    {
        final int N = icons.length;
        for (int i = 0; i < N; i++)
        {
            SwipeMenuItem action = new SwipeMenuItem(context);
            action.setBackground(colors[i]);
            action.setTitleColor(context.getResources().getColor(colorRes));
            action.setWidth(SwipeMenuFactory.dpToPx(context, width));
            action.setTitleSize(textSize);
            action.setTitle(icons[i]);
            menu.addMenuItem(action);
        }
    }
}

/*
 * Builds one swipe-menu item per entry in icons, each titled with that string resource, 60 dp wide
 * with a 14 title size. colors[i] is the background, and the title color comes from the colorRes
 * resource. colors must have at least icons.length entries.
 */
package com.norreza.android.util;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class ColorMenuCreator implements SwipeMenuCreator
{
    
    private final int[] colors;
    private final int[] icons;
    private final Context context;
    private final int colorRes;
    
    ColorMenuCreator(int[] icons, Context context, int[] colors, int colorRes)
    {
        this.icons = icons;
        this.context = context;
        this.colors = colors;
        this.colorRes = colorRes;
    }
    
    @Override
    public void create(SwipeMenu menu)
    {
        final int N = icons.length;
        for (int i = 0; i < N; i++)
        {
            SwipeMenuItem action = new SwipeMenuItem(context);
            action.setBackground(colors[i]);
            // colorRes is a color resource id and is resolved for each item, not a color value.
            action.setTitleColor(context.getResources().getColor(colorRes));
            action.setWidth(SwipeMenuFactory.dpToPx(context, 60));
            action.setTitleSize(14);
            action.setTitle(icons[i]);
            menu.addMenuItem(action);
        }
    }
    
}

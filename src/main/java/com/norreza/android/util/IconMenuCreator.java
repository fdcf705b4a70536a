/*
 * Builds one icon-only swipe-menu item per entry in icons, with colors[i] as its background.
 * colors must have at least icons.length entries. Each item is 60 dp wide, converted to pixels by
 * SwipeMenuFactory.dpToPx using the screen density.
 */
package com.norreza.android.util;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class IconMenuCreator implements SwipeMenuCreator
{
    private final int[] colors;
    private final int[] icons;
    private final Context context;
    
    IconMenuCreator(int[] icons, Context context, int[] colors)
    {
        this.icons = icons;
        this.context = context;
        this.colors = colors;
    }
    
    @Override
    public void create(SwipeMenu menu)
    {
        final int N = icons.length;
        for (int i = 0; i < N; i++)
        {
            SwipeMenuItem action = new SwipeMenuItem(context);
            action.setBackground(colors[i]);
            action.setWidth(SwipeMenuFactory.dpToPx(context, 60));
            action.setIcon(icons[i]);
            menu.addMenuItem(action);
        }
        
    }
}

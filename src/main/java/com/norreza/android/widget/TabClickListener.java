/*
 * Click listener bound to one tab position: a tap on its view calls the owning TabStrip's
 * onTabClick with that fixed index.
 */
package com.norreza.android.widget;

import android.view.View;

/**
 * Tap on tab index of a TabStrip.
 */
class TabClickListener implements View.OnClickListener {
    final TabStrip owner;
    private final int index;

    TabClickListener(TabStrip owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        owner.onTabClick(index);
    }
}

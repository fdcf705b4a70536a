package com.norreza.android.widget;

import com.norreza.android.model.ItemWithCount;

/**
 * A check box of a WkCheckBoxList changed.
 */
public interface OnItemCheckListener {
    void onItemChecked(ItemWithCount item, boolean checked);
}

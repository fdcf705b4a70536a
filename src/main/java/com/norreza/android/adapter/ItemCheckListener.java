package com.norreza.android.adapter;

/**
 * Told when a row of a CheckedListAdapter list is checked or unchecked.
 */
public interface ItemCheckListener {

    void onItemChecked(int position, String value, boolean checked);

}

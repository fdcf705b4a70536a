package com.norreza.android.widget;

/**
 * A radio button of a WkRadioGroupList was checked: its index and label.
 */
public interface RadioGroupListListener {
    void onOptionChecked(int index, String value);
}
